import javax.microedition.lcdui.Image;

/**
 * The game state that CasinoCanvas shares between its draw methods and key handlers: images and
 * their sheets, the state of each game, menus, and the screen layout for a 240x320 canvas.
 */
public final class GameState {
	// Images and sprite sheets, loaded per screen by CasinoCanvas.loadScreenImages.
	public static Image logoImage;
	public static Image titleImage;
	public static Image backgroundImage;
	public static Image backdropImage;
	public static Image menuButtonImage;
	public static Image pokerChipImage;
	public static Image exitArrowImage;
	public static Image gamesArrowImage;
	public static Image gamesIconsImage;
	public static Image redLetters;
	public static Image whiteLetters;
	public static Image redLetters2;
	public static Image whiteLetters2;
	public static Image digitsImage;
	public static Image infoBarImage;
	public static Image infoTextImage;
	public static Image gameOverImage;
	public static Image betButtonImage;
	public static Image dealButtonImage;
	public static Image creditButtonImage;
	public static Image mediumButtonImage;
	public static Image mediumPurpleButtonImage;
	public static Image smallPurpleButtonImage;
	public static Image dealTextImage;
	public static Image betOneTextImage;
	public static Image betMaxTextImage;
	public static Image rebetImage;
	public static Image splitTextImage;
	public static Image doubleTextImage;
	public static Image standTextImage;
	public static Image hitTextImage;
	public static Image cardsImage;
	public static Image cardBackImage;
	public static Image jokerImage;
	public static Image pokerTableImage;
	public static Image tableTextsWhiteImage;
	public static Image tableTextsYellowImage;
	public static Image holdButtonImage;
	public static Image bonusArrowsImage;
	public static Image blackjackBackgroundImage;
	public static Image bustImage;
	public static Image baccaratBackgroundImage;
	public static Image tableBankerImage;
	public static Image tablePlayerImage;
	public static Image slotsBackgroundImage;
	public static Image glassImage;
	public static Image symbolsImage;
	public static Image horsesBackgroundImage;
	public static Image horsesBackgroundMaskImage;
	public static Image tableBackgroundImage;
	public static Image tableTopImage;
	public static Image finalLineImage;
	public static Image buttonHorseImage;

	public static SpriteSheet menuSheet;
	public static SpriteSheet iconsSheet;
	public static SpriteSheet digitsSheet;
	public static SpriteSheet infoSheet;
	public static SpriteSheet dealSheet;
	public static SpriteSheet betOneSheet;
	public static SpriteSheet betMaxSheet;
	public static SpriteSheet rebetSheet;
	public static SpriteSheet splitSheet;
	public static SpriteSheet doubleSheet;
	public static SpriteSheet standSheet;
	public static SpriteSheet hitSheet;
	public static SpriteSheet cardsSheet;
	public static SpriteSheet holdSheet;
	public static SpriteSheet bonusArrowsSheet;
	public static SpriteSheet bustSheet;
	public static SpriteSheet symbolsSheet;
	public static SpriteSheet horseSheet;

	// Text: the glyph table of the font images and the {left, right} trim of each glyph, read at
	// column x row by TextRenderer.
	public static char[][] alphabet;
	public static int[][] charWidths = new int[234][2];
	public static int[][] altCharWidths = new int[234][2];
	public static boolean russian = false;
	/**
	 * Wrapped text starts at this y, and a wrapped line holds this many characters of the 13 px
	 * wide big font.
	 */
	public static int textStartY = 110;
	public static int textWrapWidth = 17;

	// Menus: text table lines. Sound entries hold 10 (on) or 13 (off).
	public static int[] continueMenu = {1, 8, 9, 11, 12};
	public static int[] newGameMenu = {8, 9, 11, 12};
	public static int[] gameMenu = {14, 15};
	public static int[] pauseMenu = {17, 10, 18, 19, 20};
	public static int[] settingsMenu = {10, 21};
	public static int[] infoMenu = {18, 19, 22};
	/**
	 * Lines of unicode.txt: English, Spanish, French, German and Italian.
	 */
	public static int[] languageMenu = {2, 3, 4, 5, 6};
	/**
	 * The keys that the key table shows for deal, rebet, bet one, hit, split, double, stand and
	 * bet max.
	 */
	public static int[] keyTableValues = {5, 9, 3, 1, 6, 4, 2, 1};
	public static int menuCursorY = 112;
	public static int menuScrollDir = 0;
	public static int menuAnimStep = 0;
	public static boolean menuMoving = false;
	public static boolean soundEnabled = true;

	// Shared timers, blink and button feedback.
	public static long screenTimer = 0L;
	public static boolean blinkOn = false;
	public static boolean gameOver = true;
	public static boolean dealPressed = false;
	public static boolean betOnePressed = false;
	public static boolean betMaxPressed = false;
	public static boolean rebetPressed = false;
	public static boolean hitPressed = false;
	public static boolean standPressed = false;
	public static boolean doublePressed = false;
	public static boolean splitPressed = false;
	public static int resultState = 0;
	public static int dealIndex = 0;

	// Game chooser: icon frames of positions 1..5 (poker, baccarat, slots, horses, blackjack).
	public static int[] gameOrder = {0, 1, 2, 3, 4, 5};

	// Shop: the boxes around its two items, {x, y, w, h}.
	public static int[] selectionRectFirst = {20, 80, 200, 70};
	public static int[] selectionRectSecond = {20, 160, 200, 70};

	// Video poker. Card slots hold 1..52, 53 for the joker, -1 when empty.
	public static int pokerPhase = 1;
	public static int[] handCards = {-1, -1, -1, -1, -1};
	public static int[] holds = {-1, -1, -1, -1, -1};
	public static int[] historyCards = {-1, -1, -1, -1};
	public static int cardCount = 0;
	public static int lastDrawnCard = 0;
	public static int highlightIndex = 0;
	public static int winningRank = 0;
	public static int pendingWin = 0;
	public static long pendingWinDelayMs = 500L;
	public static boolean holdPhase = true;
	public static boolean gambleActive = false;
	public static boolean gambleDrawPending = false;
	public static boolean gambleLostPending = false;
	/**
	 * Pay table rectangles: the bet column cursor {x, step per bet, y, w, h}, the winning cell's
	 * bar {x, y, w, h} and the clip of the winning row's name {x, y, w, h}.
	 */
	public static int[] betCursor = {87, 25, 27, 25, 101};
	public static int[] betHighlightRect = {88, 26, 23, 2};
	public static int[] betClipRect = {4, 21, 96, 10};

	// Blackjack: the top hand draws on its own; the keys play the bottom hand and its split.
	public static int blackjackState = 1;
	public static int blackjackBet = 0;
	public static int pendingBlackjackBet = 0;
	public static int[] topCards = {-1, -1, -1, -1, -1, -1, -1, -1};
	public static int[] bottomCards = {-1, -1, -1, -1, -1, -1, -1, -1};
	public static int[] splitCards = {-1, -1, -1, -1, -1, -1, -1, -1};
	public static int topCardCount = 1;
	public static int bottomCardCount = 2;
	public static int splitCardCount = 0;
	public static int topHandTotal = 0;
	public static int bottomHandTotal = 0;
	public static int splitHandTotal = 0;
	public static boolean topSoftAce = false;
	public static boolean bottomSoftAce = false;
	public static boolean splitSoftAce = false;
	public static boolean topAceDemoted = false;
	public static boolean bottomAceDemoted = false;
	public static boolean splitAceDemoted = false;
	public static boolean splitActive = false;
	public static boolean splitNeedsCard = true;
	public static boolean bottomHandWon = false;
	public static boolean splitHandWon = false;
	public static int buttonCycle = 0;
	public static int topCardsX = 80;
	public static int topCardsY = 50;
	public static int splitCardsX = 80;
	public static int splitCardsY = 111;
	public static int bottomCardsX = 80;
	public static int bottomCardsY = 172;

	// Baccarat: side 0 tie, 1 the right hand, 2 the left hand.
	public static int baccaratState = 1;
	public static int baccaratBet = 0;
	public static int pendingBaccaratBet = 0;
	public static int baccaratSide = 0;
	public static int[] leftBaccaratCards = {-1, -1, -1, -1};
	public static int[] rightBaccaratCards = {-1, -1, -1, -1};
	public static int leftBaccaratCount = 0;
	public static int rightBaccaratCount = 0;
	public static int leftBaccaratTotal = 0;
	public static int rightBaccaratTotal = 0;

	// Slots: two strips of 49 symbol frames, the side reels sharing one.
	public static int[] sideReels = {
		5, 3, 6, 4, 5, 2, 4, 5, 3, 6, 5, 4, 1, 5, 3, 4, 6, 5, 2, 4, 5, 3, 5, 4, 6,
		5, 3, 4, 2, 5, 4, 6, 3, 5, 4, 5, 1, 4, 3, 5, 6, 4, 5, 2, 3, 4, 5, 3, 6
	};
	public static int[] centerReel = {
		4, 5, 3, 6, 5, 4, 2, 5, 3, 4, 5, 6, 4, 1, 5, 3, 5, 4, 2, 6, 5, 3, 4, 5, 4,
		6, 3, 5, 2, 4, 5, 3, 6, 4, 5, 1, 3, 4, 5, 6, 2, 5, 4, 3, 5, 4, 6, 5, 3
	};
	public static int leftReelOffset = 0;
	public static int rightReelOffset = 0;
	public static int centerReelOffset = 0;
	public static int slotBet = 1;
	/**
	 * The bet column cursor on the slots pay table: {x, step per bet, y, w, h}.
	 */
	public static int[] slotCursor = {80, 40, 141, 38, 84};
	public static long spinDelayMs = 122L;

	// Horse race.
	public static int raceState = 1;
	public static int raceBet = 0;
	public static int pendingRaceBet = 0;
	public static long raceStartTime = 0L;
	public static int raceStep = 0;
	public static boolean racePayoutDone = false;
	public static int[] horseReady = {1, 1, 1, 1, 1, 1};
	public static int[] horseStartFlags = {0, 0, 0, 0, 0, 0};
	public static int[] horseScores = {0, 0, 0, 0, 0, 0};
	public static int[] chosenHorses = {-1, -1, -1};
	public static int horseShiftCount = 0;
	public static long trackScrollTime = 0L;
	/**
	 * The track scrolls left from trackResetX by one background width per race step. The start
	 * line stands at the horses' heads, and the end line comes in from the right on step 9 and
	 * stops at finishLineX.
	 */
	public static int trackResetX = 0;
	public static int trackX = 0;
	public static int finishLineY = 118;
	public static int finishLineStartResetX = 160;
	public static int finishLineStartX = 160;
	public static int finishLineEndResetX = 432;
	public static int finishLineEndX = 432;
	public static int finishLineX = 180;
}
