import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CasinoCanvas extends Canvas implements Runnable {
	/**
	 * Owner of this canvas. run calls its exitMIDlet once the repaint loop ends and then clears
	 * the reference.
	 */
	public Casino midlet;

	/**
	 * Set by the title menu's last entry (index 4). run checks it once per 100 ms pass, so the
	 * exit follows on the next pass after the key.
	 */
	public boolean quitRequested = false;

	/**
	 * Resource path of the language text that loadTextFile reads. run replaces it with the first
	 * string of the language record when one exists, and handleLanguageKey rewrites it and saves
	 * it there.
	 */
	public String textFilePath = "/unicode_en.txt";

	/**
	 * Chooses the splash layout in drawSplash: 0 draws the logo on white at (25, 60), and any
	 * other value draws it on black at (35, 110).
	 */
	public byte splashMode = 0;
	
	/**
	 * Holds the saved credits as one decimal string: readAll()[0] is parsed back with
	 * Integer.parseInt, and the saves that follow a delete keep a single record. recordCount 0
	 * means no saved game, which changes the title menu's entries and indices.
	 */
	public SaveStore recordStore = null;
	/**
	 * Holds the chosen text file path. With recordCount 0 at start, the splash opens the language
	 * menu (22) instead of the cover (8).
	 */
	public SaveStore languageStore = null;

	/**
	 * When true, the rules pages, credits screen and key table go back to the info menu (11); when
	 * false, to the pause menu (18).
	 */
	public boolean openedFromTitle = false;

	/**
	 * Created in run before any load. The same table is loaded in turn from the alphabet file, the
	 * language names file and the current text file, and the draw methods read entries by index
	 * with get.
	 */
	public TextTable textTable;
	
	/**
	 * With textStartIndex, this is the window of text entries that drawRulesPages shows; the
	 * starting values 6 and 28 are the same as rules page 1 in handleRulesKey.
	 */
	public int textLineCount = 6;
	public int textStartIndex = 28;
	/**
	 * Text indices of the entries of the menu now shown. It points at GameState's arrays, not at
	 * copies, so writing the sound label (10 on, 13 off) into element 0 or 1 changes the shared
	 * array that later menus also read.
	 */
	public int[] menuItems = null;
	/**
	 * Number of filled slots in the array wrapText last returned. Callers loop up to this value,
	 * not to the array length of 100.
	 */
	public int wrappedLineCount = 0;
	/**
	 * The lowest menuOffsetY the current rules page may scroll to.
	 */
	public int scrollY = 0;
	
	/**
	 * Number 1..6 of the horse that won the current race, or 0 while no winner is picked.
	 * drawRaceRun picks a winner only while it is 0, so a race gets exactly one winner.
	 */
	public int raceWinner = 0;

	/**
	 * Created in run. Track 0 carries all the music here, through playMusic and stop.
	 */
	public SoundPlayer soundManager = null;
	
	/**
	 * Scratch value for the draw loops in several methods. A candidate card or horse is drawn into
	 * it and drawn again until the matching is-in-hand or isHorseChosen test fails.
	 */
	public int cardDraw = 0;

	/**
	 * Slot result for the current spin: -1 on entering the slot screen, 0 when a spin starts, and
	 * the amount paid after a winning stop. drawSlots pays only while it is 0, so each spin pays
	 * once although the check runs on every paint.
	 */
	public int slotWinnings = 0;
	
	/**
	 * Thread started by the constructor to execute run; cleared when the loop ends.
	 */
	public Thread gameThread;

	
	/**
	 * Stays -1 until run sets 0 inside the lock. paint draws nothing for -1, so a paint that comes
	 * before set-up shows an empty frame.
	 */
	public byte currentScreen = -1;

	/**
	 * Game screen picked in the chooser (2..6). The intro on screen 12 switches to it after 3 s,
	 * and the pause menu's first entry resumes it.
	 */
	public byte returnScreen = -1;

	
	/**
	 * Shared cursor, read as a menu entry, shop item, rules page or selected horse depending on
	 * the screen. Handlers reset it to 0 on most screen changes.
	 */
	public int selectedIndex = 0;
	/**
	 * Selected horse saved by handleHorseKey when the race is paused, and restored when the pause
	 * menu resumes screen 6.
	 */
	public int previousIndex = 0;
	/**
	 * Entry that was highlighted before a downward cursor move. drawMenuItems keeps it red until
	 * the slide ends.
	 */
	public int  previousSelection = 0;
	/**
	 * Start time for two timers: the intro's 300 ms blink, and in poker the step clock compared
	 * with pendingWinDelayMs.
	 */
	public long blinkTimer = 0;
	/**
	 * Last tick of the 120 ms slot blink, the 400 ms baccarat step, the 200 ms blackjack step and
	 * the 300 ms poker button reset.
	 */
	public long animationTimer = 0;
	/**
	 * Poker bet 1..5. Key 3 steps it in phase 1 and bet max sets it to 5; each deal charges this
	 * value, and it selects the paytable column.
	 */
	public int currentBet = 1;

	/**
	 * Balance shared by every game. Continuing a game loads it from recordStore, and a new game
	 * sets it to 10000 or 3000.
	 */
	public int credits = 1000000;
	/**
	 * Set by evaluatePokerHand when the final hand ranks. It turns on the paytable highlight and
	 * sends phase 4 to the gamble phase instead of a new deal.
	 */
	public boolean handWon = false;

	
	/**
	 * One animation per horse, built by handleGameChooserKey when the race is chosen; state 0
	 * stands and state 1 runs.
	 */
	public Animation[] horseSprites = new Animation[6];
	/**
	 * Animation for the purchase screens 13 and 14, built by handleShopKey from loadedAnimation.
	 */
	public Animation animationSprite;
	/**
	 * Last AnimationData loaded; releaseImages sets it to null together with the images.
	 */
	private AnimationData loadedAnimation;
	/**
	 * Top y of the rules page text, moved in 12 px steps and never above 108.
	 */
	public int menuOffsetY = 108;

	/**
	 * Full screen is set before the thread starts. The thread's run does all the loading, so the
	 * constructor returns before any resource is read.
	 */
	public CasinoCanvas(Casino midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * Does nothing while sound is off. Otherwise it releases whatever trackId held, then loads,
	 * prefetches and plays the file on that id, so a new call on track 0 replaces the music
	 * already there.
	 */
	private void playMusic(byte trackId, String fileName) {
		if (GameState.soundEnabled) {
			soundManager.release(trackId);
			soundManager.load(fileName, trackId);
			soundManager.prefetch(trackId);
			soundManager.play(trackId);
		}
	}
	
	// Splits each line into pieces of maxChars characters, breaking at spaces where possible.
	private String[] wrapText(String[] lines, int maxChars, int lineCount) {
		// A piece that does not end in a space is cut back to its last space and padded again to
		// maxChars, and the next piece starts at that space. Trace with maxChars 10 and "hello
		// world foo" (15 chars): "hello worl" is cut at index 5, giving "hello     " and start 5.
		// Then " world foo" is cut at index 6 and loses its leading space, giving "world    ". The
		// tail from 11 is "foo", and wrappedLineCount becomes 3.
		String[] wrapped = new String[100];
		int wrappedIndex = 0;
		
		for (byte lineIndex = 0; lineIndex < lineCount; lineIndex++) {
			int extra = 0;
			int start = 0;
			int end = maxChars;
			// Number of full pieces before the tail. A line shorter than maxChars gives 0, and the
			// tail step then copies the whole line.
			int partCount = lines[lineIndex].length() / maxChars;
			
			for (int partIndex = 0; partIndex < partCount; partIndex++) {
				wrapped[wrappedIndex] = lines[lineIndex].substring(start, end);
				
				// A piece that already ends in a space needs no cut, and the next piece starts
				// straight after it (the else branch).
				if (wrapped[wrappedIndex].charAt(maxChars - 1) != ' ') {
					// The search stops above index 0, so only a space at 1..maxChars-1 can be a
					// break point.
					for (int space = maxChars - 1; space > 0; space--) {
						if (wrapped[wrappedIndex].charAt(space) == ' ') {
							wrapped[wrappedIndex] = wrapped[wrappedIndex].substring(0, space);
							
							// Padding back to maxChars keeps the substring(leading, maxChars)
							// below in range for a piece that was cut short.
							for (byte padIndex = 0; padIndex < maxChars - space; padIndex++) {
								wrapped[wrappedIndex] = new StringBuffer().append(wrapped[wrappedIndex]).append(" ").toString();
							}
							
							// The next piece starts at the space just found, so the characters
							// after it carry over. extra counts the characters moved to later
							// pieces, and partCount is recomputed so the line gets one more piece
							// when that overflow needs it.
							start = space + start;
							end = start + maxChars;
							extra += maxChars - space;
							partCount = (lines[lineIndex].length() + extra) / maxChars;
							break;
						}
					}
				} else {
					start = end;
					end += maxChars;
				}
				
				int leading;
				// Counts leading spaces, such as the space a piece starts with after a cut, so
				// they are dropped from the stored piece.
				for (leading = 0; wrapped[wrappedIndex].charAt(leading) == ' '; leading++) {
				}
				
				wrapped[wrappedIndex] = wrapped[wrappedIndex].substring(leading, maxChars);
				wrappedIndex++;
			}
			
			// end - maxChars is where the text not yet stored begins. What is left of the line
			// from there becomes the last piece, shorter than maxChars.
			int tailStart = end - maxChars;
			int length = lines[lineIndex].length();
			wrapped[wrappedIndex] = lines[lineIndex].substring(tailStart, length);
			wrappedIndex++;
		}
		
		wrappedLineCount = wrappedIndex;
		return wrapped;
	}

	
	/**
	 * Nulls every image, sprite sheet and the loaded animation in one place and then asks for a
	 * garbage collection, so the next screen loads with only its own images held. loadScreenImages
	 * calls it first; loadMenuImages does not.
	 */
	private void releaseImages() {
		GameState.bonusArrowsImage = null;
		GameState.bonusArrowsSheet = null;
		GameState.pokerChipImage = null;
		GameState.rebetImage = null;
		GameState.rebetSheet = null;
		GameState.titleImage = null;
		GameState.pokerTableImage = null;
		GameState.bustImage = null;
		GameState.bustSheet = null;
		GameState.backgroundImage = null;
		GameState.gamesIconsImage = null;
		GameState.iconsSheet = null;
		GameState.logoImage = null;
		GameState.digitsImage = null;
		GameState.digitsSheet = null;
		GameState.mediumPurpleButtonImage = null;
		GameState.mediumButtonImage = null;
		GameState.smallPurpleButtonImage = null;
		GameState.backdropImage = null;
		GameState.holdButtonImage = null;
		GameState.infoBarImage = null;
		GameState.holdSheet = null;
		GameState.dealTextImage = null;
		GameState.betOneTextImage = null;
		GameState.betMaxTextImage = null;
		GameState.dealSheet = null;
		GameState.betOneSheet = null;
		GameState.betMaxSheet = null;
		GameState.dealButtonImage = null;
		GameState.creditButtonImage = null;
		GameState.betButtonImage = null;
		GameState.exitArrowImage = null;
		GameState.cardBackImage = null;
		GameState.cardsImage = null;
		GameState.jokerImage = null;
		GameState.cardsSheet = null;
		GameState.tableTextsWhiteImage = null;
		GameState.tableTextsYellowImage = null;
		GameState.redLetters = null;
		GameState.whiteLetters = null;
		GameState.redLetters2 = null;
		GameState.whiteLetters2 = null;
		GameState.blackjackBackgroundImage = null;
		GameState.infoTextImage = null;
		GameState.infoSheet = null;
		GameState.splitTextImage = null;
		GameState.splitSheet = null;
		GameState.doubleTextImage = null;
		GameState.doubleSheet = null;
		GameState.standTextImage = null;
		GameState.standSheet = null;
		GameState.hitTextImage = null;
		GameState.hitSheet = null;
		GameState.gameOverImage = null;
		loadedAnimation = null;
		GameState.tableBackgroundImage = null;
		GameState.tableTopImage = null;
		GameState.horsesBackgroundMaskImage = null;
		GameState.horsesBackgroundImage = null;
		GameState.finalLineImage = null;
		GameState.buttonHorseImage = null;
		GameState.horseSheet = null;
		GameState.slotsBackgroundImage = null;
		GameState.glassImage = null;
		GameState.symbolsImage = null;
		GameState.symbolsSheet = null;
		GameState.baccaratBackgroundImage = null;
		GameState.tablePlayerImage = null;
		GameState.tableBankerImage = null;
		GameState.menuSheet = null;
		GameState.menuButtonImage = null;
		GameState.gamesArrowImage = null;
		
		System.gc();
		Runtime.getRuntime().freeMemory();
	}

	/**
	 * Loads the images the pause menu (18) draws without releasing the others. The game that was
	 * left keeps its images, so the pause menu's resume entry can return to it without a reload.
	 * On an IOException the remaining images are skipped, and those loaded before it stay.
	 */
	private static void loadMenuImages() {
		try {
			GameState.titleImage = Image.createImage("/title.png");
			GameState.gamesArrowImage = Image.createImage("/Games-Arrow.png");
			GameState.backgroundImage = Image.createImage("/Games-Select_background.png");
			GameState.menuButtonImage = Image.createImage("/menu_buton.png");
			GameState.menuSheet = new SpriteSheet(GameState.menuButtonImage);
			GameState.pokerChipImage = Image.createImage("/poker_chip.png");
			GameState.redLetters2 = Image.createImage("/Letras_Roja_2.png");
			GameState.whiteLetters2 = Image.createImage("/Letras_Blancas_2.png");
			GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
			GameState.gamesIconsImage = Image.createImage("/Games-Icons.png");
			GameState.iconsSheet = new SpriteSheet(GameState.gamesIconsImage);
			GameState.betMaxTextImage = Image.createImage("/Bet_Max_text_coord.png");
			GameState.betMaxSheet = new SpriteSheet(GameState.betMaxTextImage);
			GameState.betButtonImage = Image.createImage("/Button_Bet_coord.png");
			GameState.dealButtonImage = Image.createImage("/Button_Deal_coord.png");
			GameState.mediumPurpleButtonImage = Image.createImage("/Medium_purple_button.png");
			GameState.smallPurpleButtonImage = Image.createImage("/Small_purple_button.png");
			GameState.mediumButtonImage = Image.createImage("/Medium_button.png");
			GameState.betOneTextImage = Image.createImage("/Bet_One_text_coord.png");
			GameState.betOneSheet = new SpriteSheet(GameState.betOneTextImage);
			GameState.dealTextImage = Image.createImage("/Deal_text_coord.png");
			GameState.dealSheet = new SpriteSheet(GameState.dealTextImage);
			GameState.splitTextImage = Image.createImage("/Text_Split.png");
			GameState.splitSheet = new SpriteSheet(GameState.splitTextImage);
			GameState.doubleTextImage = Image.createImage("/Text_Double.png");
			GameState.doubleSheet = new SpriteSheet(GameState.doubleTextImage);
			GameState.standTextImage = Image.createImage("/Text_Stand.png");
			GameState.standSheet = new SpriteSheet(GameState.standTextImage);
			GameState.hitTextImage = Image.createImage("/Text_Hit.png");
			GameState.hitSheet = new SpriteSheet(GameState.hitTextImage);
			GameState.rebetImage = Image.createImage("/text_Rebet.png");
			GameState.rebetSheet = new SpriteSheet(GameState.rebetImage);
		} catch (IOException e) {
			return;
		}
	}

	/**
	 * Loads exactly the images the current screen's draw method uses, after releaseImages has
	 * dropped all others, so currentScreen must be set before the call. Screens 12, 20 and 23 have
	 * no case: the handlers that open them do not call this method, and they draw with what the
	 * previous screen left loaded. An IOException ends loading for the screen, leaving the later
	 * images null.
	 */
	private void loadScreenImages() {
		releaseImages();
		
		try {
			switch (currentScreen) {
				// The splash (0) uses only logoImage. The cover (8) and screen 21 load other files
				// into the same field, which drawCover and drawSplash read.
				case 0:
					GameState.logoImage = Image.createImage("/Logo.png");
					break;
				// The title, info, game, pause and language menus all draw through drawMainMenu
				// and share this set.
				case 1:
				case 11:
				case 16:
				case 18:
				case 22:
					GameState.titleImage = Image.createImage("/title.png");
					GameState.backgroundImage = Image.createImage("/Games-Select_background.png");
					GameState.menuButtonImage = Image.createImage("/menu_buton.png");
					GameState.menuSheet = new SpriteSheet(GameState.menuButtonImage);
					GameState.pokerChipImage = Image.createImage("/poker_chip.png");
					
					if (GameState.redLetters2 == null) {
						GameState.redLetters2 = Image.createImage("/Letras_Roja_2.png");
					}
					
					if (GameState.whiteLetters2 == null) {
						GameState.whiteLetters2 = Image.createImage("/Letras_Blancas_2.png");
					}
					
					GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
					break;
				// Poker (2): card faces come from Cards.png, drawn as 13 columns by 4 rows. The
				// joker and the card back are separate images, and the paytable texts come in a
				// white and a yellow layer.
				case 2:
					GameState.digitsImage = Image.createImage("/Texts_Digits.png");
					GameState.digitsSheet = new SpriteSheet(GameState.digitsImage);
					GameState.pokerTableImage = Image.createImage("/Poker_table.png");
					GameState.backdropImage = Image.createImage("/Poker_backgr.png");
					GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
					GameState.betButtonImage = Image.createImage("/Button_Bet_coord.png");
					GameState.creditButtonImage = Image.createImage("/Button_Creditl_coord.png");
					GameState.dealButtonImage = Image.createImage("/Button_Deal_coord.png");
					GameState.cardBackImage = Image.createImage("/card_back.png");
					GameState.holdButtonImage = Image.createImage("/button_Hold_coord.png");
					GameState.holdSheet = new SpriteSheet(GameState.holdButtonImage);
					GameState.tableTextsWhiteImage = Image.createImage("/Table_texts_white.png");
					GameState.tableTextsYellowImage = Image.createImage("/Table_texts_yellow.png");
					GameState.betOneTextImage = Image.createImage("/Bet_One_text_coord.png");
					GameState.betOneSheet = new SpriteSheet(GameState.betOneTextImage);
					GameState.betMaxTextImage = Image.createImage("/Bet_Max_text_coord.png");
					GameState.betMaxSheet = new SpriteSheet(GameState.betMaxTextImage);
					GameState.dealTextImage = Image.createImage("/Deal_text_coord.png");
					GameState.dealSheet = new SpriteSheet(GameState.dealTextImage);
					GameState.bonusArrowsImage = Image.createImage("/Bonus_arrows.png");
					GameState.bonusArrowsSheet = new SpriteSheet(GameState.bonusArrowsImage);
					GameState.gameOverImage = Image.createImage("/text_Game_Over_coord.png");
					GameState.cardsImage = Image.createImage("/Cards.png");
					GameState.cardsSheet = new SpriteSheet(GameState.cardsImage);
					GameState.redLetters = Image.createImage("/Letras_Roja.png");
					GameState.whiteLetters = Image.createImage("/Letras_Blancas.png");
					GameState.jokerImage = Image.createImage("/Card_Joker.png");
					break;
				// Blackjack (3) needs every action label (hit, stand, double, split, rebet) and
				// the bust/push/win text sheet.
				case 3:
					GameState.gameOverImage = Image.createImage("/text_Game_Over_coord.png");
					GameState.redLetters = Image.createImage("/Letras_Roja.png");
					GameState.whiteLetters = Image.createImage("/Letras_Blancas.png");
					GameState.blackjackBackgroundImage = Image.createImage("/Blackjack_backgr.png");
					GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
					GameState.cardsImage = Image.createImage("/Cards.png");
					GameState.infoBarImage = Image.createImage("/Info_Bar.png");
					GameState.cardsSheet = new SpriteSheet(GameState.cardsImage);
					GameState.betButtonImage = Image.createImage("/Button_Bet_coord.png");
					GameState.cardBackImage = Image.createImage("/card_back.png");
					GameState.creditButtonImage = Image.createImage("/Button_Creditl_coord.png");
					GameState.dealButtonImage = Image.createImage("/Button_Deal_coord.png");
					GameState.mediumPurpleButtonImage = Image.createImage("/Medium_purple_button.png");
					GameState.smallPurpleButtonImage = Image.createImage("/Small_purple_button.png");
					GameState.mediumButtonImage = Image.createImage("/Medium_button.png");
					GameState.betOneTextImage = Image.createImage("/Bet_One_text_coord.png");
					GameState.betOneSheet = new SpriteSheet(GameState.betOneTextImage);
					GameState.dealTextImage = Image.createImage("/Deal_text_coord.png");
					GameState.dealSheet = new SpriteSheet(GameState.dealTextImage);
					GameState.digitsImage = Image.createImage("/Texts_Digits.png");
					GameState.digitsSheet = new SpriteSheet(GameState.digitsImage);
					GameState.splitTextImage = Image.createImage("/Text_Split.png");
					GameState.splitSheet = new SpriteSheet(GameState.splitTextImage);
					GameState.doubleTextImage = Image.createImage("/Text_Double.png");
					GameState.doubleSheet = new SpriteSheet(GameState.doubleTextImage);
					GameState.standTextImage = Image.createImage("/Text_Stand.png");
					GameState.standSheet = new SpriteSheet(GameState.standTextImage);
					GameState.hitTextImage = Image.createImage("/Text_Hit.png");
					GameState.hitSheet = new SpriteSheet(GameState.hitTextImage);
					GameState.infoTextImage = Image.createImage("/Texs_InfoBar.png");
					GameState.infoSheet = new SpriteSheet(GameState.infoTextImage);
					GameState.rebetImage = Image.createImage("/text_Rebet.png");
					GameState.rebetSheet = new SpriteSheet(GameState.rebetImage);
					GameState.bustImage = Image.createImage("/Texts-Bust_Push_Win.png");
					GameState.bustSheet = new SpriteSheet(GameState.bustImage);
					break;
				// Baccarat (4): the two table images mark the side that was bet on,
				// tableBankerImage for side 1 and tablePlayerImage for side 2.
				case 4:
					GameState.gameOverImage = Image.createImage("/text_Game_Over_coord.png");
					GameState.infoTextImage = Image.createImage("/Texs_InfoBar.png");
					GameState.infoSheet = new SpriteSheet(GameState.infoTextImage);
					GameState.redLetters = Image.createImage("/Letras_Roja.png");
					GameState.whiteLetters = Image.createImage("/Letras_Blancas.png");
					GameState.digitsImage = Image.createImage("/Texts_Digits.png");
					GameState.digitsSheet = new SpriteSheet(GameState.digitsImage);
					GameState.infoBarImage = Image.createImage("/Info_Bar.png");
					GameState.baccaratBackgroundImage = Image.createImage("/Baccarat_backgr.png");
					GameState.cardsImage = Image.createImage("/Cards.png");
					GameState.cardsSheet = new SpriteSheet(GameState.cardsImage);
					GameState.cardBackImage = Image.createImage("/card_back.png");
					GameState.tableBankerImage = Image.createImage("/Table_Banker.png");
					GameState.tablePlayerImage = Image.createImage("/Table_Player.png");
					GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
					GameState.creditButtonImage = Image.createImage("/Button_Creditl_coord.png");
					GameState.betButtonImage = Image.createImage("/Button_Bet_coord.png");
					GameState.betOneTextImage = Image.createImage("/Bet_One_text_coord.png");
					GameState.betOneSheet = new SpriteSheet(GameState.betOneTextImage);
					GameState.dealButtonImage = Image.createImage("/Button_Deal_coord.png");
					GameState.dealTextImage = Image.createImage("/Deal_text_coord.png");
					GameState.dealSheet = new SpriteSheet(GameState.dealTextImage);
					GameState.mediumButtonImage = Image.createImage("/Medium_button.png");
					GameState.rebetImage = Image.createImage("/text_Rebet.png");
					GameState.rebetSheet = new SpriteSheet(GameState.rebetImage);
					break;
				// Slots (5): the deal label field gets Text-Spin.png, so the shared dealSheet
				// drawing in drawSlots shows the spin label.
				case 5:
					GameState.betOneTextImage = Image.createImage("/Bet_One_text_coord.png");
					GameState.betOneSheet = new SpriteSheet(GameState.betOneTextImage);
					GameState.betMaxTextImage = Image.createImage("/Bet_Max_text_coord.png");
					GameState.betMaxSheet = new SpriteSheet(GameState.betMaxTextImage);
					GameState.digitsImage = Image.createImage("/Texts_Digits.png");
					GameState.digitsSheet = new SpriteSheet(GameState.digitsImage);
					GameState.slotsBackgroundImage = Image.createImage("/Slots_backgr.png");
					GameState.glassImage = Image.createImage("/Glass.png");
					GameState.symbolsImage = Image.createImage("/symbols.png");
					GameState.symbolsSheet = new SpriteSheet(GameState.symbolsImage);
					GameState.infoBarImage = Image.createImage("/Info_Bar.png");
					GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
					GameState.betButtonImage = Image.createImage("/Button_Bet_coord.png");
					GameState.creditButtonImage = Image.createImage("/Button_Creditl_coord.png");
					GameState.dealButtonImage = Image.createImage("/Button_Deal_coord.png");
					GameState.redLetters = Image.createImage("/Letras_Roja.png");
					GameState.whiteLetters = Image.createImage("/Letras_Blancas.png");
					GameState.gameOverImage = Image.createImage("/text_Game_Over_coord.png");
					GameState.mediumButtonImage = Image.createImage("/Medium_button.png");
					GameState.rebetImage = Image.createImage("/text_Rebet.png");
					GameState.rebetSheet = new SpriteSheet(GameState.rebetImage);
					GameState.dealTextImage = Image.createImage("/Text-Spin.png");
					GameState.dealSheet = new SpriteSheet(GameState.dealTextImage);
					break;
				// Horse race (6): both letter sets are loaded, together with the track background,
				// the mask drawn over the horses, the finish line and the horse button sheet.
				case 6:
					GameState.digitsImage = Image.createImage("/Texts_Digits.png");
					GameState.digitsSheet = new SpriteSheet(GameState.digitsImage);
					GameState.infoTextImage = Image.createImage("/Texs_InfoBar.png");
					GameState.infoSheet = new SpriteSheet(GameState.infoTextImage);
					GameState.horsesBackgroundMaskImage = Image.createImage("/Horses_Background_mask.png");
					GameState.horsesBackgroundImage = Image.createImage("/Horses_background.png");
					GameState.infoBarImage = Image.createImage("/Info_Bar.png");
					GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
					GameState.creditButtonImage = Image.createImage("/Button_Creditl_coord.png");
					GameState.redLetters = Image.createImage("/Letras_Roja.png");
					GameState.whiteLetters = Image.createImage("/Letras_Blancas.png");
					GameState.redLetters2 = Image.createImage("/Letras_Roja_2.png");
					GameState.whiteLetters2 = Image.createImage("/Letras_Blancas_2.png");
					GameState.betButtonImage = Image.createImage("/Button_Bet_coord.png");
					GameState.betOneTextImage = Image.createImage("/Bet_One_text_coord.png");
					GameState.betOneSheet = new SpriteSheet(GameState.betOneTextImage);
					GameState.tableBackgroundImage = Image.createImage("/Table_backgr.png");
					GameState.tableTopImage = Image.createImage("/Table_top.png");
					GameState.finalLineImage = Image.createImage("/final_line.png");
					GameState.buttonHorseImage = Image.createImage("/Button_horse.png");
					GameState.horseSheet = new SpriteSheet(GameState.buttonHorseImage);
					GameState.betMaxTextImage = Image.createImage("/Bet_Max_text_coord.png");
					GameState.betMaxSheet = new SpriteSheet(GameState.betMaxTextImage);
					GameState.rebetImage = Image.createImage("/text_Rebet.png");
					GameState.rebetSheet = new SpriteSheet(GameState.rebetImage);
					GameState.mediumButtonImage = Image.createImage("/Medium_button.png");
					break;
				// Game chooser (7): the five game icons come from one sheet that is five frames
				// high.
				case 7:
					GameState.redLetters = Image.createImage("/Letras_Roja.png");
					GameState.whiteLetters = Image.createImage("/Letras_Blancas.png");
					GameState.titleImage = Image.createImage("/title.png");
					GameState.gamesArrowImage = Image.createImage("/Games-Arrow.png");
					GameState.backgroundImage = Image.createImage("/Games-Select_background.png");
					GameState.gamesIconsImage = Image.createImage("/Games-Icons.png");
					GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
					GameState.iconsSheet = new SpriteSheet(GameState.gamesIconsImage);
					break;
				case 8:
					GameState.logoImage = Image.createImage("/Cover.png");
					break;
				// Credits (9) and key table (10) load every button label that drawKeyTable shows.
				case 9:
				case 10:
					GameState.titleImage = Image.createImage("/title.png");
					GameState.gamesArrowImage = Image.createImage("/Games-Arrow.png");
					GameState.redLetters2 = Image.createImage("/Letras_Roja_2.png");
					GameState.whiteLetters2 = Image.createImage("/Letras_Blancas_2.png");
					GameState.betMaxTextImage = Image.createImage("/Bet_Max_text_coord.png");
					GameState.betMaxSheet = new SpriteSheet(GameState.betMaxTextImage);
					GameState.betButtonImage = Image.createImage("/Button_Bet_coord.png");
					GameState.dealButtonImage = Image.createImage("/Button_Deal_coord.png");
					GameState.mediumPurpleButtonImage = Image.createImage("/Medium_purple_button.png");
					GameState.smallPurpleButtonImage = Image.createImage("/Small_purple_button.png");
					GameState.mediumButtonImage = Image.createImage("/Medium_button.png");
					GameState.betOneTextImage = Image.createImage("/Bet_One_text_coord.png");
					GameState.betOneSheet = new SpriteSheet(GameState.betOneTextImage);
					GameState.dealTextImage = Image.createImage("/Deal_text_coord.png");
					GameState.dealSheet = new SpriteSheet(GameState.dealTextImage);
					GameState.splitTextImage = Image.createImage("/Text_Split.png");
					GameState.splitSheet = new SpriteSheet(GameState.splitTextImage);
					GameState.doubleTextImage = Image.createImage("/Text_Double.png");
					GameState.doubleSheet = new SpriteSheet(GameState.doubleTextImage);
					GameState.standTextImage = Image.createImage("/Text_Stand.png");
					GameState.standSheet = new SpriteSheet(GameState.standTextImage);
					GameState.hitTextImage = Image.createImage("/Text_Hit.png");
					GameState.hitSheet = new SpriteSheet(GameState.hitTextImage);
					GameState.rebetImage = Image.createImage("/text_Rebet.png");
					GameState.rebetSheet = new SpriteSheet(GameState.rebetImage);
					GameState.backgroundImage = Image.createImage("/Games-Select_background.png");
					GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
					GameState.redLetters2 = Image.createImage("/Letras_Roja_2.png");
					GameState.whiteLetters2 = Image.createImage("/Letras_Blancas_2.png");
					GameState.gamesIconsImage = Image.createImage("/Games-Icons.png");
					GameState.iconsSheet = new SpriteSheet(GameState.gamesIconsImage);
					break;
				// Purchase screens 13 and 14: backdropImage takes the menu background, and
				// backgroundImage takes the scene drawn below the title at y 100.
				case 13:
					GameState.titleImage = Image.createImage("/title.png");
					GameState.backdropImage = Image.createImage("/Games-Select_background.png");
					GameState.backgroundImage = Image.createImage("/vegas_backgr.png");
					break;
				case 14:
					GameState.titleImage = Image.createImage("/title.png");
					GameState.backdropImage = Image.createImage("/Games-Select_background.png");
					GameState.backgroundImage = Image.createImage("/room_backgr.png");
					break;
				// The text screens 15 and 24 draw one wrapped text entry over the menu background.
				case 15:
				case 24:
					GameState.backgroundImage = Image.createImage("/Games-Select_background.png");
					GameState.titleImage = Image.createImage("/title.png");
					GameState.redLetters2 = Image.createImage("/Letras_Roja_2.png");
					GameState.whiteLetters2 = Image.createImage("/Letras_Blancas_2.png");
					break;
				// Shop (17): its own background plus the exit arrow and the white letters.
				case 17:
					GameState.backgroundImage = Image.createImage("/Bonus-Select_background.png");
					GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
					GameState.whiteLetters2 = Image.createImage("/Letras_Blancas_2.png");
					break;
				// Rules pages (19): the game icon sheet, the arrow and the menu background.
				case 19:
					GameState.gamesArrowImage = Image.createImage("/Games-Arrow.png");
					GameState.redLetters2 = Image.createImage("/Letras_Roja_2.png");
					GameState.whiteLetters2 = Image.createImage("/Letras_Blancas_2.png");
					GameState.backgroundImage = Image.createImage("/Games-Select_background.png");
					GameState.gamesIconsImage = Image.createImage("/Games-Icons.png");
					GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
					GameState.iconsSheet = new SpriteSheet(GameState.gamesIconsImage);
					break;
				case 21:
					GameState.logoImage = Image.createImage("/demo.png");
					break;
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Builds the character grid that TextRenderer receives as GameState.alphabet. Entries from
	 * index 2 of the alphabet file are read until get returns null, and the first character of
	 * each fills the grid row by row, 26 per row. Entry 2 goes to [0][0], entry 27 to [0][25] and
	 * entry 28 to [1][0]. On an IOException the part already filled is returned.
	 */
	private char[][] loadAlphabet() {
		int col = 0;
		int row = 2;
		char[][] alphabet = new char[9][33];
		InputStream inputStream = null;
		int line = 0;
		
		try {
			inputStream = getClass().getResourceAsStream("/Alfabeto_unicode.txt");
			textTable.load(null, inputStream, 50, 630);
			
			for (; textTable.get(row) != null; row++) {
				if (col > 25) {
					line++;
					col = 0;
				}
				
				alphabet[line][col] = textTable.get(row).charAt(0);
				col++;
			}
			
			inputStream.close();
		} catch (IOException e) {
		}
		
		return alphabet;
	}

	/**
	 * Loads an animation resource through ResourceLoader with the SpriteLoader instance. Any
	 * exception is printed and null is returned, and callers pass the result straight to new
	 * Animation.
	 */
	private static AnimationData loadAnimation(String name) {
		AnimationData animation = null;
		
		try {
			animation = ResourceLoader.load(name, true, SpriteLoader.getInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return animation;
	}

	/**
	 * Body of the game thread: set-up first, then the repaint loop, then shutdown. loadTextFile
	 * runs after loadAlphabet, so the text file is the last thing loaded into the shared table
	 * before the first screen draws.
	 */
	public final void run() {
		soundManager = new SoundPlayer();
		soundManager.allocate((byte) 4);
		
		// The values readAll returns are not kept here. The credits are read from the store again
		// when a saved game is continued.
		recordStore = new SaveStore("Hot_Casino");
		recordStore.readAll();
		
		languageStore = new SaveStore("Idioma_Hot_Casino");
		String[] savedLanguage = languageStore.readAll();
		
		// A saved language path replaces the default English file. The recordCount test keeps
		// index 0 from being read on an empty store.
		if (languageStore.recordCount != 0 && savedLanguage[0] != null) {
			textFilePath = savedLanguage[0];
		}
		
		// With GameState.russian set, the language menu is cut to two entries, text indices 2 and
		// 3. handleLanguageKey maps those two entries to their own files.
		if (GameState.russian) {
			GameState.languageMenu = null;
			GameState.languageMenu = new int[2];
			GameState.languageMenu[0] = 2;
			GameState.languageMenu[1] = 3;
		}
		
		// paint holds the same lock, so the first screen is drawn only once its images, texts and
		// timer are ready.
		synchronized (this) {
			currentScreen = 0;
			// Random start offsets 0..46 for the three slot reels, the full range that drawSlots
			// wraps through.
			GameState.centerReelOffset = randomCard(0, 46);
			GameState.rightReelOffset = randomCard(0, 46);
			GameState.leftReelOffset = randomCard(0, 46);
		
			// currentScreen is 0 at this point, so only the splash logo loads.
			loadScreenImages();
			textTable = new TextTable();
			GameState.alphabet = loadAlphabet();
			loadTextFile();
			// Set last, so the splash's 3 s count starts after loading has finished.
			GameState.screenTimer = System.currentTimeMillis();
		}

		// repaint only queues a paint, and the timed logic lives in the draw methods. This 100 ms
		// sleep therefore sets both the frame rate and how often the game timers are checked.
		while (!quitRequested) {
			repaint();
			
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
			}
		}
		
		// The exit request and the music stop both come after the loop has ended, in that order.
		midlet.exitMIDlet();
		midlet = null;
		gameThread = null;
		soundManager.stop((byte) 0);
		soundManager = null;
	}

	/**
	 * Credits screen (9): text entry 16 is wrapped and centred from textStartY with 12 px lines, 5
	 * px right of the screen centre. Three fixed lines follow at y 220, 240 and 260, in red, white
	 * and red letters.
	 */
	private void drawCredits(Graphics graphics) {
		graphics.drawImage(GameState.backgroundImage, 0, 0, 20);
		graphics.drawImage(GameState.titleImage, 0, 0, 20);
		graphics.drawImage(GameState.exitArrowImage, 1, 309, 20);
		
		int y = GameState.textStartY;
		
		String[] lines = new String[10];
		lines[0] = textTable.get(16);
		String[] wrapped = wrapText(lines, GameState.textWrapWidth, 1);
		
		for (byte lineIndex = 0; lineIndex < wrappedLineCount; lineIndex++) {
			TextRenderer.drawText(graphics, getWidth() / 2 + 5, y, Graphics.HCENTER, GameState.whiteLetters2, wrapped[lineIndex], GameState.charWidths, GameState.alphabet, 13, true);
			y += 12;
		}
		
		TextRenderer.drawText(graphics, getWidth() / 2, 220, Graphics.HCENTER, GameState.redLetters2, "GRAPHICS: Alex Morgan", GameState.charWidths, GameState.alphabet, 13, true);
		TextRenderer.drawText(graphics, getWidth() / 2, 240, Graphics.HCENTER, GameState.whiteLetters2, "PROGRAMMING: Sam Rivera", GameState.charWidths, GameState.alphabet, 13, true);
		TextRenderer.drawText(graphics, getWidth() / 2, 260, Graphics.HCENTER, GameState.redLetters2, "Contact: contact@studio.example", GameState.charWidths, GameState.alphabet, 13, true);
	}

	/**
	 * Key table screen (10): eight buttons 30 px apart from y 75, each with a label frame and a
	 * value from keyTableValues[0..7], which needs at least eight entries.
	 */
	private static void drawKeyTable(Graphics graphics) {
		// Each row has a button image and its label drawn as frame 2 of a two-frame sheet, whose
		// frame width is half the image width. A dotted leader sits at x 140 and the value at x
		// 200. Rows step 30 px, from 75 for the buttons and from 84 for the text.
		graphics.drawImage(GameState.backgroundImage, 0, 0, 20);
		graphics.drawImage(GameState.titleImage, 0, 0, 20);
		graphics.drawImage(GameState.exitArrowImage, 1, 309, 20);
		graphics.drawImage(GameState.betButtonImage, 20, 75, 20);
		graphics.drawImage(GameState.mediumButtonImage, 20, 105, 20);
		graphics.drawImage(GameState.betButtonImage, 20, 135, 20);
		graphics.drawImage(GameState.smallPurpleButtonImage, 20, 165, 20);
		graphics.drawImage(GameState.smallPurpleButtonImage, 20, 195, 20);
		graphics.drawImage(GameState.mediumPurpleButtonImage, 20, 225, 20);
		graphics.drawImage(GameState.mediumPurpleButtonImage, 20, 255, 20);
		graphics.drawImage(GameState.betButtonImage, 20, 285, 20);
		
		GameState.dealSheet.drawFrame(graphics, 2, 25, 86, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
		GameState.rebetSheet.drawFrame(graphics, 2, 24, 116, GameState.rebetImage.getHeight(), GameState.rebetImage.getWidth() / 2);
		GameState.betOneSheet.drawFrame(graphics, 2, 30, 139, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
		GameState.hitSheet.drawFrame(graphics, 2, 30, 176, GameState.hitTextImage.getHeight(), GameState.hitTextImage.getWidth() / 2);
		GameState.splitSheet.drawFrame(graphics, 2, 23, 205, GameState.splitTextImage.getHeight(), GameState.splitTextImage.getWidth() / 2);
		GameState.doubleSheet.drawFrame(graphics, 2, 23, 235, GameState.doubleTextImage.getHeight(), GameState.doubleTextImage.getWidth() / 2);
		GameState.standSheet.drawFrame(graphics, 2, 27, 265, GameState.standTextImage.getHeight(), GameState.standTextImage.getWidth() / 2);
		GameState.betMaxSheet.drawFrame(graphics, 2, 28, 289, GameState.betMaxTextImage.getHeight(), GameState.betMaxTextImage.getWidth() / 2);
		
		int y = 84;
		
		for (byte row = 0; row < 8; row++) {
			TextRenderer.drawText(graphics, 140, y, Graphics.HCENTER, GameState.whiteLetters2, "........", GameState.charWidths, GameState.alphabet, 13, true);
			y += 30;
		}
		
		int valueY = 84;
		
		for (byte row = 0; row < 8; row++) {
			TextRenderer.drawText(graphics, 200, valueY, Graphics.HCENTER, GameState.whiteLetters2, String.valueOf(GameState.keyTableValues[row]), GameState.charWidths, GameState.alphabet, 13, true);
			valueY += 30;
		}
	}

	/**
	 * Purchase animation (13): menu background, title, the scene at y 100 and the animation at
	 * (120, 190), advanced 200 ms per paint. handleShopKey sets screenTimer at the purchase, so
	 * after 3.5 s the shop returns with its images reloaded.
	 */
	private void drawCarAnimation(Graphics graphics) {
		graphics.drawImage(GameState.backdropImage, 0, 0, 20);
		graphics.drawImage(GameState.titleImage, 0, 0, 20);
		graphics.drawImage(GameState.backgroundImage, 0, 100, 20);
		
		animationSprite.x = 120;
		animationSprite.y = 190;
		animationSprite.update(200L);
		animationSprite.draw(graphics);
		
		if (System.currentTimeMillis() - GameState.screenTimer >= 3500L) {
			GameState.screenTimer = System.currentTimeMillis();
			currentScreen = 17;
			loadScreenImages();
		}
	}

	/**
	 * Shared by screens 15, 20 and 24, which differ only in textIndex (52, 49 and 64). Entries 50
	 * and 51 label the two soft keys in the bottom corners: one left-aligned at x 9, the other
	 * centred 20 px from the right edge.
	 */
	private void drawTextScreen(Graphics graphics, int textIndex) {
		graphics.drawImage(GameState.backgroundImage, 0, 0, 20);
		graphics.drawImage(GameState.titleImage, 0, 0, 20);
		
		int y = GameState.textStartY;
		
		String[] lines = new String[10];
		lines[0] = textTable.get(textIndex);
		String[] wrapped = wrapText(lines, GameState.textWrapWidth, 1);
		
		for (byte lineIndex = 0; lineIndex < wrappedLineCount; lineIndex++) {
			TextRenderer.drawText(graphics, getWidth() / 2, y, Graphics.HCENTER, GameState.whiteLetters2, wrapped[lineIndex], GameState.charWidths, GameState.alphabet, 13, true);
			y += 12;
		}
		
		TextRenderer.drawText(graphics, 9, getHeight() - 15, Graphics.LEFT, GameState.whiteLetters2, textTable.get(50), GameState.charWidths, GameState.alphabet, 13, true);
		TextRenderer.drawText(graphics, getWidth() - 20, getHeight() - 15, Graphics.HCENTER, GameState.whiteLetters2, textTable.get(51), GameState.charWidths, GameState.alphabet, 13, true);
	}

	/**
	 * Same as drawCarAnimation, for screen 14 and the animation handleShopKey built from the other
	 * file.
	 */
	private void drawGirlAnimation(Graphics graphics) {
		graphics.drawImage(GameState.backdropImage, 0, 0, 20);
		graphics.drawImage(GameState.titleImage, 0, 0, 20);
		graphics.drawImage(GameState.backgroundImage, 0, 100, 20);
		
		animationSprite.x = 120;
		animationSprite.y = 190;
		animationSprite.update(200L);
		animationSprite.draw(graphics);
		
		if (System.currentTimeMillis() - GameState.screenTimer >= 3500L) {
			GameState.screenTimer = System.currentTimeMillis();
			currentScreen = 17;
			loadScreenImages();
		}
	}

	/**
	 * Purchase screen (17). Text 56 appears when credits fall short of the highlighted item's
	 * price, the same 1,000,000 and 5,000 that handleShopKey charges.
	 */
	private void drawShop(Graphics graphics) {
		// Item 0's missing-funds text goes at y 60 and item 1's at y 240, each placed near its own
		// item.
		graphics.drawImage(GameState.backgroundImage, 0, 0, 20);
		graphics.setColor(16776960);
		
		if (selectedIndex == 0) {
			if (credits < 1000000) {
				TextRenderer.drawText(graphics, getWidth() / 2, 60, Graphics.HCENTER, GameState.whiteLetters2, textTable.get(56), GameState.charWidths, GameState.alphabet, 13, true);
			}
			
			// Two nested rectangles, the second inset by 1 px on each side, give a 2 px frame
			// around the highlighted item.
			graphics.drawRect(GameState.selectionRectFirst[0], GameState.selectionRectFirst[1], GameState.selectionRectFirst[2], GameState.selectionRectFirst[3]);
			graphics.drawRect(GameState.selectionRectFirst[0] + 1, GameState.selectionRectFirst[1] + 1, GameState.selectionRectFirst[2] - 2, GameState.selectionRectFirst[3] - 2);
		} else {
			if (credits < 5000) {
				TextRenderer.drawText(graphics, getWidth() / 2, 240, Graphics.HCENTER, GameState.whiteLetters2, textTable.get(56), GameState.charWidths, GameState.alphabet, 13, true);
			}
			
			graphics.drawRect(GameState.selectionRectSecond[0], GameState.selectionRectSecond[1], GameState.selectionRectSecond[2], GameState.selectionRectSecond[3]);
			graphics.drawRect(GameState.selectionRectSecond[0] + 1, GameState.selectionRectSecond[1] + 1, GameState.selectionRectSecond[2] - 2, GameState.selectionRectSecond[3] - 2);
		}
		
		graphics.drawImage(GameState.exitArrowImage, 1, 309, 20);
	}
	
	/**
	 * Runs on the paint thread and holds the canvas lock, the same lock run holds during set-up.
	 * Each branch draws a whole screen, and the timed screens also change state, so one paint may
	 * end with a new currentScreen that the next paint draws. The language menu (22) draws through
	 * drawMainMenu like the other menus, and an unlisted value draws nothing.
	 */
	public final synchronized void paint(Graphics graphics) {
		switch (currentScreen) {
			case 0:
			case 21:
				drawSplash(graphics);
				return;
			case 1:
			case 11:
			case 16:
			case 18:
			case 23:
				drawMainMenu(graphics);
				return;
			case 2:
				drawPoker(graphics);
				return;
			case 3:
				drawBlackjack(graphics);
				return;
			case 4:
				drawBaccarat(graphics);
				return;
			case 5:
				drawSlots(graphics);
				return;
			case 6:
				drawRaceState(graphics);
				return;
			case 7:
				drawGameChooser(graphics);
				break;
			case 8:
				drawCover(graphics);
				return;
			case 9:
				drawCredits(graphics);
				return;
			case 10:
				drawKeyTable(graphics);
				return;
			case 12:
				drawGameIntro(graphics);
				return;
			case 13:
				drawCarAnimation(graphics);
				return;
			case 14:
				drawGirlAnimation(graphics);
				return;
			case 15:
				drawTextScreen(graphics, 52);
				return;
			case 17:
				drawShop(graphics);
				return;
			case 19:
				drawRulesPages(graphics);
				return;
			case 20:
				drawTextScreen(graphics, 49);
				return;
			case 22:
				drawMainMenu(graphics);
				return;
			case 24:
				drawTextScreen(graphics, 64);
				return;
			default:
				break;
		}
	}

	/**
	 * Rules pages (19): textLineCount entries from textStartIndex, each wrapped and spaced 12 px
	 * from menuOffsetY. Only lines between y 120 and 240 are drawn, so scrolling menuOffsetY
	 * brings the rest into view. Icon frames are 1-based, hence selectedIndex + 1.
	 */
	private void drawRulesPages(Graphics graphics) {
		// The black band from y 118, 172 px high, covers the text from the previous paint, since
		// lines are drawn only where they fall between 120 and 240.
		graphics.drawImage(GameState.backgroundImage, 0, 0, 20);
		GameState.iconsSheet.drawFrame(graphics, selectedIndex + 1, 73, 32, GameState.gamesIconsImage.getHeight() / 5, GameState.gamesIconsImage.getWidth());
		graphics.drawImage(GameState.gamesArrowImage, 151, 38, 20);
		graphics.drawImage(GameState.exitArrowImage, 1, 309, 20);
		
		int menuY = menuOffsetY;
		int textIndex = textStartIndex;
		graphics.setColor(0);
		graphics.fillRect(0, 118, getWidth(), 172);
		
		for (int i = 0; i < textLineCount; i++) {
			// The step before each entry leaves a 12 px blank line between entries. With
			// menuOffsetY at 108, the first line lands at y 120.
			menuY += 12;
			String[] lines = new String[20];
			lines[0] = textTable.get(textIndex + i);
			String[] wrapped = wrapText(lines, GameState.textWrapWidth, 1);
			
			for (byte lineIndex = 0; lineIndex < wrappedLineCount; lineIndex++) {
				// Lines outside the band are skipped but still counted, so scrolling brings them
				// in by changing only the start position.
				if (menuY >= 120 && menuY <= 240) {
					TextRenderer.drawText(graphics, 12, menuY, Graphics.LEFT, GameState.whiteLetters2, wrapped[lineIndex].trim(), GameState.charWidths, GameState.alphabet, 13, true);
				}
				
				menuY += 12;
			}
		}
	}

	/**
	 * Game intro (12): shows the chosen game's icon and blinks text entry 57 every 300 ms.
	 * handleGameChooserKey sets screenTimer before switching here, so after 3 s the game itself
	 * opens and loads its images.
	 */
	private void drawGameIntro(Graphics graphics) {
		graphics.drawImage(GameState.backgroundImage, 0, 0, 20);
		GameState.iconsSheet.drawFrame(graphics, GameState.gameOrder[1], 73, 97, GameState.gamesIconsImage.getHeight() / 5, GameState.gamesIconsImage.getWidth());
		
		if (GameState.blinkOn) {
			TextRenderer.drawText(graphics, 130, 192, Graphics.HCENTER, GameState.redLetters, textTable.get(57), GameState.altCharWidths, GameState.alphabet, 13, false);
		}
		
		if (System.currentTimeMillis() - blinkTimer >= 300L) {
			blinkTimer = System.currentTimeMillis();
			GameState.blinkOn = !GameState.blinkOn;
		}
		
		if (System.currentTimeMillis() - GameState.screenTimer >= 3000L) {
			GameState.screenTimer = System.currentTimeMillis();
			currentScreen = returnScreen;
			loadScreenImages();
		}
	}

	/**
	 * Draws the menu while the chip cursor slides. Moving up, selectedIndex is already the target
	 * and is drawn red; moving down, previousSelection stays red until the slide ends. Each paint
	 * moves menuCursorY 8 px in menuScrollDir and counts menuAnimStep. After five steps (40 px,
	 * the spacing between entries) menuMoving is cleared and drawMainMenu draws the still menu.
	 * From the handlers' 112, the chip sits 8 px above entry 0 at y 120.
	 */
	private void drawMenuItems(Graphics graphics) {
		int y = 120;
		
		for (byte index = 0; index < menuItems.length; index++) {
			if (GameState.menuScrollDir == -1) {
				if (index == selectedIndex) {
					graphics.drawImage(GameState.pokerChipImage, 26, GameState.menuCursorY, 20);
					GameState.menuSheet.drawFrame(graphics, 2, 20, y - 7, GameState.menuButtonImage.getHeight(), GameState.menuButtonImage.getWidth() / 2);
					TextRenderer.drawText(graphics, getWidth() / 2, y, Graphics.HCENTER, GameState.redLetters2, textTable.get(menuItems[index]), GameState.charWidths, GameState.alphabet, 13, true);
				} else {
					GameState.menuSheet.drawFrame(graphics, 1, 20, y - 7, GameState.menuButtonImage.getHeight(), GameState.menuButtonImage.getWidth() / 2);
					TextRenderer.drawText(graphics, getWidth() / 2, y, Graphics.HCENTER, GameState.whiteLetters2, textTable.get(menuItems[index]), GameState.charWidths, GameState.alphabet, 13, true);
				}
			} else if (index == previousSelection) {
				graphics.drawImage(GameState.pokerChipImage, 26, GameState.menuCursorY, 20);
				GameState.menuSheet.drawFrame(graphics, 2, 20, y - 7, GameState.menuButtonImage.getHeight(), GameState.menuButtonImage.getWidth() / 2);
				TextRenderer.drawText(graphics, getWidth() / 2, y, Graphics.HCENTER, GameState.redLetters2, textTable.get(menuItems[index]), GameState.charWidths, GameState.alphabet, 13, true);
			} else {
				GameState.menuSheet.drawFrame(graphics, 1, 20, y - 7, GameState.menuButtonImage.getHeight(), GameState.menuButtonImage.getWidth() / 2);
				TextRenderer.drawText(graphics, getWidth() / 2, y, Graphics.HCENTER, GameState.whiteLetters2, textTable.get(menuItems[index]), GameState.charWidths, GameState.alphabet, 13, true);
			}
			
			y += 40;
		}
		
		// The 1 ms threshold is passed on practically every paint, so the slide advances once per
		// frame.
		if (System.currentTimeMillis() - GameState.screenTimer >= 1L) {
			GameState.screenTimer = System.currentTimeMillis();
			GameState.menuAnimStep++;
			GameState.menuCursorY += GameState.menuScrollDir * 8;
			
			if (GameState.menuAnimStep > 4) {
				GameState.menuMoving = false;
			}
		}
	}

	/**
	 * Draws every menu screen, with buttons 40 px apart from y 120. When track 0 reports state 0,
	 * the menu music is stopped and restarted through playMusic, which does nothing while sound is
	 * off. Only screens 11, 16 and 23 show the exit arrow; they are the menus whose back key
	 * handleMainMenuKey acts on.
	 */
	private void drawMainMenu(Graphics graphics) {
		int y = 120;
		
		if (0 == soundManager.getState((byte) 0)) {
			soundManager.stop((byte) 0);
			playMusic((byte) 0, "/Menu.mid");
		}
		
		graphics.drawImage(GameState.backgroundImage, 0, 0, 20);
		graphics.drawImage(GameState.titleImage, 0, 0, 20);
		
		if (23 == currentScreen || 11 == currentScreen || currentScreen == 16) {
			graphics.drawImage(GameState.exitArrowImage, 1, 309, 20);
		}
		
		if (GameState.menuMoving) {
			drawMenuItems(graphics);
			return;
		}
		
		for (byte index = 0; index < menuItems.length; index++) {
			GameState.menuSheet.drawFrame(graphics, 1, 20, y - 7, GameState.menuButtonImage.getHeight(), GameState.menuButtonImage.getWidth() / 2);
			
			if (index == selectedIndex) {
				graphics.drawImage(GameState.pokerChipImage, 26, GameState.menuCursorY, 20);
				TextRenderer.drawText(graphics, getWidth() / 2, y, Graphics.HCENTER, GameState.redLetters2, textTable.get(menuItems[index]), GameState.charWidths, GameState.alphabet, 13, true);
			} else {
				TextRenderer.drawText(graphics, getWidth() / 2, y, Graphics.HCENTER, GameState.whiteLetters2, textTable.get(menuItems[index]), GameState.charWidths, GameState.alphabet, 13, true);
			}
			
			y += 40;
		}
	}

	/**
	 * Cover (8): a white background with Cover.png, then after 3 s the intro text screen 24.
	 */
	private void drawCover(Graphics graphics) {
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		graphics.drawImage(GameState.logoImage, 0, 0, 20);
		
		if (System.currentTimeMillis() - GameState.screenTimer >= 3000L) {
			GameState.screenTimer = System.currentTimeMillis();
			currentScreen = 24;
			loadScreenImages();
		}
	}
	
	/**
	 * Splash (0 and 21). After 3 s, with no language record, the language menu (22) opens with its
	 * entry list and with the language names loaded into the table; with a record, the cover (8)
	 * opens.
	 */
	private void drawSplash(Graphics graphics) {
		if (splashMode == 0) {
			graphics.setColor(16777215);
			graphics.fillRect(0, 0, getWidth(), getHeight());
			graphics.drawImage(GameState.logoImage, 25, 60, 20);
		} else {
			graphics.setColor(0);
			graphics.fillRect(0, 0, getWidth(), getHeight());
			graphics.drawImage(GameState.logoImage, 35, 110, 20);
		}

		if (System.currentTimeMillis() - GameState.screenTimer >= 3000L) {
			GameState.screenTimer = System.currentTimeMillis();
			currentScreen = languageStore.recordCount == 0 ? (byte) 22 : (byte) 8;
			
			// The names file is loaded only for the language menu. The cover path keeps the text
			// file that run loaded.
			if (currentScreen == 22) {
				menuItems = GameState.languageMenu;
				loadUnicodeText();
			}
			
			loadScreenImages();
		}
	}

	/**
	 * Loads the file of language names that the language menu shows; with GameState.russian set,
	 * it reads its own file. Exceptions are swallowed.
	 */
	private void loadUnicodeText() {
		try {
			String file = "/unicode.txt";
			
			if (GameState.russian) {
				file = "/unicode_Lan_ru.txt";
			}
			
			InputStream inputStream = getClass().getResourceAsStream(file);
			textTable.load(null, inputStream, 553, 46);
			inputStream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Game chooser (screen 7). gameOrder[1..5] hold the icon frames for the five positions, and
	 * gameOrder[1] is the one handleGameChooserKey starts.
	 */
	private void drawGameChooser(Graphics graphics) {
		// The arrow at (151, 103) points at position 1, the icon at (73, 97). The balance is shown
		// at the bottom as entry 54 with a colon, followed by the credits.
		graphics.drawImage(GameState.backgroundImage, 0, 0, 20);
		graphics.drawImage(GameState.titleImage, 0, 0, 20);
		graphics.drawImage(GameState.gamesArrowImage, 151, 103, 20);
		
		for (byte row = 1; row < 6; row++) {
			switch (row) {
				case 1:
					GameState.iconsSheet.drawFrame(graphics, GameState.gameOrder[row], 73, 97, GameState.gamesIconsImage.getHeight() / 5, GameState.gamesIconsImage.getWidth());
					break;
				case 2:
					GameState.iconsSheet.drawFrame(graphics, GameState.gameOrder[row], 0, 152, GameState.gamesIconsImage.getHeight() / 5, GameState.gamesIconsImage.getWidth());
					break;
				case 3:
					GameState.iconsSheet.drawFrame(graphics, GameState.gameOrder[row], 23, 230, GameState.gamesIconsImage.getHeight() / 5, GameState.gamesIconsImage.getWidth());
					break;
				case 4:
					GameState.iconsSheet.drawFrame(graphics, GameState.gameOrder[row], 124, 230, GameState.gamesIconsImage.getHeight() / 5, GameState.gamesIconsImage.getWidth());
					break;
				case 5:
					GameState.iconsSheet.drawFrame(graphics, GameState.gameOrder[row], 137, 152, GameState.gamesIconsImage.getHeight() / 5, GameState.gamesIconsImage.getWidth());
					break;
			}
		}
		
		graphics.drawImage(GameState.exitArrowImage, 1, 309, 20);
		TextRenderer.drawText(graphics, 80, 293, Graphics.LEFT, GameState.redLetters, new StringBuffer().append(textTable.get(54)).append(":").toString(), GameState.altCharWidths, GameState.alphabet, 13, false);
		TextRenderer.drawText(graphics, 130, 293, Graphics.LEFT, GameState.whiteLetters, String.valueOf(credits), GameState.altCharWidths, GameState.alphabet, 13, false);
	}

	/**
	 * Slots screen. Each reel is a strip read from an offset 0..46. Rows offset, offset + 1 and
	 * offset + 2 are shown, and offset + 1 is the pay line, so each strip needs 49 entries.
	 */
	private void drawSlots(Graphics graphics) {
		// Rows offset+2, offset+1 and offset are drawn top to bottom, 28 px apart from y 141, so
		// the pay line (offset+1) is the middle row at y 169. The left and right reels read
		// sideReels and the middle reel reads centerReel; each symbol is a frame of a sheet six
		// frames high.
		int y = 141;
		
		for (byte reel = 2; reel >= 0; reel--) {
			GameState.symbolsSheet.drawFrame(graphics, GameState.sideReels[GameState.leftReelOffset + reel], 7, y, GameState.symbolsImage.getHeight() / 6, GameState.symbolsImage.getWidth());
			GameState.symbolsSheet.drawFrame(graphics, GameState.sideReels[GameState.rightReelOffset + reel], 44, y, GameState.symbolsImage.getHeight() / 6, GameState.symbolsImage.getWidth());
			GameState.symbolsSheet.drawFrame(graphics, GameState.centerReel[GameState.centerReelOffset + reel], 81, y, GameState.symbolsImage.getHeight() / 6, GameState.symbolsImage.getWidth());
			y += 28;
		}
		
		// The glass, background frame and bars are drawn after the symbols, so the reels show only
		// through the window the background leaves open.
		graphics.drawImage(GameState.glassImage, 7, 143, 20);
		graphics.drawImage(GameState.slotsBackgroundImage, 0, 0, 20);
		graphics.drawImage(GameState.infoBarImage, 2, 28, 20);
		graphics.drawImage(GameState.infoBarImage, 2, 234, 20);
		graphics.drawImage(GameState.betButtonImage, 75, 288, 20);
		graphics.drawImage(GameState.betButtonImage, 28, 288, 20);
		graphics.drawImage(GameState.dealButtonImage, 158, 288, 20);
		graphics.drawImage(GameState.creditButtonImage, 126, 283, 20);
		graphics.drawImage(GameState.exitArrowImage, 1, 309, 20);
		graphics.setColor(16711680);
		// The red cursor frames the paytable column for the bet. It starts at slotCursor[0] and
		// moves slotCursor[1] px per unit of slotBet.
		graphics.drawRect(GameState.slotCursor[0] + GameState.slotCursor[1] * GameState.slotBet, GameState.slotCursor[2], GameState.slotCursor[3], GameState.slotCursor[4]);
		graphics.drawRect(GameState.slotCursor[0] + 1 + GameState.slotCursor[1] * GameState.slotBet, GameState.slotCursor[2] + 1, GameState.slotCursor[3] - 2, GameState.slotCursor[4] - 1);
		
		if (GameState.dealPressed) {
			GameState.dealSheet.drawFrame(graphics, 1, 182, 298, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
		} else {
			GameState.dealSheet.drawFrame(graphics, 2, 182, 298, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
		}
		
		if (GameState.betOnePressed) {
			GameState.betOneSheet.drawFrame(graphics, 1, 85, 292, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
		} else {
			GameState.betOneSheet.drawFrame(graphics, 2, 85, 292, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
		}
		
		if (GameState.betMaxPressed) {
			GameState.betMaxSheet.drawFrame(graphics, 1, 34, 292, GameState.betMaxTextImage.getHeight(), GameState.betMaxTextImage.getWidth() / 2);
		} else {
			GameState.betMaxSheet.drawFrame(graphics, 2, 34, 292, GameState.betMaxTextImage.getHeight(), GameState.betMaxTextImage.getWidth() / 2);
		}
		
		if (GameState.gameOver && GameState.blinkOn) {
			graphics.drawImage(GameState.gameOverImage, 80, 239, 20);
		}
		
		TextRenderer.drawText(graphics, 30, 28, Graphics.LEFT, GameState.whiteLetters, new StringBuffer().append(textTable.get(54)).append(":  ").append(String.valueOf(credits)).toString(), GameState.altCharWidths, GameState.alphabet, 13, false);
		TextRenderer.drawText(graphics, 140, 28, Graphics.LEFT, GameState.redLetters, new StringBuffer().append(textTable.get(55)).append(":  ").append(String.valueOf(GameState.slotBet)).toString(), GameState.altCharWidths, GameState.alphabet, 13, false);
		GameState.digitsSheet.drawFrame(graphics, GameState.slotBet, 134, 297, GameState.digitsImage.getHeight() / 2, GameState.digitsImage.getWidth() / 10);
		
		// The blink that flashes the game over image toggles every 120 ms.
		if (System.currentTimeMillis() - animationTimer >= 120L) {
			animationTimer = System.currentTimeMillis();
			GameState.blinkOn = !GameState.blinkOn;
		}
		
		// A spin runs while spinDelayMs is below 120. A step waits spinDelayMs since the last one
		// and adds 2 ms, starting from 20. The left reel moves while the delay is below 100, the
		// right while it is below 110 and the middle until the end, so they move 40, 45 and 50
		// steps and stop left, right, then middle. Paints come about every 100 ms, so at most one
		// step runs per paint.
		if (GameState.spinDelayMs < 120L) {
			if (System.currentTimeMillis() - GameState.screenTimer >= GameState.spinDelayMs) {
				GameState.screenTimer = System.currentTimeMillis();
				
				if (GameState.spinDelayMs < 100L) {
					GameState.leftReelOffset++;
				}
				
				if (GameState.spinDelayMs < 110L) {
					// The right reel runs the other way: it wraps from 0 to 46, while the others
					// wrap from 46 to 0.
					GameState.rightReelOffset--;
				}
				
				GameState.centerReelOffset++;
				
				if (GameState.rightReelOffset < 0) {
					GameState.rightReelOffset = 46;
				}
				
				if (GameState.leftReelOffset > 46) {
					GameState.leftReelOffset = 0;
				}
				
				if (GameState.centerReelOffset > 46) {
					GameState.centerReelOffset = 0;
				}
				
				GameState.spinDelayMs += 2L;
				return;
			}
		} else {
			// Pays only on the first paint after the stop, when slotWinnings is still 0 from the
			// spin key; the bet was charged when the spin started. Three matching middle-row
			// symbols pay 800, 80, 40, 25, 10 or 25 times slotBet for symbols 1..6. Otherwise two
			// 6s pay 10 times and one 6 pays 5 times. With bet 3 and three 2s, 240 is added.
			if (slotWinnings == 0) {
				if (GameState.sideReels[GameState.leftReelOffset + 1] == 1 && GameState.sideReels[GameState.rightReelOffset + 1] == 1 && GameState.centerReel[GameState.centerReelOffset + 1] == 1) {
					credits += GameState.slotBet * 800;
					slotWinnings += GameState.slotBet * 800;
					playMusic((byte) 0, "/Slot_Win.mid");
				} else if (GameState.sideReels[GameState.leftReelOffset + 1] == 2 && GameState.sideReels[GameState.rightReelOffset + 1] == 2 && GameState.centerReel[GameState.centerReelOffset + 1] == 2) {
					credits += GameState.slotBet * 80;
					slotWinnings += GameState.slotBet * 80;
					playMusic((byte) 0, "/Slot_Win.mid");
				} else if (GameState.sideReels[GameState.leftReelOffset + 1] == 3 && GameState.sideReels[GameState.rightReelOffset + 1] == 3 && GameState.centerReel[GameState.centerReelOffset + 1] == 3) {
					credits += GameState.slotBet * 40;
					slotWinnings += GameState.slotBet * 40;
					playMusic((byte) 0, "/Slot_Win.mid");
				} else if (GameState.sideReels[GameState.leftReelOffset + 1] == 4 && GameState.sideReels[GameState.rightReelOffset + 1] == 4 && GameState.centerReel[GameState.centerReelOffset + 1] == 4) {
					credits += GameState.slotBet * 25;
					slotWinnings += GameState.slotBet * 25;
					playMusic((byte) 0, "/Slot_Win.mid");
				} else if (GameState.sideReels[GameState.leftReelOffset + 1] == 5 && GameState.sideReels[GameState.rightReelOffset + 1] == 5 && GameState.centerReel[GameState.centerReelOffset + 1] == 5) {
					credits += GameState.slotBet * 10;
					slotWinnings += GameState.slotBet * 10;
					playMusic((byte) 0, "/Slot_Win.mid");
				} else if (GameState.sideReels[GameState.leftReelOffset + 1] == 6 && GameState.sideReels[GameState.rightReelOffset + 1] == 6 && GameState.centerReel[GameState.centerReelOffset + 1] == 6) {
					credits += GameState.slotBet * 25;
					slotWinnings += GameState.slotBet * 25;
					playMusic((byte) 0, "/Slot_Win.mid");
				} else if (GameState.sideReels[GameState.leftReelOffset + 1] == 6 && GameState.sideReels[GameState.rightReelOffset + 1] == 6 || GameState.sideReels[GameState.leftReelOffset + 1] == 6 && GameState.centerReel[GameState.centerReelOffset + 1] == 6 || GameState.sideReels[GameState.rightReelOffset + 1] == 6 && GameState.centerReel[GameState.centerReelOffset + 1] == 6) {
					credits += GameState.slotBet * 10;
					slotWinnings += GameState.slotBet * 10;
					playMusic((byte) 0, "/Slot_Win.mid");
				} else if (GameState.sideReels[GameState.leftReelOffset + 1] == 6 || GameState.sideReels[GameState.rightReelOffset + 1] == 6 || GameState.centerReel[GameState.centerReelOffset + 1] == 6) {
					credits += GameState.slotBet * 5;
					slotWinnings += GameState.slotBet * 5;
					playMusic((byte) 0, "/Slot_Win.mid");
				}
			}
			
			// A win keeps its text, entry 59 plus the amount, on screen until the next spin. A
			// spin with no pay, or the -1 set on entering slots, turns on the blinking game over
			// image instead.
			if (slotWinnings > 0) {
				TextRenderer.drawText(graphics, 120, 234, Graphics.HCENTER, GameState.whiteLetters, new StringBuffer().append(textTable.get(59)).append(" ").append(String.valueOf(slotWinnings)).toString(), GameState.altCharWidths, GameState.alphabet, 13, false);
				return;
			}
			
			GameState.gameOver = true;
		}
	}

	/**
	 * Race betting (raceState 1): the track, the horse list with fixed odds labels, the bet
	 * buttons and the six horse number buttons. The bet shows in units (raceBet) on the button and
	 * in credits (raceBet * 100) on the top bar. Every 200 ms the pressed flags clear and the
	 * blink toggles, so a press flashes briefly.
	 */
	private void drawRaceBetting(Graphics graphics) {
		graphics.drawImage(GameState.tableBackgroundImage, 2, 47, 20);
		graphics.drawImage(GameState.tableTopImage, 2, 47, 20);
		graphics.drawImage(GameState.horsesBackgroundMaskImage, 0, 0, 20);
		graphics.drawImage(GameState.infoBarImage, 2, 29, 20);
		graphics.drawImage(GameState.infoBarImage, 2, 233, 20);
		graphics.drawImage(GameState.betButtonImage, 75, 288, 20);
		graphics.drawImage(GameState.exitArrowImage, 1, 309, 20);
		graphics.drawImage(GameState.creditButtonImage, 126, 283, 20);
		graphics.drawImage(GameState.betButtonImage, 28, 288, 20);
		graphics.drawImage(GameState.mediumButtonImage, 158, 288, 20);
		
		if (GameState.betOnePressed) {
			GameState.betOneSheet.drawFrame(graphics, 1, 85, 292, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
		} else {
			GameState.betOneSheet.drawFrame(graphics, 2, 85, 292, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
		}
		
		if (GameState.betMaxPressed) {
			GameState.betMaxSheet.drawFrame(graphics, 1, 34, 292, GameState.betMaxTextImage.getHeight(), GameState.betMaxTextImage.getWidth() / 2);
		} else {
			GameState.betMaxSheet.drawFrame(graphics, 2, 34, 292, GameState.betMaxTextImage.getHeight(), GameState.betMaxTextImage.getWidth() / 2);
		}
		
		if (GameState.rebetPressed) {
			GameState.rebetSheet.drawFrame(graphics, 1, 163, 299, GameState.rebetImage.getHeight(), GameState.rebetImage.getWidth() / 2);
		} else {
			GameState.rebetSheet.drawFrame(graphics, 2, 163, 299, GameState.rebetImage.getHeight(), GameState.rebetImage.getWidth() / 2);
		}
		
		drawNumber(graphics, GameState.raceBet, true, 134, 297);
		TextRenderer.drawText(graphics, 30, 29, Graphics.LEFT, GameState.whiteLetters, new StringBuffer().append(textTable.get(54)).append(":  ").append(String.valueOf(credits)).toString(), GameState.altCharWidths, GameState.alphabet, 13, false);
		TextRenderer.drawText(graphics, 140, 29, Graphics.LEFT, GameState.redLetters, new StringBuffer().append(textTable.get(55)).append(":  ").append(String.valueOf(GameState.raceBet * 100)).toString(), GameState.altCharWidths, GameState.alphabet, 13, false);
		
		if (GameState.gameOver && GameState.blinkOn) {
			TextRenderer.drawText(graphics, getWidth() / 2, 233, Graphics.HCENTER, GameState.redLetters, textTable.get(58), GameState.altCharWidths, GameState.alphabet, 13, false);
		}
		
		int buttonX = 5;
		int y = 74;
		int numberX = 34;
		
		// Rows are 27 px apart from y 74: the number digit, the horse name (entry index + 2) and
		// the odds label. Along the bottom, each button's frame comes from horseReady (2 for the
		// selected horse), with the horse numbers 39 px apart.
		for (byte index = 0; index < 6; index++) {
			GameState.horseSheet.drawFrame(graphics, GameState.horseReady[index], buttonX, 251, GameState.buttonHorseImage.getHeight(), GameState.buttonHorseImage.getWidth() / 2);
			GameState.digitsSheet.drawFrame(graphics, index + 1, 10, y + 4, GameState.digitsImage.getHeight() / 2, GameState.digitsImage.getWidth() / 10);
			
			switch (index) {
				case 0:
					TextRenderer.drawText(graphics, 210, y, Graphics.HCENTER, GameState.redLetters2, "8/2", GameState.charWidths, GameState.alphabet, 13, true);
					break;
				case 1:
					TextRenderer.drawText(graphics, 210, y, Graphics.HCENTER, GameState.redLetters2, "9/1", GameState.charWidths, GameState.alphabet, 13, true);
					break;
				case 2:
					TextRenderer.drawText(graphics, 210, y, Graphics.HCENTER, GameState.redLetters2, "6/1", GameState.charWidths, GameState.alphabet, 13, true);
					break;
				case 3:
					TextRenderer.drawText(graphics, 210, y, Graphics.HCENTER, GameState.redLetters2, "18/4", GameState.charWidths, GameState.alphabet, 13, true);
					break;
				case 4:
					TextRenderer.drawText(graphics, 210, y, Graphics.HCENTER, GameState.redLetters2, "5/2", GameState.charWidths, GameState.alphabet, 13, true);
					break;
				case 5:
					TextRenderer.drawText(graphics, 210, y, Graphics.HCENTER, GameState.redLetters2, "10/1", GameState.charWidths, GameState.alphabet, 13, true);
					break;
			}
			
			if (index == selectedIndex) {
				TextRenderer.drawText(graphics, 100, y, Graphics.HCENTER, GameState.redLetters2, textTable.get(index + 2), GameState.charWidths, GameState.alphabet, 13, true);
				TextRenderer.drawText(graphics, numberX, 270, Graphics.HCENTER, GameState.whiteLetters, String.valueOf(index + 1), GameState.altCharWidths, GameState.alphabet, 13, false);
			} else {
				TextRenderer.drawText(graphics, 100, y, Graphics.HCENTER, GameState.whiteLetters2, textTable.get(index + 2), GameState.charWidths, GameState.alphabet, 13, true);
				TextRenderer.drawText(graphics, numberX, 270, Graphics.HCENTER, GameState.redLetters, String.valueOf(index + 1), GameState.altCharWidths, GameState.alphabet, 13, false);
			}
			
			numberX += 39;
			buttonX += GameState.buttonHorseImage.getWidth() / 2 + 3;
			y += 27;
		}
		
		if (System.currentTimeMillis() - GameState.screenTimer >= 200L) {
			GameState.screenTimer = System.currentTimeMillis();
			GameState.blinkOn = !GameState.blinkOn;
			GameState.betOnePressed = false;
			GameState.betMaxPressed = false;
			GameState.rebetPressed = false;
		}
	}

	/**
	 * Race in progress (raceState 2): draws the track through drawRace, then the horses, then the
	 * bars over them. It settles and resets the race on timers measured from screenTimer, which
	 * drawRace sets when raceStep reaches 9.
	 */
	private void drawRaceRun(Graphics graphics) {
		drawRace(graphics);
		
		// While the horses still stand, the start line is drawn at its starting position.
		if (horseSprites[0].state == 0) {
			graphics.drawImage(GameState.finalLineImage, GameState.finishLineStartX, GameState.finishLineY, 20);
		}
		
		for (byte index = 0; index < 6; index++) {
			horseSprites[index].update(100L);
			horseSprites[index].draw(graphics);
		}
		
		graphics.drawImage(GameState.horsesBackgroundMaskImage, 0, 0, 20);
		graphics.drawImage(GameState.infoBarImage, 2, 29, 20);
		graphics.drawImage(GameState.infoBarImage, 2, 233, 20);
		graphics.drawImage(GameState.exitArrowImage, 1, 309, 20);
		TextRenderer.drawText(graphics, 30, 29, Graphics.LEFT, GameState.whiteLetters, new StringBuffer().append(textTable.get(54)).append(":  ").append(String.valueOf(credits)).toString(), GameState.altCharWidths, GameState.alphabet, 13, false);
		TextRenderer.drawText(graphics, 140, 29, Graphics.LEFT, GameState.redLetters, new StringBuffer().append(textTable.get(55)).append(":  ").append(String.valueOf(GameState.raceBet * 100)).toString(), GameState.altCharWidths, GameState.alphabet, 13, false);
		
		int buttonX = 5;
		int numberX = 34;
		
		for (byte index = 0; index < 6; index++) {
			GameState.horseSheet.drawFrame(graphics, GameState.horseReady[index], buttonX, 251, GameState.buttonHorseImage.getHeight(), GameState.buttonHorseImage.getWidth() / 2);
			buttonX += GameState.buttonHorseImage.getWidth() / 2 + 3;
			
			if (index == selectedIndex) {
				TextRenderer.drawText(graphics, numberX, 270, Graphics.HCENTER, GameState.whiteLetters, String.valueOf(index + 1), GameState.altCharWidths, GameState.alphabet, 13, false);
			} else {
				TextRenderer.drawText(graphics, numberX, 270, Graphics.HCENTER, GameState.redLetters, String.valueOf(index + 1), GameState.altCharWidths, GameState.alphabet, 13, false);
			}
			
			numberX += 39;
		}
		
		// The horse with the highest score wins; ties go to the later horse.
		if (System.currentTimeMillis() - GameState.screenTimer >= 1000L && GameState.raceStep > 9 && raceWinner == 0) {
			// Starting bestScore at -54 lets the first horse set it unless its score is lower
			// still. Each score is set back to 0 after it is read, ready for the next race.
			int bestScore = -54;
			
			for (byte index = 0; index < 6; index++) {
				if (bestScore <= GameState.horseScores[index]) {
					bestScore = GameState.horseScores[index];
					raceWinner = index + 1;
				}
				
				GameState.horseScores[index] = 0;
			}
		}
		
		if (System.currentTimeMillis() - GameState.screenTimer >= 1000L && GameState.raceStep > 9 && raceWinner != 0) {
			// The payout runs once, guarded by racePayoutDone, although this block is reached on
			// every paint. It returns the stake, raceBet * 100, plus a multiple of it for the
			// winning horse: 4, 9, 6, 4, 2 and 10 for horses 1..6. A 3-unit bet on horse 2 adds
			// 300 + 2700 = 3000.
			if (raceWinner == selectedIndex + 1) {
				GameState.infoSheet.drawFrame(graphics, 4, 47, 239, GameState.infoTextImage.getHeight() / 6, GameState.infoTextImage.getWidth());
				
				if (!GameState.racePayoutDone) {
					switch (raceWinner) {
						case 1:
							credits += GameState.raceBet * 100 + 4 * (GameState.raceBet * 100);
							break;
						case 2:
							credits += GameState.raceBet * 100 + 9 * (GameState.raceBet * 100);
							break;
						case 3:
							credits += GameState.raceBet * 100 + 6 * (GameState.raceBet * 100);
							break;
						case 4:
							credits += GameState.raceBet * 100 + 4 * (GameState.raceBet * 100);
							break;
						case 5:
							credits += GameState.raceBet * 100 + 2 * (GameState.raceBet * 100);
							break;
						case 6:
							credits += GameState.raceBet * 100 + 10 * (GameState.raceBet * 100);
							break;
					}
					
					GameState.racePayoutDone = true;
				}
			} else {
				// A loss shows entry 53 followed by the winner's number.
				TextRenderer.drawText(graphics, 70, 233, Graphics.LEFT, GameState.redLetters, new StringBuffer().append(textTable.get(53)).append(" ").append(raceWinner).toString(), GameState.altCharWidths, GameState.alphabet, 13, false);
			}
		}
		
		// Seven seconds after step 9, the horses go back to the start grid, each 16 px lower and
		// 13 px further left than the one before. The track and both lines reset, and raceState
		// returns to betting with raceBet 0; pendingRaceBet is kept for rebet.
		if (System.currentTimeMillis() - GameState.screenTimer >= 7000L && GameState.raceStep > 9) {
			int y = 144;
			int x = 113;
			
			for (byte index = 0; index < 6; index++) {
				horseSprites[index].x = x;
				horseSprites[index].y = y;
				horseSprites[index].setState(0);
				y += 16;
				x -= 13;
			}
			
			GameState.trackX = GameState.trackResetX;
			GameState.raceStep = 0;
			GameState.finishLineEndX = GameState.finishLineEndResetX;
			GameState.finishLineStartX = GameState.finishLineStartResetX;
			raceWinner = 0;
			GameState.raceState = 1;
			GameState.gameOver = true;
			GameState.raceBet = 0;
		}
	}

	/**
	 * Dispatches on raceState. In state 2 the horses stand for 7 s after raceStartTime. Then the
	 * music stops and each horse whose horseStartFlags entry is 0 is set running, a check that
	 * repeats on every paint after that.
	 */
	private void drawRaceState(Graphics graphics) {
		switch (GameState.raceState) {
			case 1:
				drawRaceBetting(graphics);
				return;
			case 2:
				if (System.currentTimeMillis() - GameState.raceStartTime >= 7000L) {
					soundManager.stop((byte) 0);
					
					for (byte index = 0; index < 6; index++) {
						if (GameState.horseStartFlags[index] == 0) {
							horseSprites[index].setState(1);
						}
					}
				}
				
				drawRaceRun(graphics);
				break;
		}
	}

	/**
	 * While the horses run and raceStep is at most 9, the track scrolls left 14 px every 60 ms. A
	 * second copy of the background is drawn to the right once the first has moved left of 0. Each
	 * time a full background width has passed trackResetX, the track wraps and one race step runs.
	 * After step 9 the track stops, the finish line is drawn at finishLineX and every horse moves
	 * 10 px right per paint.
	 */
	private void drawRace(Graphics graphics) {
		graphics.drawImage(GameState.horsesBackgroundImage, GameState.trackX, 46, 20);
		
		if (horseSprites[0].state == 1 && GameState.raceStep <= 9) {
			if (GameState.trackX < 0) {
				graphics.drawImage(GameState.horsesBackgroundImage, GameState.trackX + GameState.horsesBackgroundImage.getWidth(), 46, 20);
			}
			
			// The finish line scrolls in during step 9, and the start line scrolls out during
			// steps 0 and 1.
			if (GameState.raceStep > 8) {
				graphics.drawImage(GameState.finalLineImage, GameState.finishLineEndX, GameState.finishLineY, 20);
			}
			
			if (GameState.raceStep < 2) {
				graphics.drawImage(GameState.finalLineImage, GameState.finishLineStartX, GameState.finishLineY, 20);
			}
			
			// For five paints after each step, the first chosen horse moves 3 px forward and the
			// other two move 3 px back, 15 px in all.
			if (GameState.horseShiftCount <= 4 && GameState.raceStep > 0) {
				horseSprites[GameState.chosenHorses[0]].x += 3;
				horseSprites[GameState.chosenHorses[1]].x -= 3;
				horseSprites[GameState.chosenHorses[2]].x -= 3;
				GameState.horseShiftCount++;
			}
			
			if (System.currentTimeMillis() - GameState.trackScrollTime >= 60L) {
				GameState.trackScrollTime = System.currentTimeMillis();
				GameState.trackX -= 14;
				
				if (GameState.raceStep > 8) {
					GameState.finishLineEndX -= 14;
				}
				
				if (GameState.raceStep < 2) {
					GameState.finishLineStartX -= 14;
				}
				
				if (GameState.trackX + GameState.horsesBackgroundImage.getWidth() <= GameState.trackResetX) {
					GameState.trackX = GameState.trackResetX;
					GameState.raceStep++;
					
					// chosenHorses is cleared first so isHorseChosen does not reject horses picked on
					// the previous step; only this step's earlier picks are excluded.
					for (byte index = 0; index < 3; index++) {
						GameState.chosenHorses[index] = -1;
					}
					
					// Each step gives one random horse +1 and two other horses -1. The loops draw
					// again until the horse differs from those already picked this step. The first
					// pick needs no check, since all three slots are -1.
					GameState.chosenHorses[0] = randomCard(0, 5);
					GameState.horseScores[GameState.chosenHorses[0]]++;
					
					for (cardDraw = randomCard(0, 5); isHorseChosen(cardDraw); cardDraw = randomCard(0, 5)) {
					}
					
					GameState.chosenHorses[1] = cardDraw;
					GameState.horseScores[GameState.chosenHorses[1]]--;
					
					for (cardDraw = randomCard(0, 5); isHorseChosen(cardDraw); cardDraw = randomCard(0, 5)) {
					}
					
					GameState.chosenHorses[2] = cardDraw;
					GameState.horseScores[GameState.chosenHorses[2]]--;
					GameState.horseShiftCount = 0;
					
					// Step 9 restarts screenTimer, the reference for drawRaceRun's 1 s winner pick
					// and 7 s reset.
					if (GameState.raceStep == 9) {
						GameState.screenTimer = System.currentTimeMillis();
					}
				}
			}
		} else if (horseSprites[0].state == 1) {
			graphics.drawImage(GameState.finalLineImage, GameState.finishLineX, GameState.finishLineY, 20);
			
			for (byte index = 0; index < 6; index++) {
				horseSprites[index].x += 10;
			}
		}
	}

	/**
	 * Baccarat screen and its timed dealing. baccaratSide is the bet: 0 a tie, 1 the right hand, 2
	 * the left hand. baccaratState is 1 idle, 2 dealing, 3 tie refunded, 4 win, 5 loss. The timed
	 * work waits 4 s from screenTimer and then runs once per 400 ms.
	 */
	private void drawBaccarat(Graphics graphics) {
		graphics.drawImage(GameState.baccaratBackgroundImage, 0, 0, 20);
		graphics.drawImage(GameState.infoBarImage, 2, 29, 20);
		graphics.drawImage(GameState.infoBarImage, 2, 233, 20);
		graphics.drawImage(GameState.dealButtonImage, 158, 288, 20);
		graphics.drawImage(GameState.mediumButtonImage, 22, 288, 20);
		graphics.drawImage(GameState.mediumButtonImage, 75, 288, 20);
		graphics.drawImage(GameState.exitArrowImage, 1, 309, 20);
		graphics.drawImage(GameState.creditButtonImage, 126, 283, 20);
		
		// The table image marks the hand that was bet on; side 0 (tie) shows neither image.
		switch (GameState.baccaratSide) {
			case 1:
				graphics.drawImage(GameState.tableBankerImage, 61, 132, 20);
				break;
			case 2:
				graphics.drawImage(GameState.tablePlayerImage, 61, 132, 20);
				break;
		}
		
		int x1 = 10;
		int x2 = 152;
		
		switch (GameState.baccaratState) {
			case 1:
				// With no bet, the game over image blinks with the 400 ms toggle below.
				if (GameState.baccaratBet == 0 && GameState.gameOver && GameState.blinkOn) {
					graphics.drawImage(GameState.gameOverImage, 80, 239, 20);
				}
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				// Cards are spread 20 px apart, from x 10 on the left and from x 152 on the right,
				// with each hand's total drawn above it.
				for (byte index = 0; index < GameState.leftBaccaratCount; index++) {
					GameState.cardsSheet.drawFrame(graphics, GameState.leftBaccaratCards[index], x1, 114, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					x1 += 20;
				}
				
				for (byte index = 0; index < GameState.rightBaccaratCount; index++) {
					GameState.cardsSheet.drawFrame(graphics, GameState.rightBaccaratCards[index], x2, 114, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					x2 += 20;
				}
				
				drawNumber(graphics, GameState.leftBaccaratTotal, false, 14, 105);
				drawNumber(graphics, GameState.rightBaccaratTotal, true, 210, 105);
				break;
		}
		
		if (GameState.betOnePressed) {
			GameState.betOneSheet.drawFrame(graphics, 1, 85, 292, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
		} else {
			GameState.betOneSheet.drawFrame(graphics, 2, 85, 292, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
		}
		
		if (GameState.dealPressed) {
			GameState.dealSheet.drawFrame(graphics, 1, 182, 298, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
		} else {
			GameState.dealSheet.drawFrame(graphics, 2, 182, 298, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
		}
		
		if (GameState.rebetPressed) {
			GameState.rebetSheet.drawFrame(graphics, 1, 27, 299, GameState.rebetImage.getHeight(), GameState.rebetImage.getWidth() / 2);
		} else {
			GameState.rebetSheet.drawFrame(graphics, 2, 27, 299, GameState.rebetImage.getHeight(), GameState.rebetImage.getWidth() / 2);
		}
		
		int textIndex = 0;
		
		// resultState picks the message: 3 gives entry 61, 4 entry 59 and 5 entry 60, and any
		// other value shows entry 0.
		switch (GameState.resultState) {
			case 3:
				textIndex = 61;
				break;
			case 4:
				textIndex = 59;
				break;
			case 5:
				textIndex = 60;
				break;
		}
		
		TextRenderer.drawText(graphics, 117, 234, Graphics.HCENTER, GameState.redLetters, textTable.get(textIndex), GameState.altCharWidths, GameState.alphabet, 13, false);
		TextRenderer.drawText(graphics, 30, 29, Graphics.LEFT, GameState.whiteLetters, new StringBuffer().append(textTable.get(54)).append(":  ").append(String.valueOf(credits)).toString(), GameState.altCharWidths, GameState.alphabet, 13, false);
		TextRenderer.drawText(graphics, 140, 29, Graphics.LEFT, GameState.redLetters, new StringBuffer().append(textTable.get(55)).append(":  ").append(String.valueOf(GameState.baccaratBet * 100)).toString(), GameState.altCharWidths, GameState.alphabet, 13, false);
		drawNumber(graphics, GameState.baccaratBet, true, 134, 297);
		
		if (System.currentTimeMillis() - GameState.screenTimer >= 4000L) {
			if (System.currentTimeMillis() - animationTimer >= 400L) {
				GameState.dealPressed = false;
				GameState.betOnePressed = false;
				GameState.rebetPressed = false;
				animationTimer = System.currentTimeMillis();
				GameState.blinkOn = !GameState.blinkOn;
				
				switch (GameState.baccaratState) {
					case 1:
						// Idle with no bet after a round: the side marker cycles 0, 1, 2 and back
						// to 0, one step per tick.
						if (GameState.baccaratBet == 0 && GameState.gameOver) {
							GameState.baccaratSide++;
							
							if (GameState.baccaratSide > 2) {
								GameState.baccaratSide = 0;
								return;
							}
						}
						break;
					case 2:
						// One card per tick, in the order left, right, left, right, with
						// isInBaccaratHand keeping any card from being dealt twice. Totals are
						// kept below 10 by one subtraction, which is enough because two values of
						// 0..9 sum to at most 18: 7 and 8 give 15, stored as 5.
						do {
							cardDraw = randomCard(1, 52);
						} while (isInBaccaratHand(cardDraw));
						
						if (GameState.leftBaccaratCount == 0) {
							GameState.leftBaccaratCards[0] = cardDraw;
							GameState.leftBaccaratCount++;
							GameState.leftBaccaratTotal += cardBaccaratValue(cardDraw);
							
							if (GameState.leftBaccaratTotal > 9) {
								GameState.leftBaccaratTotal -= 10;
								return;
							}
						} else if (GameState.leftBaccaratCount == 1 && GameState.rightBaccaratCount == 0) {
							GameState.rightBaccaratCards[0] = cardDraw;
							GameState.rightBaccaratCount++;
							GameState.rightBaccaratTotal += cardBaccaratValue(cardDraw);
							
							if (GameState.rightBaccaratTotal > 9) {
								GameState.rightBaccaratTotal -= 10;
								return;
							}
						} else if (GameState.leftBaccaratCount == 1) {
							GameState.leftBaccaratCards[1] = cardDraw;
							GameState.leftBaccaratCount++;
							GameState.leftBaccaratTotal += cardBaccaratValue(cardDraw);
							
							if (GameState.leftBaccaratTotal > 9) {
								GameState.leftBaccaratTotal -= 10;
								return;
							}
						} else if (GameState.leftBaccaratCount == 2 && GameState.rightBaccaratCount == 1) {
							GameState.rightBaccaratCards[1] = cardDraw;
							GameState.rightBaccaratCount++;
							GameState.rightBaccaratTotal += cardBaccaratValue(cardDraw);
							
							if (GameState.rightBaccaratTotal > 9) {
								GameState.rightBaccaratTotal -= 10;
								return;
							}
						} else if (GameState.leftBaccaratCount == 2 && GameState.rightBaccaratCount == 2) {
							// With two cards in each hand, screenTimer restarts, so the result
							// stays 4 s before the next tick resets the table.
							GameState.screenTimer = System.currentTimeMillis();
							
							// Both hands draw a third card only when both totals are 7 or less.
							// The settlement that follows is the same as the two-card one below.
							if (GameState.rightBaccaratTotal <= 7 && GameState.leftBaccaratTotal <= 7) {
								do {
									cardDraw = randomCard(1, 52);
								} while (isInBaccaratHand(cardDraw));
								
								GameState.leftBaccaratCards[2] = cardDraw;
								GameState.leftBaccaratCount++;
								GameState.leftBaccaratTotal += cardBaccaratValue(cardDraw);
								
								if (GameState.leftBaccaratTotal > 9) {
									GameState.leftBaccaratTotal -= 10;
								}
								
								do {
									cardDraw = randomCard(1, 52);
								} while (isInBaccaratHand(cardDraw));
								
								GameState.rightBaccaratCards[2] = cardDraw;
								GameState.rightBaccaratCount++;
								GameState.rightBaccaratTotal += cardBaccaratValue(cardDraw);
								
								if (GameState.rightBaccaratTotal > 9) {
									GameState.rightBaccaratTotal -= 10;
								}
								
								// Settlement, with the bet charged when it was placed: a higher
								// right hand pays side 1 twice the stake, equal totals pay side 0
								// nine times the stake, and a higher left hand pays side 2 twice
								// the stake. A tie when side 1 or 2 was bet refunds the stake
								// (state 3). A 2-unit bet that wins on side 1 adds 400.
								if (GameState.rightBaccaratTotal > GameState.leftBaccaratTotal) {
									if (GameState.baccaratSide == 1) {
										GameState.baccaratState = 4;
										playMusic((byte) 0, "/Baccarat_Win.mid");
										GameState.resultState = 4;
										credits += GameState.baccaratBet * 100 * 2;
										return;
									}
									
									GameState.resultState = 5;
									GameState.baccaratState = 5;
									return;
								}
								
								if (GameState.rightBaccaratTotal == GameState.leftBaccaratTotal) {
									if (GameState.baccaratSide == 0) {
										GameState.baccaratState = 4;
										playMusic((byte) 0, "/Baccarat_Win.mid");
										GameState.resultState = 4;
										credits += GameState.baccaratBet * 100 * 9;
										return;
									}
									
									GameState.baccaratState = 3;
									credits += GameState.baccaratBet * 100;
									return;
								}
								
								if (GameState.baccaratSide == 2) {
									GameState.baccaratState = 4;
									playMusic((byte) 0, "/Baccarat_Win.mid");
									GameState.resultState = 4;
									credits += GameState.baccaratBet * 100 * 2;
									return;
								}
								
								GameState.resultState = 5;
								GameState.baccaratState = 5;
								return;
							}
							
							if (GameState.rightBaccaratTotal > GameState.leftBaccaratTotal) {
								if (GameState.baccaratSide == 1) {
									GameState.baccaratState = 4;
									playMusic((byte) 0, "/Baccarat_Win.mid");
									GameState.resultState = 4;
									credits += GameState.baccaratBet * 100 * 2;
									return;
								}
								
								GameState.resultState = 5;
								GameState.baccaratState = 5;
								return;
							}
							
							if (GameState.rightBaccaratTotal == GameState.leftBaccaratTotal) {
								if (GameState.baccaratSide == 0) {
									GameState.baccaratState = 4;
									playMusic((byte) 0, "/Baccarat_Win.mid");
									GameState.resultState = 4;
									credits += GameState.baccaratBet * 100 * 9;
									return;
								}
								
								GameState.baccaratState = 3;
								credits += GameState.baccaratBet * 100;
								return;
							}
							
							if (GameState.baccaratSide == 2) {
								credits += GameState.baccaratBet * 100 * 2;
								GameState.baccaratState = 4;
								playMusic((byte) 0, "/Baccarat_Win.mid");
								GameState.resultState = 4;
								return;
							}
							
							GameState.resultState = 5;
							GameState.baccaratState = 5;
							return;
						}
						break;
					case 3:
					case 4:
					case 5:
						// The tick after a result clears both hands, the totals and the bet, and
						// returns to idle.
						GameState.baccaratState = 1;
						GameState.rightBaccaratCount = 0;
						GameState.leftBaccaratCount = 0;
						
						// Four card slots per hand are cleared. isInBaccaratHand reads one slot past
						// each count, so that slot must hold -1.
						for (byte index = 0; index < 4; index++) {
							GameState.rightBaccaratCards[index] = -1;
							GameState.leftBaccaratCards[index] = -1;
						}
						
						GameState.baccaratBet = 0;
						GameState.rightBaccaratTotal = 0;
						GameState.leftBaccaratTotal = 0;
						GameState.resultState = 0;
						GameState.gameOver = true;
						break;
				}
			}
		}
	}
	
	/**
	 * Blackjack screen plus its timed dealing. bottomCards is the bottom hand, the one the hit,
	 * double and split keys act on. topCards is the top hand, which draws on its own in state 4
	 * until it passes 16. States: 1 idle, 2 opening deal, 3 bottom hand's turn, 4 top hand draws,
	 * 6 bottom hand paid, 7 bottom hand lost, 8 stake refunded, 9 split deal.
	 */
	private void drawBlackjack(Graphics graphics) {
		graphics.drawImage(GameState.blackjackBackgroundImage, 0, 0, 20);
		graphics.drawImage(GameState.infoBarImage, 2, 29, 20);
		graphics.drawImage(GameState.infoBarImage, 2, 233, 20);
		graphics.drawImage(GameState.betButtonImage, 75, 288, 20);
		graphics.drawImage(GameState.dealButtonImage, 158, 288, 20);
		graphics.drawImage(GameState.creditButtonImage, 126, 283, 20);
		graphics.drawImage(GameState.exitArrowImage, 1, 309, 20);
		graphics.drawImage(GameState.mediumButtonImage, 22, 288, 20);
		graphics.drawImage(GameState.mediumPurpleButtonImage, 50, 256, 20);
		graphics.drawImage(GameState.mediumPurpleButtonImage, 130, 256, 20);
		graphics.drawImage(GameState.smallPurpleButtonImage, 2, 256, 20);
		graphics.drawImage(GameState.smallPurpleButtonImage, 190, 256, 20);
		
		if (GameState.betOnePressed) {
			GameState.betOneSheet.drawFrame(graphics, 1, 85, 292, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
		} else {
			GameState.betOneSheet.drawFrame(graphics, 2, 85, 292, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
		}
		
		if (GameState.dealPressed) {
			GameState.dealSheet.drawFrame(graphics, 1, 182, 298, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
		} else {
			GameState.dealSheet.drawFrame(graphics, 2, 182, 298, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
		}
		
		if (GameState.hitPressed) {
			GameState.hitSheet.drawFrame(graphics, 1, 201, 267, GameState.hitTextImage.getHeight(), GameState.hitTextImage.getWidth() / 2);
		} else {
			GameState.hitSheet.drawFrame(graphics, 2, 201, 267, GameState.hitTextImage.getHeight(), GameState.hitTextImage.getWidth() / 2);
		}
		
		if (GameState.rebetPressed) {
			GameState.rebetSheet.drawFrame(graphics, 1, 27, 299, GameState.rebetImage.getHeight(), GameState.rebetImage.getWidth() / 2);
		} else {
			GameState.rebetSheet.drawFrame(graphics, 2, 27, 299, GameState.rebetImage.getHeight(), GameState.rebetImage.getWidth() / 2);
		}
		
		if (GameState.standPressed) {
			GameState.standSheet.drawFrame(graphics, 1, 138, 267, GameState.standTextImage.getHeight(), GameState.standTextImage.getWidth() / 2);
		} else {
			GameState.standSheet.drawFrame(graphics, 2, 138, 267, GameState.standTextImage.getHeight(), GameState.standTextImage.getWidth() / 2);
		}
		
		// Double is offered only with exactly two bottom cards (the third slot still -1) and
		// enough credits for a second stake.
		if (GameState.bottomCards[2] == -1 && GameState.blackjackBet * 100 <= credits) {
			if (GameState.doublePressed) {
				GameState.doubleSheet.drawFrame(graphics, 1, 53, 267, GameState.doubleTextImage.getHeight(), GameState.doubleTextImage.getWidth() / 2);
			} else {
				GameState.doubleSheet.drawFrame(graphics, 2, 53, 267, GameState.doubleTextImage.getHeight(), GameState.doubleTextImage.getWidth() / 2);
			}
		}
		
		// Split also needs the two bottom cards to have the same value. cardValue with hand 5
		// skips the ace logic, so 10, J, Q and K count as equal.
		if (GameState.bottomCards[2] == -1 && (cardValue(GameState.bottomCards[1], 5) == cardValue(GameState.bottomCards[0], 5)) & (GameState.blackjackBet * 100 <= credits)) {
			if (GameState.splitPressed) {
				GameState.splitSheet.drawFrame(graphics, 1, 6, 267, GameState.splitTextImage.getHeight(), GameState.splitTextImage.getWidth() / 2);
			} else {
				GameState.splitSheet.drawFrame(graphics, 2, 6, 267, GameState.splitTextImage.getHeight(), GameState.splitTextImage.getWidth() / 2);
			}
		}
		
		int x1 = GameState.topCardsX;
		int x2 = GameState.bottomCardsX;
		int x3 = GameState.splitCardsX;
		
		switch (GameState.blackjackState) {
			case 1:
				if (GameState.blackjackBet == 0 && GameState.blinkOn) {
					graphics.drawImage(GameState.gameOverImage, 80, 238, 20);
				}
				break;
			case 2:
				// Opening deal: two slots of each hand, with a card back for any slot not dealt
				// yet.
				for (byte index = 0; index < 2; index++) {
					if (GameState.topCards[index] != -1) {
						GameState.cardsSheet.drawFrame(graphics, GameState.topCards[index], x1, GameState.topCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					} else {
						graphics.drawImage(GameState.cardBackImage, x1, GameState.topCardsY, 20);
					}
					
					if (GameState.bottomCards[index] != -1) {
						GameState.cardsSheet.drawFrame(graphics, GameState.bottomCards[index], x2, GameState.bottomCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					} else {
						graphics.drawImage(GameState.cardBackImage, x2, GameState.bottomCardsY, 20);
					}
					
					x1 += 20;
					x2 += 20;
				}
				
				drawNumber(graphics, GameState.topHandTotal, false, 58, 75);
				drawNumber(graphics, GameState.bottomHandTotal, true, 58, 180);
				break;
			case 3:
				for (byte index = 0; index < 2; index++) {
					if (GameState.topCards[index] != -1) {
						GameState.cardsSheet.drawFrame(graphics, GameState.topCards[index], x1, GameState.topCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					} else {
						graphics.drawImage(GameState.cardBackImage, x1, GameState.topCardsY, 20);
					}
					
					x1 += 20;
				}
				
				// During play the top hand shows only its first two slots; the second is still -1
				// and shows as a card back until state 4.
				for (byte index = 0; index < GameState.splitCardCount; index++) {
					if (GameState.splitCards[index] != -1) {
						GameState.cardsSheet.drawFrame(graphics, GameState.splitCards[index], x3, GameState.splitCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					} else {
						graphics.drawImage(GameState.cardBackImage, x3, GameState.splitCardsY, 20);
					}
					
					x3 += 20;
				}
				
				for (byte index = 0; index < GameState.bottomCardCount; index++) {
					if (GameState.bottomCards[index] != -1) {
						GameState.cardsSheet.drawFrame(graphics, GameState.bottomCards[index], x2, GameState.bottomCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					} else {
						graphics.drawImage(GameState.cardBackImage, x2, GameState.bottomCardsY, 20);
					}
					
					x2 += 20;
				}
				
				drawNumber(graphics, GameState.topHandTotal, false, 58, 75);
				drawNumber(graphics, GameState.bottomHandTotal, true, 58, 180);
				
				// A busted hand gets frame 1 of the bust/push/win sheet next to its total.
				if (GameState.bottomHandTotal > 21) {
					GameState.bustSheet.drawFrame(graphics, 1, 40, 193, GameState.bustImage.getHeight() / 3, GameState.bustImage.getWidth());
				}
				
				if (GameState.splitActive) {
					drawNumber(graphics, GameState.splitHandTotal, false, 58, 130);
					
					if (GameState.splitHandTotal > 21) {
						GameState.bustSheet.drawFrame(graphics, 1, 40, 143, GameState.bustImage.getHeight() / 3, GameState.bustImage.getWidth());
					}
				}
				break;
			case 4:
			case 6:
			case 7:
			case 8:
				// In state 4 and the result states, the top hand shows topCardCount slots, so the
				// cards it drew appear.
				for (byte index = 0; index < GameState.topCardCount; index++) {
					if (GameState.topCards[index] != -1) {
						GameState.cardsSheet.drawFrame(graphics, GameState.topCards[index], x1, GameState.topCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					} else {
						graphics.drawImage(GameState.cardBackImage, x1, GameState.topCardsY, 20);
					}
					
					x1 += 20;
				}
				
				for (byte index = 0; index < GameState.splitCardCount; index++) {
					if (GameState.splitCards[index] != -1) {
						GameState.cardsSheet.drawFrame(graphics, GameState.splitCards[index], x3, GameState.splitCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					} else {
						graphics.drawImage(GameState.cardBackImage, x3, GameState.splitCardsY, 20);
					}
					
					x3 += 20;
				}
				
				for (byte index = 0; index < GameState.bottomCardCount; index++) {
					if (GameState.bottomCards[index] != -1) {
						GameState.cardsSheet.drawFrame(graphics, GameState.bottomCards[index], x2, GameState.bottomCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					} else {
						graphics.drawImage(GameState.cardBackImage, x2, GameState.bottomCardsY, 20);
					}
					
					x2 += 20;
				}
				
				drawNumber(graphics, GameState.topHandTotal, false, 58, 75);
				drawNumber(graphics, GameState.bottomHandTotal, true, 58, 180);
				
				if (GameState.topHandTotal > 21) {
					GameState.bustSheet.drawFrame(graphics, 1, 40, 88, GameState.bustImage.getHeight() / 3, GameState.bustImage.getWidth());
				}
				
				if (GameState.bottomHandTotal > 21) {
					GameState.bustSheet.drawFrame(graphics, 1, 40, 193, GameState.bustImage.getHeight() / 3, GameState.bustImage.getWidth());
				}
				
				if (GameState.splitActive) {
					drawNumber(graphics, GameState.splitHandTotal, false, 58, 130);
					
					if (GameState.splitHandTotal > 21) {
						GameState.bustSheet.drawFrame(graphics, 1, 40, 143, GameState.bustImage.getHeight() / 3, GameState.bustImage.getWidth());
					}
				}
				
				int textIndex = 0;
				
				switch (GameState.resultState) {
					case 3:
						textIndex = 61;
						break;
					case 4:
						textIndex = 59;
						break;
					case 5:
						textIndex = 60;
						break;
				}
				
				TextRenderer.drawText(graphics, 117, 234, Graphics.HCENTER, GameState.redLetters, textTable.get(textIndex), GameState.altCharWidths, GameState.alphabet, 13, false);
				
				// A refund (state 8) adds frame 3 of the same sheet at the message position.
				if (GameState.blackjackState == 8) {
					GameState.bustSheet.drawFrame(graphics, 3, 84, 238, GameState.bustImage.getHeight() / 3, GameState.bustImage.getWidth());
				}
				break;
			case 9:
				for (byte i = 0; i < GameState.topCardCount; i++) {
					if (GameState.topCards[i] != -1) {
						GameState.cardsSheet.drawFrame(graphics, GameState.topCards[i], x1, GameState.topCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					} else {
						graphics.drawImage(GameState.cardBackImage, x1, GameState.topCardsY, 20);
					}
					
					x1 += 20;
				}
				
				for (byte i = 0; i < GameState.splitCardCount; i++) {
					if (GameState.splitCards[i] != -1) {
						GameState.cardsSheet.drawFrame(graphics, GameState.splitCards[i], x3, GameState.splitCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					} else {
						graphics.drawImage(GameState.cardBackImage, x3, GameState.splitCardsY, 20);
					}
					
					x3 += 20;
				}
				
				for (byte i = 0; i < GameState.bottomCardCount; i++) {
					if (GameState.bottomCards[i] != -1) {
						GameState.cardsSheet.drawFrame(graphics, GameState.bottomCards[i], x2, GameState.bottomCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					} else {
						graphics.drawImage(GameState.cardBackImage, x2, GameState.bottomCardsY, 20);
					}
					
					x2 += 20;
				}
				
				drawNumber(graphics, GameState.topHandTotal, false, 58, 75);
				drawNumber(graphics, GameState.bottomHandTotal, true, 58, 180);
				
				if (GameState.topHandTotal > 21) {
					GameState.bustSheet.drawFrame(graphics, 1, 40, 88, GameState.bustImage.getHeight() / 3, GameState.bustImage.getWidth());
				}
				
				if (GameState.bottomHandTotal > 21) {
					GameState.bustSheet.drawFrame(graphics, 1, 40, 193, GameState.bustImage.getHeight() / 3, GameState.bustImage.getWidth());
				}
				
				if (GameState.splitActive) {
					drawNumber(graphics, GameState.splitHandTotal, false, 58, 130);
					
					if (GameState.splitHandTotal > 21) {
						GameState.bustSheet.drawFrame(graphics, 1, 40, 143, GameState.bustImage.getHeight() / 3, GameState.bustImage.getWidth());
					}
				}
				break;
		}
		
		drawNumber(graphics, GameState.blackjackBet, true, 134, 297);
		TextRenderer.drawText(graphics, 30, 29, Graphics.LEFT, GameState.whiteLetters, new StringBuffer().append(textTable.get(54)).append(":  ").append(String.valueOf(credits)).toString(), GameState.altCharWidths, GameState.alphabet, 13, false);
		TextRenderer.drawText(graphics, 140, 29, Graphics.LEFT, GameState.redLetters, new StringBuffer().append(textTable.get(55)).append(":  ").append(String.valueOf(GameState.blackjackBet * 100)).toString(), GameState.altCharWidths, GameState.alphabet, 13, false);
		
		// The timed work starts 2 s after screenTimer and runs once per 200 ms. It first clears
		// all pressed flags, so each button press shows for one tick.
		if (System.currentTimeMillis() - GameState.screenTimer >= 2000L && System.currentTimeMillis() - animationTimer >= 200L) {
			animationTimer = System.currentTimeMillis();
			GameState.rebetPressed = false;
			GameState.dealPressed = false;
			GameState.betOnePressed = false;
			GameState.hitPressed = false;
			GameState.doublePressed = false;
			GameState.standPressed = false;
			GameState.splitPressed = false;
			
			// Opening deal: at dealIndex 0 the top and bottom hands each get a card, and at
			// dealIndex 1 only the bottom hand does, so the top hand waits with one card.
			if (GameState.blackjackState == 2) {
				for (cardDraw = randomCard(1, 52); isInBlackjackHand(cardDraw); cardDraw = randomCard(1, 52)) {
				}
				
				if (GameState.dealIndex == 0) {
					GameState.topCards[GameState.dealIndex] = cardDraw;
					GameState.topHandTotal += cardValue(cardDraw, 0);
					
					// topAceDemoted is set inside cardValue when a card pushes a soft hand over
					// 21, so the 10 comes off right after the card's value is added.
					if (GameState.topAceDemoted) {
						GameState.topHandTotal -= 10;
						GameState.topAceDemoted = false;
					}
				}
				
				do {
					cardDraw = randomCard(1, 52);
				} while (isInBlackjackHand(cardDraw));
				
				GameState.bottomCards[GameState.dealIndex] = cardDraw;
				GameState.bottomHandTotal += cardValue(cardDraw, 1);
				
				if (GameState.bottomAceDemoted) {
					GameState.bottomHandTotal -= 10;
					GameState.bottomAceDemoted = false;
				}
				
				GameState.dealIndex++;
				
				if (GameState.dealIndex == 2) {
					GameState.blackjackState = 3;
					
					// A two-card 21 settles at once: twice the stake back, and resultState 3,
					// which shows entry 61.
					if (GameState.bottomHandTotal == 21) {
						GameState.blackjackState = 6;
						playMusic((byte) 0, "/BlackJ_Win.mid");
						credits += GameState.blackjackBet * 100 * 2;
						GameState.resultState = 3;
						GameState.screenTimer = System.currentTimeMillis();
						GameState.blackjackBet = 0;
						return;
					}
				}
				return;
			}
			
			if (GameState.blackjackState == 1) {
				// Idle with no bet: the action labels light one at a time, in the cycle split,
				// double, stand, hit.
				if (GameState.blackjackBet == 0) {
					GameState.blinkOn = !GameState.blinkOn;
					GameState.splitPressed = false;
					GameState.doublePressed = false;
					GameState.hitPressed = false;
					GameState.standPressed = false;
					
					switch (GameState.buttonCycle) {
						case 0:
							GameState.splitPressed = true;
							break;
						case 1:
							GameState.doublePressed = true;
							break;
						case 2:
							GameState.standPressed = true;
							break;
						case 3:
							GameState.hitPressed = true;
							break;
					}
					
					GameState.buttonCycle++;
					
					if (GameState.buttonCycle > 3) {
						GameState.buttonCycle = 0;
						return;
					}
				}
			} else if (GameState.blackjackState == 4) {
				// The top hand draws one card per tick until its total passes 16, and then the
				// round settles.
				for (cardDraw = randomCard(1, 52); isInBlackjackHand(cardDraw); cardDraw = randomCard(1, 52)) {
				}
				
				GameState.topCards[GameState.topCardCount] = cardDraw;
				GameState.topHandTotal += cardValue(cardDraw, 0);
				
				if (GameState.topAceDemoted) {
					GameState.topHandTotal -= 10;
					GameState.topAceDemoted = false;
				}
				
				GameState.topCardCount++;
				
				if (GameState.topHandTotal > 16) {
					GameState.screenTimer = System.currentTimeMillis();
					
					if (!GameState.splitActive) {
						// Without a split, the bottom hand loses when the top hand is higher and
						// at most 21, or when the bottom hand is over 21. Equal totals refund the
						// stake, and otherwise twice the stake is paid. A 5-unit bet that wins
						// adds 1000.
						if (GameState.topHandTotal > GameState.bottomHandTotal && GameState.topHandTotal <= 21 || GameState.bottomHandTotal > 21) {
							GameState.blackjackState = 7;
							GameState.resultState = 5;
						} else if (GameState.topHandTotal == GameState.bottomHandTotal) {
							GameState.blackjackState = 8;
							credits += GameState.blackjackBet * 100;
							GameState.resultState = 0;
						} else {
							GameState.blackjackState = 6;
							playMusic((byte) 0, "/BlackJ_Win.mid");
							credits += GameState.blackjackBet * 100 * 2;
							GameState.resultState = 4;
						}
						
						GameState.blackjackBet = 0;
						return;
					}
					
					// With a split, the bottom hand and then the split hand are each settled
					// against the top total. bottomHandWon and splitHandWon are set true in the
					// branches that pay. Either flag switches the final display to the win result
					// and text 59.
					if (GameState.topHandTotal > GameState.bottomHandTotal && GameState.topHandTotal <= 21 || GameState.bottomHandTotal > 21) {
						// The settlement of the bottom hand writes a state, and the split hand's
						// settlement below overwrites it.
						GameState.blackjackState = 7;
						GameState.bottomHandWon = false;
					} else if (GameState.topHandTotal == GameState.bottomHandTotal) {
						GameState.blackjackState = 8;
						credits += GameState.blackjackBet * 100;
					} else {
						GameState.blackjackState = 6;
						playMusic((byte) 0, "/BlackJ_Win.mid");
						GameState.bottomHandWon = true;
						credits += GameState.blackjackBet * 100 * 2;
					}
					
					if (GameState.topHandTotal > GameState.splitHandTotal && GameState.topHandTotal <= 21 || GameState.splitHandTotal > 21) {
						GameState.blackjackState = 7;
						GameState.splitHandWon = false;
						GameState.resultState = 5;
					} else if (GameState.topHandTotal == GameState.splitHandTotal) {
						GameState.blackjackState = 8;
						credits += GameState.blackjackBet * 100;
						GameState.resultState = 0;
					} else {
						GameState.blackjackState = 6;
						playMusic((byte) 0, "/BlackJ_Win.mid");
						GameState.splitHandWon = true;
						credits += GameState.blackjackBet * 100 * 2;
					}
					
					if (GameState.splitHandWon || GameState.bottomHandWon) {
						GameState.blackjackState = 6;
						playMusic((byte) 0, "/BlackJ_Win.mid");
						GameState.resultState = 4;
					}
					
					GameState.blackjackBet = 0;
					return;
				}
			} else {
				// The tick after any result clears all three hands, the totals and the soft-ace
				// flags, and returns to idle. Eight slots of each hand are filled with -1, and
				// isInBlackjackHand reads one slot past each count, so that slot must hold -1.
				if (GameState.blackjackState == 6 || GameState.blackjackState == 7 || GameState.blackjackState == 8) {
					GameState.blackjackState = 1;
					GameState.topCardCount = 1;
					GameState.bottomCardCount = 2;
					GameState.splitCardCount = 0;
					GameState.bottomHandTotal = 0;
					GameState.splitHandTotal = 0;
					GameState.topHandTotal = 0;
					GameState.dealIndex = 0;
					
					for (byte index = 0; index < 8; index++) {
						GameState.bottomCards[index] = -1;
						GameState.topCards[index] = -1;
						GameState.splitCards[index] = -1;
					}
					
					GameState.topSoftAce = false;
					GameState.bottomSoftAce = false;
					GameState.splitActive = false;
					GameState.splitNeedsCard = true;
					return;
				}
				
				// Split deal (state 9): one tick puts a card into the split hand at dealIndex,
				// which the split key set to 1, and then play resumes in state 3.
				if (GameState.blackjackState == 9 && GameState.dealIndex < 2) {
					for (cardDraw = randomCard(1, 52); isInBlackjackHand(cardDraw); cardDraw = randomCard(1, 52)) {
					}
					
					GameState.splitCards[GameState.dealIndex] = cardDraw;
					GameState.splitHandTotal += cardValue(cardDraw, 2);
					GameState.splitActive = true;
					GameState.blackjackState = 3;
					GameState.dealIndex++;
				}
			}
		}
	}

	// Draws a one- or two-digit number; bright selects the second row of digit frames.
	private static void drawNumber(Graphics graphics, int number, boolean bright, int x, int y) {
		// Frame 10 is the zero of each row, and bright adds 10 to reach the second row. For one
		// digit, plain 0 uses frame 10 and bright 7 uses 17. Two digits sit at x-5 and x+5: bright
		// 17 draws frames 11 and 17, and plain 20 draws 2 and 10.
		if (number <= 9) {
			if (number == 0) {
				number = 10;
			}
			
			if (bright) {
				number += 10;
			}
			
			GameState.digitsSheet.drawFrame(graphics, number, x, y, GameState.digitsImage.getHeight() / 2, GameState.digitsImage.getWidth() / 10);
			return;
		}
		
		int tens = number / 10;
		
		if (bright) {
			tens += 10;
		}
		
		GameState.digitsSheet.drawFrame(graphics, tens, x - 5, y, GameState.digitsImage.getHeight() / 2, GameState.digitsImage.getWidth() / 10);
		int ones = number % 10;
		
		if (ones == 0) {
			ones = 10;
		}
		
		if (bright) {
			ones += 10;
		}
		
		GameState.digitsSheet.drawFrame(graphics, ones, x + 5, y, GameState.digitsImage.getHeight() / 2, GameState.digitsImage.getWidth() / 10);
	}

	/**
	 * Video poker and its double-up game, driven by pokerPhase: 1 idle, 2 dealing five cards and
	 * waiting for holds, 3 replacing the cards not held, 4 result, 5 gamble. Two clocks run it.
	 * animationTimer toggles the blink and clears pressed buttons every 300 ms. blinkTimer steps
	 * the phase once pendingWinDelayMs has passed, and the handlers and phases change that delay
	 * to speed up or slow down play.
	 */
	private void drawPoker(Graphics graphics) {
		int x1 = 7;
		int x2 = 7;
		graphics.drawImage(GameState.backdropImage, 0, 0, 20);
		
		// Outside the gamble phase, the paytable and a red cursor around the currentBet column are
		// drawn. In phase 5 the double-up arrows alternate with the blink.
		if (GameState.pokerPhase != 5) {
			graphics.drawImage(GameState.pokerTableImage, 2, 30, 20);
			graphics.setColor(16711680);
			graphics.drawRect(GameState.betCursor[0] + GameState.betCursor[1] * currentBet, GameState.betCursor[2], GameState.betCursor[3], GameState.betCursor[4]);
			graphics.drawRect(GameState.betCursor[0] + 1 + GameState.betCursor[1] * currentBet, GameState.betCursor[2] + 1, GameState.betCursor[3] - 2, GameState.betCursor[4] - 1);
		} else if (GameState.blinkOn) {
			GameState.bonusArrowsSheet.drawFrame(graphics, 1, 90, 80, GameState.bonusArrowsImage.getHeight(), GameState.bonusArrowsImage.getWidth() / 2);
		} else {
			GameState.bonusArrowsSheet.drawFrame(graphics, 2, 170, 80, GameState.bonusArrowsImage.getHeight(), GameState.bonusArrowsImage.getWidth() / 2);
		}
		
		graphics.drawImage(GameState.betButtonImage, 75, 288, 20);
		graphics.drawImage(GameState.betButtonImage, 28, 288, 20);
		graphics.drawImage(GameState.dealButtonImage, 158, 288, 20);
		graphics.drawImage(GameState.creditButtonImage, 126, 283, 20);
		graphics.drawImage(GameState.exitArrowImage, 1, 309, 20);
		GameState.digitsSheet.drawFrame(graphics, currentBet, 134, 297, GameState.digitsImage.getHeight() / 2, GameState.digitsImage.getWidth() / 10);
		
		switch (GameState.pokerPhase) {
			case 1:
				// Idle: card backs, with the joker face moving along as highlightIndex steps, and
				// the game over image blinking.
				for (byte index = 0; index < 5; index++) {
					if (GameState.highlightIndex == index) {
						graphics.drawImage(GameState.jokerImage, x1, 174, 20);
					} else {
						graphics.drawImage(GameState.cardBackImage, x1, 174, 20);
					}
					
					GameState.holdSheet.drawFrame(graphics, 1, x2, 240, GameState.holdButtonImage.getHeight(), GameState.holdButtonImage.getWidth() / 2);
					x1 += GameState.cardBackImage.getWidth() + 4;
					x2 += GameState.holdButtonImage.getWidth() / 2 + 4;
				}
				
				if (GameState.blinkOn) {
					graphics.drawImage(GameState.gameOverImage, 80, 165, 20);
				}
				break;
			case 2:
				for (byte index = 0; index < 5; index++) {
					// Card 53 is the joker, drawn from its own image; -1 is a slot not dealt yet.
					if (GameState.handCards[index] != -1) {
						if (GameState.handCards[index] == 53) {
							graphics.drawImage(GameState.jokerImage, x1, 174, 20);
						} else {
							GameState.cardsSheet.drawFrame(graphics, GameState.handCards[index], x1, 174, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
						}
					} else {
						graphics.drawImage(GameState.cardBackImage, x1, 174, 20);
					}
					
					// A holds entry is -1 for not held and 1 for held, shown as hold frames 1 and
					// 2.
					if (GameState.holds[index] == -1) {
						GameState.holdSheet.drawFrame(graphics, 1, x2, 240, GameState.holdButtonImage.getHeight(), GameState.holdButtonImage.getWidth() / 2);
					} else {
						GameState.holdSheet.drawFrame(graphics, 2, x2, 240, GameState.holdButtonImage.getHeight(), GameState.holdButtonImage.getWidth() / 2);
					}
					
					x1 += GameState.cardBackImage.getWidth() + 4;
					x2 += GameState.holdButtonImage.getWidth() / 2 + 4;
				}
				break;
			case 3:
			case 4:
				for (byte index = 0; index < 5; index++) {
					if (GameState.handCards[index] == 53) {
						graphics.drawImage(GameState.jokerImage, x1, 174, 20);
					} else {
						GameState.cardsSheet.drawFrame(graphics, GameState.handCards[index], x1, 174, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					}
					
					if (GameState.holds[index] == -1) {
						GameState.holdSheet.drawFrame(graphics, 1, x2, 240, GameState.holdButtonImage.getHeight(), GameState.holdButtonImage.getWidth() / 2);
					} else {
						GameState.holdSheet.drawFrame(graphics, 2, x2, 240, GameState.holdButtonImage.getHeight(), GameState.holdButtonImage.getWidth() / 2);
					}
					
					x1 += GameState.cardBackImage.getWidth() + 4;
					x2 += GameState.holdButtonImage.getWidth() / 2 + 4;
				}
				break;
			case 5:
				for (byte index = 0; index < 5; index++) {
					if (GameState.handCards[index] == 53) {
						graphics.drawImage(GameState.jokerImage, x1, 174, 20);
					} else {
						GameState.cardsSheet.drawFrame(graphics, GameState.handCards[index], x1, 174, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					}
					
					x1 += GameState.cardBackImage.getWidth() + 4;
				}
				
				// In the gamble phase only hold buttons 0, 2 and 4 are drawn, two slots apart.
				for (byte index = 0; index < 5; index += 2) {
					if (GameState.holds[index] == -1) {
						GameState.holdSheet.drawFrame(graphics, 1, x2, 240, GameState.holdButtonImage.getHeight(), GameState.holdButtonImage.getWidth() / 2);
					} else {
						GameState.holdSheet.drawFrame(graphics, 2, x2, 240, GameState.holdButtonImage.getHeight(), GameState.holdButtonImage.getWidth() / 2);
					}
					
					x2 += (GameState.holdButtonImage.getWidth() / 2 + 4) * 2;
				}
				break;
		}
		
		if (GameState.betOnePressed) {
			GameState.betOneSheet.drawFrame(graphics, 1, 85, 292, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
		} else {
			GameState.betOneSheet.drawFrame(graphics, 2, 85, 292, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
		}
		
		if (GameState.betMaxPressed) {
			GameState.betMaxSheet.drawFrame(graphics, 1, 34, 292, GameState.betMaxTextImage.getHeight(), GameState.betMaxTextImage.getWidth() / 2);
		} else {
			GameState.betMaxSheet.drawFrame(graphics, 2, 34, 292, GameState.betMaxTextImage.getHeight(), GameState.betMaxTextImage.getWidth() / 2);
		}
		
		if (GameState.dealPressed) {
			GameState.dealSheet.drawFrame(graphics, 1, 182, 298, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
		} else {
			GameState.dealSheet.drawFrame(graphics, 2, 182, 298, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
		}
		
		// Once a win is pending, its amount after entry 59 replaces the credits line.
		if (GameState.pendingWin == 0) {
			TextRenderer.drawText(graphics, 80, 138, Graphics.LEFT, GameState.redLetters, new StringBuffer().append(textTable.get(54)).append(":").toString(), GameState.altCharWidths, GameState.alphabet, 13, false);
			TextRenderer.drawText(graphics, 140, 138, Graphics.LEFT, GameState.whiteLetters, String.valueOf(credits), GameState.altCharWidths, GameState.alphabet, 13, false);
		} else {
			TextRenderer.drawText(graphics, 120, 138, Graphics.HCENTER, GameState.redLetters, new StringBuffer().append(textTable.get(59)).append(" ").append(String.valueOf(GameState.pendingWin)).toString(), GameState.altCharWidths, GameState.alphabet, 13, false);
		}
		
		if (GameState.pokerPhase != 5) {
			// While a hand has won, the step delay is held at 2500 ms. The winning paytable cell
			// gets a white box, placed 25 px per bet column and 10 px per rank row, and the white
			// text layer is drawn clipped to that row.
			if (handWon) {
				GameState.pendingWinDelayMs = 2500L;
				graphics.drawImage(GameState.tableTextsYellowImage, 4, 31, 20);
				graphics.setColor(16777215);
				graphics.fillRect(GameState.betHighlightRect[0] + 25 * currentBet, GameState.betHighlightRect[1] + 10 * GameState.winningRank, GameState.betHighlightRect[2], GameState.betHighlightRect[3]);
				graphics.setClip(GameState.betClipRect[0], GameState.betClipRect[1] + 10 * GameState.winningRank, GameState.betClipRect[2], GameState.betClipRect[3]);
				graphics.drawImage(GameState.tableTextsWhiteImage, 4, 31, 20);
				graphics.setClip(0, 0, getWidth(), getHeight());
			} else {
				graphics.drawImage(GameState.tableTextsYellowImage, 4, 31, 20);
			}
			
			int x3 = 124;
			int y = 0;
			
			// The paytable has columns for bets 1..5 from x 124 and rows for ranks 1..10 from y
			// 28, 10 px apart. A cell pays the bet times 1100, 500, 100, 40, 10, 9, 7, 5, 3 or 2
			// for ranks 1..10. The winning cell is drawn white and sets pendingWin, so bet 3 on
			// rank 8 sets 15.
			for (byte bet = 1; bet <= 5; bet++) {
				y = 28;
				
				for (byte rank = 1; rank <= 10; rank++) {
					switch (rank) {
						case 1:
							if (handWon && GameState.winningRank == rank && currentBet == bet) {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.whiteLetters, String.valueOf(bet * 1100), GameState.altCharWidths, GameState.alphabet, 13, false);
								GameState.pendingWin = bet * 1100;
							} else {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.redLetters, String.valueOf(bet * 1100), GameState.altCharWidths, GameState.alphabet, 13, false);
							}
							break;
						case 2:
							if (handWon && GameState.winningRank == rank && currentBet == bet) {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.whiteLetters, String.valueOf(bet * 500), GameState.altCharWidths, GameState.alphabet, 13, false);
								GameState.pendingWin = bet * 500;
							} else {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.redLetters, String.valueOf(bet * 500), GameState.altCharWidths, GameState.alphabet, 13, false);
							}
							break;
						case 3:
							if (handWon && GameState.winningRank == rank && currentBet == bet) {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.whiteLetters, String.valueOf(bet * 100), GameState.altCharWidths, GameState.alphabet, 13, false);
								GameState.pendingWin = bet * 100;
							} else {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.redLetters, String.valueOf(bet * 100), GameState.altCharWidths, GameState.alphabet, 13, false);
							}
							break;
						case 4:
							if (handWon && GameState.winningRank == rank && currentBet == bet) {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.whiteLetters, String.valueOf(bet * 40), GameState.altCharWidths, GameState.alphabet, 13, false);
								GameState.pendingWin = bet * 40;
							} else {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.redLetters, String.valueOf(bet * 40), GameState.altCharWidths, GameState.alphabet, 13, false);
							}
							break;
						case 5:
							if (handWon && GameState.winningRank == rank && currentBet == bet) {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.whiteLetters, String.valueOf(bet * 10), GameState.altCharWidths, GameState.alphabet, 13, false);
								GameState.pendingWin = bet * 10;
							} else {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.redLetters, String.valueOf(bet * 10), GameState.altCharWidths, GameState.alphabet, 13, false);
							}
							break;
						case 6:
							if (handWon && GameState.winningRank == rank && currentBet == bet) {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.whiteLetters, String.valueOf(bet * 9), GameState.altCharWidths, GameState.alphabet, 13, false);
								GameState.pendingWin = bet * 9;
							} else {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.redLetters, String.valueOf(bet * 9), GameState.altCharWidths, GameState.alphabet, 13, false);
							}
							break;
						case 7:
							if (handWon && GameState.winningRank == rank && currentBet == bet) {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.whiteLetters, String.valueOf(bet * 7), GameState.altCharWidths, GameState.alphabet, 13, false);
								GameState.pendingWin = bet * 7;
							} else {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.redLetters, String.valueOf(bet * 7), GameState.altCharWidths, GameState.alphabet, 13, false);
							}
							break;
						case 8:
							if (handWon && GameState.winningRank == rank && currentBet == bet) {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.whiteLetters, String.valueOf(bet * 5), GameState.altCharWidths, GameState.alphabet, 13, false);
								GameState.pendingWin = bet * 5;
							} else {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.redLetters, String.valueOf(bet * 5), GameState.altCharWidths, GameState.alphabet, 13, false);
							}
							break;
						case 9:
							if (handWon && GameState.winningRank == rank && currentBet == bet) {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.whiteLetters, String.valueOf(bet * 3), GameState.altCharWidths, GameState.alphabet, 13, false);
								GameState.pendingWin = bet * 3;
							} else {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.redLetters, String.valueOf(bet * 3), GameState.altCharWidths, GameState.alphabet, 13, false);
							}
							break;
						case 10:
							if (handWon && GameState.winningRank == rank && currentBet == bet) {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.whiteLetters, String.valueOf(bet * 2), GameState.altCharWidths, GameState.alphabet, 13, false);
								GameState.pendingWin = bet * 2;
							} else {
								TextRenderer.drawText(graphics, x3, y, Graphics.HCENTER, GameState.redLetters, String.valueOf(bet * 2), GameState.altCharWidths, GameState.alphabet, 13, false);
							}
							break;
					}
					
					y += 10;
				}
				
				x3 += 25;
			}
		} else {
			// Gamble history: the last cardCount cards from x 11, 20 px apart. The newest card
			// stays face down until a guess sets gambleDrawPending, and it shows face up until the
			// next step draws a new one.
			x1 = 11;
			
			for (byte index = 0; index < GameState.cardCount; index++) {
				if (GameState.historyCards[index] == -1) {
					graphics.drawImage(GameState.cardBackImage, x1, 44, 20);
				} else {
					if (GameState.gambleDrawPending) {
						GameState.cardsSheet.drawFrame(graphics, GameState.historyCards[index], x1, 44, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					} else if (index < GameState.cardCount - 1) {
						GameState.cardsSheet.drawFrame(graphics, GameState.historyCards[index], x1, 44, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
					} else {
						graphics.drawImage(GameState.cardBackImage, x1, 44, 20);
					}
					
					x1 += 20;
				}
			}
		}
		
		// In phase 5 the holds are cleared every 300 ms, so the hold toggles that keys 1 and 3
		// also make only flash.
		if (System.currentTimeMillis() - animationTimer >= 300L) {
			animationTimer = System.currentTimeMillis();
			GameState.blinkOn = !GameState.blinkOn;
			GameState.dealPressed = false;
			GameState.betOnePressed = false;
			GameState.betMaxPressed = false;
			
			if (GameState.pokerPhase == 5) {
				for (byte index = 0; index < 5; index++) {
					GameState.holds[index] = -1;
				}
			}
		}
		
		if (System.currentTimeMillis() - blinkTimer >= GameState.pendingWinDelayMs) {
			blinkTimer = System.currentTimeMillis();
			
			switch (GameState.pokerPhase) {
				case 1:
					// Idle step: the highlighted card back moves one slot right and wraps after
					// slot 4.
					GameState.highlightIndex++;
					
					if (GameState.highlightIndex > 4) {
						GameState.highlightIndex = 0;
						return;
					}
					break;
				case 2:
					// Deal step, while holdPhase is true. The first draw for a slot may give 53,
					// the joker, and a repeat after a duplicate draws from 1..52. After slot 4,
					// holdPhase ends and the select key can start the redraw.
					if (GameState.holdPhase) {
						for (cardDraw = randomCard(1, 53); isInPokerHand(cardDraw); cardDraw = randomCard(1, 52)) {
						}
						
						// dealIndex fills slots 0..4, one per tick. The duplicate check covers
						// all five slots; those not dealt yet hold -1.
						GameState.handCards[GameState.dealIndex] = cardDraw;
						GameState.dealIndex++;
						
						if (GameState.dealIndex > 4) {
							GameState.holdPhase = false;
							GameState.dealIndex = 0;
							return;
						}
					}
					break;
				case 3:
					// Redraw step: slot dealIndex is replaced unless it is held. The card being
					// replaced is still in its slot, so isInPokerHand keeps it from coming back.
					// After slot 4 the hand is ranked and the step delay is set to 1500 ms, which
					// drawPoker raises to 2500 ms while a win shows.
					if (!GameState.holdPhase) {
						if (GameState.holds[GameState.dealIndex] == -1) {
							for (cardDraw = randomCard(1, 52); isInPokerHand(cardDraw); cardDraw = randomCard(1, 52)) {
							}
							
							GameState.handCards[GameState.dealIndex] = cardDraw;
						}
						
						GameState.dealIndex++;
						
						if (GameState.dealIndex > 4) {
							GameState.holdPhase = true;
							evaluatePokerHand();
							GameState.pendingWinDelayMs = 1500L;
							GameState.pokerPhase = 4;
							GameState.dealIndex = 0;
							return;
						}
					}
					break;
				case 4:
					// No win: the next step clears the hand and returns to idle with a 500 ms
					// step. A win moves on to the gamble phase.
					if (!handWon) {
						GameState.pokerPhase = 1;
						
						for (byte index = 0; index < 5; index++) {
							GameState.handCards[index] = -1;
							GameState.holds[index] = -1;
						}
						
						GameState.pendingWinDelayMs = 500L;
						return;
					}
					
					GameState.pokerPhase = 5;
					
					for (byte index = 0; index < 5; index++) {
						GameState.holds[index] = -1;
					}
					
					// The first gamble card goes face down into history slot 0, since the deal
					// reset cardCount.
					GameState.lastDrawnCard = randomCard(1, 52);
					GameState.historyCards[GameState.cardCount] = GameState.lastDrawnCard;
					GameState.cardCount++;
					System.out.println(cardRank(GameState.lastDrawnCard));
					return;
				case 5:
					// Collecting (gambleActive, set by the select key): one credit moves from
					// pendingWin per step, and at 0 the round ends and play returns to idle.
					if (GameState.gambleActive) {
						if (GameState.pendingWin > 0) {
							credits++;
							GameState.pendingWin--;
						} else {
							GameState.pendingWinDelayMs = 500L;
							GameState.gambleActive = false;
							GameState.pokerPhase = 1;
							
							for (byte index = 0; index < 5; index++) {
								GameState.handCards[index] = -1;
								GameState.holds[index] = -1;
							}
							
							handWon = false;
							GameState.gambleDrawPending = false;
							GameState.gambleLostPending = false;
						}
					}
					
					// After a guess, a new hidden card is drawn for the next guess. Only three
					// history cards are kept: when a fourth arrives, all shift left and the oldest
					// drops.
					if (GameState.gambleDrawPending) {
						GameState.gambleDrawPending = false;
						GameState.lastDrawnCard = randomCard(1, 52);
						GameState.historyCards[GameState.cardCount] = GameState.lastDrawnCard;
						GameState.cardCount++;
						
						if (GameState.cardCount > 3) {
							GameState.cardCount--;
							
							for (byte index = 0; index <= 2; index++) {
								GameState.historyCards[index] = GameState.historyCards[index + 1];
							}
							
							GameState.historyCards[3] = -1;
						}
						
						playMusic((byte) 0, "/duplicar_general_MIDI.mid");
						System.out.println(cardRank(GameState.lastDrawnCard));
					}
					
					// A lost guess ends the round and drops pendingWin to 0.
					if (GameState.gambleLostPending) {
						GameState.pendingWinDelayMs = 500L;
						GameState.gambleActive = false;
						GameState.pokerPhase = 1;
						
						for (byte index = 0; index < 5; index++) {
							GameState.handCards[index] = -1;
							GameState.holds[index] = -1;
						}
						
						handWon = false;
						GameState.pendingWin = 0;
						GameState.gambleDrawPending = false;
						GameState.gambleLostPending = false;
					}
					break;
			}
		}
	}

	/**
	 * True when the card is in either baccarat hand. Slots 0..count are compared, one past each
	 * hand's cards, so the slot after the last card must hold -1.
	 */
	private static boolean isInBaccaratHand(int card) {
		boolean found = false;
		
		for (byte index = 0; index <= GameState.rightBaccaratCount; index++) {
			if (card == GameState.rightBaccaratCards[index]) {
				found = true;
				break;
			}
		}
		
		for (byte index = 0; index <= GameState.leftBaccaratCount; index++) {
			if (card == GameState.leftBaccaratCards[index]) {
				found = true;
				break;
			}
		}
		
		return found;
	}

	/**
	 * True when the horse is one of the three picked this step; -1 marks a pick not made yet.
	 */
	private static boolean isHorseChosen(int horse) {
		boolean found = false;
		
		for (byte index = 0; index < 3; index++) {
			if (horse == GameState.chosenHorses[index]) {
				found = true;
				break;
			}
		}
		
		return found;
	}

	/**
	 * True when the card is in the top, bottom or split hand. Each hand is read up to and
	 * including its count, and the reset fills the unused slots with -1, so these extra reads
	 * match no real card.
	 */
	private static boolean isInBlackjackHand(int card) {
		boolean found = false;
		
		for (byte index = 0; index <= GameState.topCardCount; index++) {
			if (card == GameState.topCards[index]) {
				found = true;
				break;
			}
		}
		
		for (byte index = 0; index <= GameState.bottomCardCount; index++) {
			if (card == GameState.bottomCards[index]) {
				found = true;
				break;
			}
		}
		
		for (byte index = 0; index <= GameState.splitCardCount; index++) {
			if (card == GameState.splitCards[index]) {
				found = true;
				break;
			}
		}
		
		return found;
	}

	/**
	 * Compares all five poker slots, where -1 marks a slot not dealt yet.
	 */
	private static boolean isInPokerHand(int card) {
		boolean found = false;
		
		for (byte index = 0; index < 5; index++) {
			if (card == GameState.handCards[index]) {
				found = true;
				break;
			}
		}
		
		return found;
	}

	/**
	 * Tries the rankings in a fixed order and keeps the first that matches, setting winningRank
	 * 1..10, the paytable row drawPoker highlights. handWon is cleared at each deal, so a hand
	 * that matches nothing stays lost.
	 */
	private void evaluatePokerHand() {
		if (hasFourOfKind()) {
			handWon = true;
			GameState.winningRank = 1;
		} else if (isRoyalFlush()) {
			handWon = true;
			GameState.winningRank = 2;
		} else if (isStraightFlush()) {
			handWon = true;
			GameState.winningRank = 3;
		} else if (isThreeOfKind()) {
			handWon = true;
			GameState.winningRank = 4;
		} else if (isFullHouse()) {
			handWon = true;
			GameState.winningRank = 5;
		} else if (isFlush()) {
			handWon = true;
			GameState.winningRank = 6;
		} else if (isStraight()) {
			handWon = true;
			GameState.winningRank = 7;
		} else if (isPair()) {
			handWon = true;
			GameState.winningRank = 8;
		} else if (hasTwoPairs()) {
			handWon = true;
			GameState.winningRank = 9;
		} else if (isHighPair()) {
			handWon = true;
			GameState.winningRank = 10;
		}
		
		if (handWon) {
			playMusic((byte) 0, "/Poker_Win.mid");
		}
	}

	/**
	 * For each card, this counts later cards of the same rank. A joker facing a card that does not
	 * match adds one, once per call (the jokerUsed latch). It is true as soon as matches plus that extra
	 * reach 4. isThreeOfKind and isPair use the same scheme with 3 and 2.
	 */
	private boolean hasFourOfKind() {
		boolean found = false;
		int jokerUsed = 0;
		int jokerMatches = 0;
		
		for (byte index = 0; index < 5; index++) {
			int matches = 0;
			
			for (int other = 1 + index; other < 5; other++) {
				if (cardRank(GameState.handCards[index]) == cardRank(GameState.handCards[other])) {
					matches++;
				} else if (GameState.handCards[index] == 53 && jokerUsed == 0 || GameState.handCards[other] == 53 && jokerUsed == 0) {
					jokerMatches++;
					jokerUsed = 1;
				}
				
				if (matches + jokerMatches == 4) {
					found = true;
					break;
				}
			}
			
			if (found) {
				return found;
			}
		}
		
		return found;
	}

	/**
	 * Suit test first: every card except the joker must share the suit of card 0, or of card 1
	 * when card 0 is the joker. Then a run of five ranks is counted up from a start rank, with one
	 * missing rank filled by the joker. The run must be complete and start at 10 or 11.
	 */
	private boolean isRoyalFlush() {
		boolean found = true;
		int jokerUsed = 0;
		int startRank = 399;
		int suitCard = 0;
		
		if (GameState.handCards[0] == 53) {
			suitCard = 1;
		}
		
		for (int index = 0; index < 5; index++) {
			if (GameState.handCards[index] != 53 && cardSuit(GameState.handCards[suitCard]) != cardSuit(GameState.handCards[index])) {
				found = false;
			}
			
			if (!found) {
				break;
			}
		}
		
		if (found) {
			found = false;
			int runLength = 0;
			
			for (byte index = 0; index < 5; index++) {
				if (startRank > cardRank(GameState.handCards[index])) {
					startRank = cardRank(GameState.handCards[index]);
				}
			}
			
			// With an ace lowest, the run starts at 10 when a 10 is present: 10, J, Q, K, A counts
			// 10..13, and 14 matches the ace. With no 10 it starts at 11, so J, Q, K, A needs the
			// joker for the fifth rank, 15.
			if (startRank == 1) {
				for (byte index = 0; index < 5; index++) {
					if (cardRank(GameState.handCards[index]) == 10) {
						startRank = 10;
					}
				}
				
				if (startRank == 1) {
					startRank = 11;
				}
			}
			
			// cardRank(53) is 14, so the joker also fills the ace position directly; that match
			// does not set jokerUsed.
			for (byte index = 0; index < 5; index++) {
				for (byte index2 = 0; index2 < 5; index2++) {
					if (startRank + index == cardRank(GameState.handCards[index2]) || startRank + index == 14 && cardRank(GameState.handCards[index2]) == 1) {
						runLength++;
						break;
					}
				}
				
				// If runLength still equals index, no card had this rank, so an unused joker fills it.
				if (runLength == index) {
					for (byte index2 = 0; index2 < 5; index2++) {
						if (GameState.handCards[index2] == 53 && jokerUsed == 0) {
							runLength++;
							jokerUsed = 1;
							break;
						}
					}
				}
			}
			
			if (runLength == 5 && startRank == 10 || runLength == 5 && startRank == 11) {
				found = true;
			}
		}
		
		return found;
	}

	/**
	 * Same suit test as isRoyalFlush, then a run of five ranks up from the lowest rank, with one
	 * gap filled by the joker. There is no ace-high start here, so an ace counts only as rank 1.
	 * 3, 4, joker, 6, 7 of one suit passes, with the joker as the 5.
	 */
	private boolean isStraightFlush() {
		boolean found = true;
		int jokerUsed = 0;
		int startRank = 399;
		int suitCard = 0;
		
		if (GameState.handCards[0] == 53) {
			suitCard = 1;
		}
		
		for (int index = 0; index < 5; index++) {
			if (GameState.handCards[index] != 53 && cardSuit(GameState.handCards[suitCard]) != cardSuit(GameState.handCards[index])) {
				found = false;
			}
			
			if (!found) {
				break;
			}
		}
		
		if (found) {
			found = false;
			int runLength = 0;
			
			for (byte index = 0; index < 5; index++) {
				if (startRank > cardRank(GameState.handCards[index])) {
					startRank = cardRank(GameState.handCards[index]);
				}
			}
			
			for (byte index = 0; index < 5; index++) {
				for (byte index2 = 0; index2 < 5; index2++) {
					if (startRank + index == cardRank(GameState.handCards[index2])) {
						runLength++;
						break;
					}
				}
				
				if (runLength == index) {
					for (byte index2 = 0; index2 < 5; index2++) {
						if (GameState.handCards[index2] == 53 && jokerUsed == 0) {
							runLength++;
							jokerUsed = 1;
							break;
						}
					}
				}
			}
			
			if (runLength == 5) {
				found = true;
			}
		}
		
		return found;
	}

	/**
	 * Matches plus the joker extra must reach 3. 8, 8, 8, 8, K passes on the first card with three
	 * later 8s. 8, 8, 8, joker, K passes with two later 8s plus the joker.
	 */
	private boolean isThreeOfKind() {
		boolean found = false;
		int jokerUsed = 0;
		int jokerMatches = 0;
		
		for (byte index = 0; index < 5; index++) {
			int matches = 0;
			
			for (int other = 1 + index; other < 5; other++) {
				if (cardRank(GameState.handCards[index]) == cardRank(GameState.handCards[other])) {
					matches++;
				} else if (GameState.handCards[index] == 53 && jokerUsed == 0 || GameState.handCards[other] == 53 && jokerUsed == 0) {
					jokerMatches++;
					jokerUsed = 1;
				}
				
				if (matches + jokerMatches == 3) {
					found = true;
					break;
				}
			}
			
			if (found) {
				return found;
			}
		}
		
		return found;
	}

	/**
	 * The first pass finds a card with two later cards of its rank, with a joker counting as a
	 * match; jokerUsed records that the joker was used. The second pass looks for two more cards of a
	 * different rank, where the joker counts only if the first pass left it unused.
	 */
	private boolean isFullHouse() {
		boolean found = false;
		int jokerUsed = 0;
		// pairIndex records a card of the rank found three times, and the second pass compares
		// ranks with it. Trace 9, 9, 9, 4, 4: the first pass stops at card 0 with two matches,
		// then card 3 differs from 9 and card 4 matches it.
		byte pairIndex = 0;
		
		for (byte index = 0; index < 5; index++) {
			int matches = 0;
			
			for (int other = index + 1; other < 5; other++) {
				if (cardRank(GameState.handCards[index]) == cardRank(GameState.handCards[other]) || GameState.handCards[other] == 53) {
					matches++;
					
					if (GameState.handCards[other] != 53) {
						pairIndex = index;
					} else {
						jokerUsed = 1;
					}
				}
				
				if (matches == 2) {
					found = true;
					break;
				}
			}
			
			if (found) {
				break;
			}
		}
		
		if (found) {
			found = false;
			
			for (byte index = 0; index < 5; index++) {
				if (cardRank(GameState.handCards[pairIndex]) != cardRank(GameState.handCards[index])) {
					for (int other = index + 1; other < 5; other++) {
						if (cardRank(GameState.handCards[index]) == cardRank(GameState.handCards[other]) || GameState.handCards[other] == 53 && jokerUsed == 0) {
							found = true;
							break;
						}
						
						if (found) {
							break;
						}
					}
				}
			}
		}
		
		return found;
	}

	/**
	 * True when every card except the joker shares one suit. The reference is card 1 when card 0
	 * is the joker, since cardSuit puts the joker in suit 4.
	 */
	private boolean isFlush() {
		boolean found = true;
		int suitCard = 0;
		
		if (GameState.handCards[0] == 53) {
			suitCard = 1;
		}
		
		for (int index = 0; index < 5; index++) {
			if (GameState.handCards[index] != 53 && cardSuit(GameState.handCards[suitCard]) != cardSuit(GameState.handCards[index])) {
				found = false;
			}
			
			if (!found) {
				break;
			}
		}
		
		return found;
	}

	/**
	 * Counts a run of five ranks up from the lowest rank. An ace that is lowest moves the start to
	 * 10 when a 10 is present, or to 11 when a jack is; rank 14 then matches the ace, and the
	 * joker, whose cardRank is 14, also fills that slot. One other missing rank may be filled by
	 * the joker: 3, 4, 5, 6, joker passes with the joker as the 7.
	 */
	private boolean isStraight() {
		boolean found = false;
		int jokerUsed = 0;
		int startRank = 399;
		int runLength = 0;
		
		for (byte index = 0; index < 5; index++) {
			if (startRank > cardRank(GameState.handCards[index])) {
				startRank = cardRank(GameState.handCards[index]);
			}
		}
		
		if (startRank == 1) {
			for (byte index = 0; index < 5; index++) {
				if (cardRank(GameState.handCards[index]) == 10) {
					startRank = 10;
				}
			}
			
			if (startRank == 1) {
				for (byte index = 0; index < 5; index++) {
					if (cardRank(GameState.handCards[index]) == 11) {
						startRank = 11;
					}
				}
			}
		}
		
		for (byte index = 0; index < 5; index++) {
			for (byte index2 = 0; index2 < 5; index2++) {
				if (startRank + index == cardRank(GameState.handCards[index2]) || startRank + index == 14 && cardRank(GameState.handCards[index2]) == 1) {
					runLength++;
					break;
				}
			}
			
			if (runLength == index) {
				for (byte index2 = 0; index2 < 5; index2++) {
					if (GameState.handCards[index2] == 53 && jokerUsed == 0) {
						runLength++;
						jokerUsed = 1;
						break;
					}
				}
			}
		}
		
		if (runLength == 5) {
			found = true;
		}
		
		return found;
	}

	/**
	 * Loads the current language file into the text table. run calls it at start and
	 * handleLanguageKey calls it after a choice; exceptions are swallowed.
	 */
	private void loadTextFile() {
		try {
			InputStream inputStream = getClass().getResourceAsStream(textFilePath);
			textTable.load(null, inputStream, 6653, 80);
			inputStream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Matches plus the joker extra must reach 2. 5, 5, 5, 9, K passes on the first card with two
	 * later 5s, and 5, 5, 9, K, joker passes with one 5 plus the joker. jokerMatches is not reset
	 * per card, so joker, 3, 3, 9, K also passes: the extra comes from the first card and joins
	 * the second card's match.
	 */
	private boolean isPair() {
		boolean found = false;
		int jokerUsed = 0;
		int jokerMatches = 0;
		
		for (byte index = 0; index < 5; index++) {
			int matches = 0;
			
			for (int other = 1 + index; other < 5; other++) {
				if (cardRank(GameState.handCards[index]) == cardRank(GameState.handCards[other])) {
					matches++;
				} else if (GameState.handCards[index] == 53 && jokerUsed == 0 || GameState.handCards[other] == 53 && jokerUsed == 0) {
					jokerMatches++;
					jokerUsed = 1;
				}
				
				if (matches + jokerMatches == 2) {
					found = true;
					break;
				}
			}
			
			if (found) {
				return found;
			}
		}
		
		return found;
	}

	/**
	 * Counts every pair of equal-rank cards in one running total and is true at 2: 4, 4, 9, 9, K
	 * gives pairs (0,1) and (2,3). The joker never matches here.
	 */
	private boolean hasTwoPairs() {
		boolean found = false;
		int pairs = 0;
		
		for (byte index = 0; index < 5; index++) {
			for (int other = index + 1; other < 5; other++) {
				if (cardRank(GameState.handCards[index]) == cardRank(GameState.handCards[other])) {
					pairs++;
				}
				
				if (pairs == 2) {
					found = true;
					break;
				}
			}
			
			if (found) {
				return found;
			}
		}
		
		return found;
	}

	/**
	 * True when a card ranked above 10 or an ace has a later card of the same rank, or when such a
	 * card and the joker are both in the hand. Q, Q gives true, 7, 7 gives false, and a Q with the
	 * joker gives true.
	 */
	private boolean isHighPair() {
		boolean found = false;
		
		for (byte index = 0; index < 5; index++) {
			if (cardRank(GameState.handCards[index]) > 10 || cardRank(GameState.handCards[index]) == 1 || GameState.handCards[index] == 53) {
				for (int other = index + 1; other < 5; other++) {
					if (cardRank(GameState.handCards[index]) == cardRank(GameState.handCards[other]) || GameState.handCards[other] == 53 && (cardRank(GameState.handCards[index]) > 10 || cardRank(GameState.handCards[index]) == 1) || GameState.handCards[index] == 53 && (cardRank(GameState.handCards[other]) > 10 || cardRank(GameState.handCards[other]) == 1)) {
						found = true;
						break;
					}
					
					if (found) {
						break;
					}
				}
			}
		}
		
		return found;
	}

	// Blackjack value of a card for the given hand (0 top, 1 bottom, 2 split); aces count 11 while the hand allows it.
	private static int cardValue(int card, int hand) {
		// Cards 1..52 come in four blocks of 13, and the rank is the card minus its block's base;
		// J, Q and K then count 10. The first ace counts 11 if the hand stays at 21 or less, which
		// marks the hand soft. Once the hand is soft, a card that would push it over 21 sets the
		// demoted flag, and the caller takes 10 off after adding the card: A (11), 9 (20), then 5
		// gives 25 - 10 = 15. Hand 5 skips the ace logic, and card -1 returns -1.
		int rank;
		
		if (card > 39) {
			rank = card - 39;
		} else if (card > 26) {
			rank = card - 26;
		} else if (card > 13) {
			rank = card - 13;
		} else {
			rank = card;
		}
		
		if (rank > 10) {
			rank = 10;
		}
		
		if (hand == 0) {
			if (!GameState.topSoftAce && rank == 1) {
				if (GameState.topHandTotal + 11 <= 21) {
					rank = 11;
					GameState.topSoftAce = true;
				}
			} else if (GameState.topSoftAce && GameState.topHandTotal + rank > 21) {
				GameState.topAceDemoted = true;
				GameState.topSoftAce = false;
			}
		} else if (hand == 1) {
			if (!GameState.bottomSoftAce && rank == 1) {
				if (GameState.bottomHandTotal + 11 <= 21) {
					rank = 11;
					GameState.bottomSoftAce = true;
				}
			} else if (GameState.bottomSoftAce && GameState.bottomHandTotal + rank > 21) {
				GameState.bottomAceDemoted = true;
				GameState.bottomSoftAce = false;
			}
		} else if (hand == 2) {
			if (!GameState.splitSoftAce && rank == 1) {
				if (GameState.splitHandTotal + 11 <= 21) {
					rank = 11;
					GameState.splitSoftAce = true;
				}
			} else if (GameState.splitSoftAce && GameState.splitHandTotal + rank > 21) {
				GameState.splitAceDemoted = true;
				GameState.splitSoftAce = false;
			}
		}
		
		return rank;
	}

	/**
	 * Rank 1..13 within the card's block of 13. The joker (53) gives 14 and the empty value -1
	 * stays -1, so neither matches a real rank.
	 */
	private static int cardRank(int card) {
		int rank;
		
		if (card > 39) {
			rank = card - 39;
		} else if (card > 26) {
			rank = card - 26;
		} else if (card > 13) {
			rank = card - 13;
		} else {
			rank = card;
		}
		
		return rank;
	}

	/**
	 * Baccarat value: the rank, with 10, J, Q and K counting 0. Card 22 gives 9 and card 12 gives
	 * 0.
	 */
	private static int cardBaccaratValue(int card) {
		int value;
		
		if (card > 39) {
			value = card - 39;
		} else if (card > 26) {
			value = card - 26;
		} else if (card > 13) {
			value = card - 13;
		} else {
			value = card;
		}
		
		if (value > 9) {
			value = 0;
		}
		
		return value;
	}

	/**
	 * Suit 1..4 by block of 13; the joker falls in block 4.
	 */
	private static int cardSuit(int card) {
		int suit;
		
		if (card > 39) {
			suit = 4;
		} else if (card > 26) {
			suit = 3;
		} else if (card > 13) {
			suit = 2;
		} else {
			suit = 1;
		}
		
		return suit;
	}

	// Returns a random value from min to max inclusive.
	private static int randomCard(int min, int max) {
		// nextInt() % (max + 1) lies between -max and max, and values below min are drawn again.
		// randomCard(1, 52) takes remainders of 53, so -52..0 are rejected and 1..52 are kept.
		Random random = new Random();
		int value;
		
		while ((value = random.nextInt() % (max + 1)) < min) {
		}
		
		return value;
	}

	/**
	 * getGameAction throws IllegalArgumentException for an invalid key code; gameAction then stays
	 * 0 and only keyCode tests can match. Screens without a case, the timed ones, ignore keys.
	 */
	public final void keyPressed(int keyCode) {
		int gameAction = 0;
		
		try {
			gameAction = getGameAction(keyCode);
		} catch (Exception e) {
		}
		
		switch (currentScreen) {
			case 1:
			case 11:
			case 16:
			case 18:
			case 23:
				handleMainMenuKey(keyCode, gameAction);
				return;
			case 2:
				handlePokerKey(keyCode, gameAction);
				return;
			case 3:
				handleBlackjackKey(keyCode, gameAction);
				return;
			case 4:
				handleBaccaratKey(keyCode, gameAction);
				return;
			case 5:
				handleSlotsKey(keyCode, gameAction);
				return;
			case 6:
				handleHorseKey(keyCode, gameAction);
				return;
			case 7:
				handleGameChooserKey(keyCode, gameAction);
				break;
			case 9:
				handleInfoScreenKey(keyCode, gameAction);
				return;
			case 10:
				handleInfoScreenKey(keyCode, gameAction);
				return;
			case 15:
			case 24:
				handleTextScreenKey(keyCode, gameAction);
				return;
			case 17:
				handleShopKey(keyCode, gameAction);
				return;
			case 19:
				handleRulesKey(keyCode, gameAction);
				return;
			case 20:
				handleChangeGameKey(keyCode, gameAction);
				return;
			case 22:
				handleLanguageKey(keyCode, gameAction);
				return;
			default:
				break;
		}
	}

	/**
	 * Rules pages (19). Left and right pick page 0..4, each with its first text index, line count
	 * and scrollY. Up and down scroll 12 px between 108 and scrollY. Back or star leaves to 11 or
	 * 18 depending on openedFromTitle.
	 */
	private void handleRulesKey(int keyCode, int gameAction) {
		if (!isBackKey(keyCode, gameAction) && keyCode != KEY_STAR) {
			// Pages and their settings: 0 shows entries 41..46 and scrolls to -172; 1 shows 28..33
			// down to -480; 2 shows entry 48 and 3 shows entry 47, neither scrolling since their
			// limit is 108; 4 shows 34..40 down to -502. At either end the step is undone and the
			// same page reloads from the top.
			if (gameAction == RIGHT || keyCode == KEY_NUM6) {
				selectedIndex++;
				
				if (selectedIndex > 4) {
					selectedIndex--;
				}
				
				menuOffsetY = 108;
				
				switch (selectedIndex) {
					case 0:
						textStartIndex = 41;
						textLineCount = 6;
						scrollY = -172;
						return;
					case 1:
						textStartIndex = 28;
						textLineCount = 6;
						scrollY = -480;
						return;
					case 2:
						textStartIndex = 48;
						textLineCount = 1;
						scrollY = 108;
						break;
					case 3:
						textStartIndex = 47;
						textLineCount = 1;
						scrollY = 108;
						return;
					case 4:
						textStartIndex = 34;
						textLineCount = 7;
						scrollY = -502;
						return;
				}
				
				return;
			}
			
			if (gameAction == LEFT || keyCode == KEY_NUM4) {
				selectedIndex--;
				
				if (selectedIndex < 0) {
					selectedIndex++;
				}
				
				menuOffsetY = 108;
				
				switch (selectedIndex) {
					case 0:
						textStartIndex = 41;
						textLineCount = 6;
						scrollY = -172;
						return;
					case 1:
						textStartIndex = 28;
						textLineCount = 6;
						scrollY = -480;
						return;
					case 2:
						textStartIndex = 48;
						textLineCount = 1;
						scrollY = 108;
						break;
					case 3:
						textStartIndex = 47;
						textLineCount = 1;
						scrollY = 108;
						return;
					case 4:
						textStartIndex = 34;
						textLineCount = 7;
						scrollY = -502;
						return;
				}
				
				return;
			}
			
			// On page 0, 23 down presses from 108 reach -168, and a 24th would pass -172 and is
			// undone. Up stops the same way at 108.
			if (gameAction == UP || keyCode == KEY_NUM2) {
				menuOffsetY += 12;
				
				if (menuOffsetY > 108) {
					menuOffsetY -= 12;
					return;
				}
			} else if (gameAction == DOWN || keyCode == KEY_NUM8) {
				menuOffsetY -= 12;
				
				if (menuOffsetY < scrollY) {
					menuOffsetY += 12;
				}
			}
		} else {
			// Back: the info menu reloads its images, while the pause menu keeps those already
			// loaded so the game behind it can resume.
			currentScreen = openedFromTitle ? (byte) 11 : (byte) 18;
			selectedIndex = 0;
			GameState.menuCursorY = 112;
			
			if (currentScreen == 11) {
				loadScreenImages();
			}
		}
	}

	/**
	 * Change-game screen (20): select opens the chooser with its images, and back returns to the
	 * pause menu, whose images are still loaded.
	 */
	private void handleChangeGameKey(int keyCode, int gameAction) {
		if (!isBackKey(keyCode, gameAction) && keyCode != KEY_STAR) {
			if (keyCode == KEY_NUM5 || gameAction == FIRE || isSelectKey(keyCode, gameAction)) {
				currentScreen = 7;
				loadScreenImages();
			}
		} else {
			currentScreen = 18;
		}
	}

	/**
	 * Language menu (22). Up and down move the cursor like the main menu's, with the same 5-step
	 * slide and end clamps. Select picks the text file by entry, loads it and saves the path to
	 * the language record.
	 */
	private void handleLanguageKey(int keyCode, int gameAction) {
		if (keyCode != KEY_NUM5 && gameAction != FIRE && !isSelectKey(keyCode, gameAction)) {
			if (gameAction == UP || keyCode == KEY_NUM2) {
				if (!GameState.menuMoving) {
					previousSelection = selectedIndex;
					selectedIndex--;
					GameState.menuMoving = true;
					
					if (selectedIndex < 0) {
						selectedIndex++;
						GameState.menuMoving = false;
					} else {
						GameState.menuAnimStep = 0;
					}
					
					GameState.menuScrollDir = -1;
					return;
				}
			} else if ((gameAction == DOWN || keyCode == KEY_NUM8) && !GameState.menuMoving) {
				previousSelection = selectedIndex;
				selectedIndex++;
				GameState.menuMoving = true;
				
				if (selectedIndex == menuItems.length) {
					selectedIndex--;
					GameState.menuMoving = false;
				} else {
					GameState.menuAnimStep = 0;
				}
				
				GameState.menuScrollDir = 1;
			}
		} else {
			// Settings sets openedFromTitle before opening this menu, so the choice returns there.
			// At start it is still false, and the cover follows.
			currentScreen = !openedFromTitle ? (byte) 8 : (byte) 23;
			
			// With GameState.russian set, entries 0 and 1 map to other files; in that case the
			// menu has only those two entries.
			switch (selectedIndex) {
				case 0:
					textFilePath = "/unicode_en.txt";
					
					if (GameState.russian) {
						textFilePath = "/unicode_ru.txt";
					}
					break;
				case 1:
					textFilePath = "/unicode_es.txt";
					
					if (GameState.russian) {
						textFilePath = "/unicode_po.txt";
					}
					break;
				case 2:
					textFilePath = "/unicode_fr.txt";
					break;
				case 3:
					textFilePath = "/unicode_al.txt";
					break;
				case 4:
					textFilePath = "/unicode_it.txt";
					break;
			}
			
			selectedIndex = 0;
			GameState.menuCursorY = 112;
			loadTextFile();
			GameState.screenTimer = System.currentTimeMillis();
			
			// Settings redraws its sound label from soundEnabled and keeps the menu images already
			// loaded, while the cover path reloads images.
			if (currentScreen == 23) {
				menuItems = GameState.settingsMenu;
				
				if (GameState.soundEnabled) {
					menuItems[0] = 10;
				} else {
					menuItems[0] = 13;
				}
			} else {
				loadScreenImages();
			}
			
			// Deleting before saving keeps a single record, the one run reads back at the next
			// start.
			languageStore.delete();
			languageStore.save(textFilePath);
		}
	}

	/**
	 * Intro text (24) and new-game confirmation (15). From 24, select and back both lead to the
	 * title menu, which offers continue only when a credits record exists; select starts the menu
	 * music and back turns sound off. From 15, select starts a new game with 3000 credits saved
	 * and opens the game menu, and back returns to the title.
	 */
	private void handleTextScreenKey(int keyCode, int gameAction) {
		if (!isBackKey(keyCode, gameAction) && keyCode != KEY_STAR) {
			if (keyCode == KEY_NUM5 || gameAction == FIRE || isSelectKey(keyCode, gameAction)) {
				if (currentScreen == 24) {
					menuItems = GameState.continueMenu;
					currentScreen = 1;
					
					if (recordStore.recordCount == 0) {
						menuItems = GameState.newGameMenu;
					}
					
					playMusic((byte) 0, "/Menu.mid");
					loadScreenImages();
					return;
				}
				
				currentScreen = 16;
				selectedIndex = 0;
				loadScreenImages();
				GameState.menuCursorY = 112;
				currentScreen = 16;
				menuItems = GameState.gameMenu;
				GameState.menuCursorY = 112;
				loadScreenImages();
				selectedIndex = 0;
				recordStore.save("3000");
				credits = 3000;
			}
		} else if (currentScreen == 24) {
			menuItems = GameState.continueMenu;
			currentScreen = 1;
			
			if (recordStore.recordCount == 0) {
				menuItems = GameState.newGameMenu;
			}
			
			GameState.soundEnabled = false;
			loadScreenImages();
		} else {
			currentScreen = 1;
			selectedIndex = 0;
			loadScreenImages();
			GameState.menuCursorY = 112;
		}
	}

	/**
	 * Credits (9) and key table (10): select and back both leave for the info menu, reloading its
	 * images, or for the pause menu, following openedFromTitle. The left/up and right/down keys
	 * move selectedIndex within 0..4.
	 */
	private void handleInfoScreenKey(int keyCode, int gameAction) {
		if (!isBackKey(keyCode, gameAction) && keyCode != KEY_STAR) {
			if (gameAction == FIRE || keyCode == KEY_NUM5 || isSelectKey(keyCode, gameAction)) {
				if (openedFromTitle) {
					currentScreen = 11;
					selectedIndex = 0;
					loadScreenImages();
					GameState.menuCursorY = 112;
				} else {
					selectedIndex = 0;
					currentScreen = 18;
					GameState.menuCursorY = 112;
				}
			} else if (gameAction != RIGHT && keyCode != KEY_NUM6 && gameAction != DOWN && keyCode != KEY_NUM8) {
				if (gameAction == LEFT || keyCode == KEY_NUM4 || gameAction == UP || keyCode == KEY_NUM2) {
					selectedIndex--;
					
					if (selectedIndex < 0) {
						selectedIndex++;
					}
				}
			} else {
				selectedIndex++;
				
				if (selectedIndex > 4) {
					selectedIndex--;
				}
			}
		} else if (openedFromTitle) {
			currentScreen = 11;
			selectedIndex = 0;
			loadScreenImages();
			GameState.menuCursorY = 112;
		} else {
			selectedIndex = 0;
			GameState.menuCursorY = 112;
			currentScreen = 18;
		}
	}

	/**
	 * Shop (17). Select buys the highlighted item when credits allow, saves the new balance and
	 * opens its animation screen, 13 or 14. Moves clamp selectedIndex to 0..1, and back opens the
	 * game menu.
	 */
	private void handleShopKey(int keyCode, int gameAction) {
		if (!isBackKey(keyCode, gameAction) && keyCode != KEY_STAR) {
			if (gameAction == FIRE || keyCode == KEY_NUM5 || isSelectKey(keyCode, gameAction)) {
				switch (selectedIndex) {
					case 0:
						if (credits >= 1000000) {
							credits -= 1000000;
							recordStore.delete();
							recordStore.save(String.valueOf(credits));
							currentScreen = 13;
							loadedAnimation = loadAnimation("/Bugatti_anim.anu");
							animationSprite = new Animation(loadedAnimation);
						}
						break;
					case 1:
						if (credits >= 5000) {
							credits -= 5000;
							recordStore.delete();
							recordStore.save(String.valueOf(credits));
							currentScreen = 14;
							loadedAnimation = loadAnimation("/Girl_animation.anu");
							animationSprite = new Animation(loadedAnimation);
						}
						break;
				}
				
				// Runs whether or not a purchase happened, so with too few credits the shop simply
				// reloads. After a purchase, screenTimer starts the 3.5 s the animation screen
				// waits.
				loadScreenImages();
				GameState.screenTimer = System.currentTimeMillis();
			} else if (gameAction != RIGHT && keyCode != KEY_NUM6 && gameAction != DOWN && keyCode != KEY_NUM8) {
				if (gameAction == LEFT || keyCode == KEY_NUM4 || gameAction == UP || keyCode == KEY_NUM2) {
					selectedIndex--;
					
					if (selectedIndex < 0) {
						selectedIndex++;
					}
				}
			} else {
				selectedIndex++;
				
				if (selectedIndex > 1) {
					selectedIndex--;
				}
			}
		} else {
			currentScreen = 16;
			selectedIndex = 0;
			GameState.menuAnimStep = 0;
			GameState.menuCursorY = 112;
			loadScreenImages();
		}
	}

	/**
	 * Game chooser (7): select prepares the game at position 1 and shows its intro (12), left
	 * rotates the five positions, and back saves the balance and returns to the game menu.
	 */
	private void handleGameChooserKey(int keyCode, int gameAction) {
		if (!isBackKey(keyCode, gameAction) && keyCode != KEY_STAR) {
			if (gameAction == FIRE || keyCode == KEY_NUM5 || isSelectKey(keyCode, gameAction)) {
				soundManager.stop((byte) 0);
				
				// gameOrder[1] picks the game: 1 is screen 2, 2 is screen 4, 3 is screen 5, 4 is
				// screen 6 and 5 is screen 3. returnScreen holds the target, which opens after the
				// 3 s intro on screen 12 and is also where the pause menu resumes.
				switch (GameState.gameOrder[1]) {
					case 1:
						returnScreen = 2;
						break;
					case 2:
						GameState.resultState = 0;
						returnScreen = 4;
						break;
					case 3:
						// Slots start with the reels standing, since a delay of 122 is past the
						// 120 spin limit, and with slotWinnings at -1, so drawSlots neither spins
						// nor pays before the first spin.
						GameState.gameOver = true;
						GameState.spinDelayMs = 122L;
						slotWinnings = -1;
						returnScreen = 5;
						break;
					case 4:
						// This is the same grid as the reset in drawRaceRun.
						int y = 144;
						int x = 113;
						
						for (byte index = 1; index < 7; index++) {
							loadedAnimation = loadAnimation(new StringBuffer().append("/Horse0").append(index).append(".anu").toString());
							horseSprites[index - 1] = new Animation(loadedAnimation);
							horseSprites[index - 1].x = x;
							horseSprites[index - 1].y = y;
							horseSprites[index - 1].setState(0);
							y += 16;
							x -= 13;
						}
						
						// Horse 1 starts highlighted, the race is reset as after a finished race,
						// and both bet counters start at 0.
						GameState.horseReady[0] = 2;
						GameState.racePayoutDone = false;
						GameState.trackX = GameState.trackResetX;
						GameState.raceStep = 0;
						GameState.finishLineEndX = GameState.finishLineEndResetX;
						GameState.finishLineStartX = GameState.finishLineStartResetX;
						raceWinner = 0;
						GameState.raceState = 1;
						GameState.gameOver = true;
						GameState.pendingRaceBet = 0;
						GameState.raceBet = 0;
						returnScreen = 6;
						break;
					case 5:
						returnScreen = 3;
						break;
				}
				
				GameState.screenTimer = System.currentTimeMillis();
				currentScreen = 12;
			} else if (keyCode == KEY_NUM4 || gameAction == LEFT) {
				// Left shifts gameOrder[1..5] one place right, with the last entry wrapping to the
				// front: 1, 2, 3, 4, 5 becomes 5, 1, 2, 3, 4.
				int first = GameState.gameOrder[5];
				
				for (byte index = 5; index > 1; index--) {
					GameState.gameOrder[index] = GameState.gameOrder[index - 1];
				}
				
				GameState.gameOrder[1] = first;
			}
		} else {
			// Back: the game menu's images load, then the balance is saved, with a delete first so
			// that one record remains.
			currentScreen = 16;
			selectedIndex = 0;
			menuItems = null;
			menuItems = GameState.gameMenu;
			GameState.menuCursorY = 112;
			loadScreenImages();
			recordStore.delete();
			recordStore.save(String.valueOf(credits));
		}
	}

	/**
	 * Slots (5). Select spins when credits cover slotBet: it charges the bet and sets slotWinnings
	 * to 0 so the stop pays once. Bet max sets slotBet to 3 and spins at once when at least 3
	 * credits remain. Back opens the pause menu with its sound label.
	 */
	private void handleSlotsKey(int keyCode, int gameAction) {
		if (!isBackKey(keyCode, gameAction) && keyCode != KEY_STAR) {
			if (gameAction == FIRE || keyCode == KEY_NUM5 || isSelectKey(keyCode, gameAction)) {
				if (credits >= GameState.slotBet) {
					GameState.spinDelayMs = 20L;
					credits -= GameState.slotBet;
					slotWinnings = 0;
					GameState.gameOver = false;
				}
			} else if ((keyCode == KEY_NUM3 || gameAction == GAME_B) && GameState.spinDelayMs >= 120L) {
				// Bet one changes the bet only while the reels stand, since a spin pays its end
				// line by slotBet.
				GameState.slotBet++;
				
				// The bet cycles 1, 2, 3, 1.
				if (GameState.slotBet > 3) {
					GameState.slotBet = 1;
				}
				
				GameState.gameOver = false;
			} else if (((keyCode == KEY_NUM1) | (gameAction == GAME_A)) && credits >= 3) {
				GameState.slotBet = 3;
				GameState.spinDelayMs = 20L;
				credits -= GameState.slotBet;
				slotWinnings = 0;
				GameState.gameOver = false;
			}
		} else {
			currentScreen = 18;
			menuItems = null;
			menuItems = GameState.pauseMenu;
			menuItems[1] = GameState.soundEnabled ? 10 : 13;
			selectedIndex = 0;
			GameState.menuCursorY = 112;
			// loadMenuImages keeps the slot images, so resuming needs no reload.
			loadMenuImages();
		}
	}

	/**
	 * Horse race (6). Bets are in units of 100 credits, from 1 to 50, charged as they are placed,
	 * and pendingRaceBet keeps the last amount for rebet. Select starts a race once a bet is
	 * placed, and up and down move the highlighted horse during betting. Back stores the selection
	 * in previousIndex for the resume.
	 */
	private void handleHorseKey(int keyCode, int gameAction) {
		if (!isBackKey(keyCode, gameAction) && keyCode != KEY_STAR) {
			if (gameAction == FIRE || keyCode == KEY_NUM5 || isSelectKey(keyCode, gameAction)) {
				switch (GameState.raceState) {
					case 1:
						if (GameState.raceBet > 0) {
							GameState.raceState = 2;
							GameState.raceStartTime = System.currentTimeMillis();
							playMusic((byte) 0, "/Inicio_Carrera.mid");
							GameState.racePayoutDone = false;
						}
						break;
				}
			} else if (keyCode == KEY_NUM2 || gameAction == UP) {
				if (GameState.raceState == 1) {
					// The old button goes back to frame 1 before the index moves, and the new one
					// gets frame 2. At either end the index is undone and the same horse is marked
					// again.
					GameState.horseReady[selectedIndex] = 1;
					selectedIndex--;
					
					if (selectedIndex < 0) {
						selectedIndex++;
					}
					
					GameState.horseReady[selectedIndex] = 2;
				}
			} else if (keyCode == KEY_NUM8 || gameAction == DOWN) {
				if (GameState.raceState == 1) {
					GameState.horseReady[selectedIndex] = 1;
					selectedIndex++;
					
					if (selectedIndex > 5) {
						selectedIndex--;
					}
					
					GameState.horseReady[selectedIndex] = 2;
				}
			} else if (keyCode == KEY_NUM3 || gameAction == GAME_B) {
				if (credits >= 100 && GameState.raceState == 1) {
					// Bet one adds a unit for 100 credits; at 50 units it wraps to 1, refunding
					// 4900 of the 5000 already charged.
					if (GameState.raceBet < 50) {
						GameState.betOnePressed = true;
						GameState.gameOver = false;
						GameState.raceBet++;
						GameState.pendingRaceBet = GameState.raceBet;
						credits -= 100;
					} else {
						GameState.betOnePressed = true;
						GameState.gameOver = false;
						GameState.raceBet = 1;
						GameState.pendingRaceBet = 1;
						credits += 4900;
					}
				}
			} else if (keyCode == KEY_NUM9 || gameAction == GAME_D) {
				// Rebet restores the last bet when credits cover it and the current bet differs
				// from it.
				if (GameState.raceState == 1 && credits >= GameState.pendingRaceBet * 100 && GameState.pendingRaceBet > 0 && GameState.raceBet != GameState.pendingRaceBet) {
					GameState.rebetPressed = true;
					GameState.gameOver = false;
					GameState.raceBet = GameState.pendingRaceBet;
					credits -= GameState.raceBet * 100;
				}
			} else if ((keyCode == KEY_NUM1 || gameAction == GAME_A) && credits >= 5000 && GameState.raceState == 1) {
				// Bet max refunds the current bet, charges 50 units (5000) and starts the race at
				// once. Since 5000 credits must be there before the refund, the balance cannot go
				// negative.
				GameState.betMaxPressed = true;
				GameState.gameOver = false;
				credits += GameState.raceBet * 100;
				GameState.raceBet = 50;
				credits -= GameState.raceBet * 100;
				GameState.pendingRaceBet = 50;
				GameState.raceState = 2;
				GameState.raceStartTime = System.currentTimeMillis();
				playMusic((byte) 0, "/Inicio_Carrera.mid");
				GameState.racePayoutDone = false;
			}
		} else {
			currentScreen = 18;
			menuItems = null;
			menuItems = GameState.pauseMenu;
			menuItems[1] = GameState.soundEnabled ? 10 : 13;
			previousIndex = selectedIndex;
			selectedIndex = 0;
			GameState.menuCursorY = 112;
			loadMenuImages();
		}
	}

	/**
	 * Baccarat (4). Select deals when idle with a bet and records the bet in pendingBaccaratBet
	 * for rebet. Bet one adds a 100-credit unit up to 30, and at 30 wraps to 1, refunding 2900.
	 * Rebet refunds the current bet and charges the recorded one. Up and down move the side bet
	 * within 0..2, and back opens the pause menu.
	 */
	private void handleBaccaratKey(int keyCode, int gameAction) {
		if (!isBackKey(keyCode, gameAction) && keyCode != KEY_STAR) {
			if (gameAction == FIRE || keyCode == KEY_NUM5 || isSelectKey(keyCode, gameAction)) {
				if (GameState.baccaratState == 1 && GameState.baccaratBet > 0) {
					GameState.dealPressed = true;
					GameState.baccaratState = 2;
					GameState.pendingBaccaratBet = GameState.baccaratBet;
				}
			} else if (keyCode == KEY_NUM3 || gameAction == GAME_B) {
				if (GameState.baccaratBet < 30 && credits >= 100 && GameState.baccaratState == 1) {
					GameState.betOnePressed = true;
					GameState.gameOver = false;
					GameState.baccaratBet++;
					credits -= 100;
				} else if (GameState.baccaratBet == 30 && GameState.baccaratState == 1) {
					GameState.baccaratBet = 1;
					credits += 2900;
				}
			} else if (keyCode == KEY_NUM9 || gameAction == GAME_D) {
				if (credits >= GameState.pendingBaccaratBet * 100 && GameState.baccaratState == 1 && GameState.pendingBaccaratBet > 0) {
					credits += GameState.baccaratBet * 100;
					GameState.rebetPressed = true;
					GameState.gameOver = false;
					GameState.baccaratBet = GameState.pendingBaccaratBet;
					credits -= GameState.baccaratBet * 100;
				}
			} else if (keyCode == KEY_NUM2 || gameAction == UP) {
				if (GameState.baccaratState == 1) {
					GameState.gameOver = false;
					GameState.baccaratSide--;
					
					if (GameState.baccaratSide < 0) {
						GameState.baccaratSide = 0;
					}
				}
			} else if ((keyCode == KEY_NUM8 || gameAction == DOWN) && GameState.baccaratState == 1) {
				GameState.gameOver = false;
				GameState.baccaratSide++;
				
				if (GameState.baccaratSide > 2) {
					GameState.baccaratSide = 2;
				}
			}
		} else {
			currentScreen = 18;
			menuItems = null;
			menuItems = GameState.pauseMenu;
			menuItems[1] = GameState.soundEnabled ? 10 : 13;
			selectedIndex = 0;
			GameState.menuCursorY = 112;
			loadMenuImages();
		}
	}

	/**
	 * Blackjack (3). Bets are 100-credit units charged when placed. Select deals from idle; key 1
	 * hits, key 2 stands, key 4 doubles and key 6 splits, each only in state 3.
	 */
	private void handleBlackjackKey(int keyCode, int gameAction) {
		if (!isBackKey(keyCode, gameAction) && keyCode != KEY_STAR) {
			if (gameAction == FIRE || keyCode == KEY_NUM5 || isSelectKey(keyCode, gameAction)) {
				// Dealing starts 2 s later, since drawBlackjack's timed work waits 2 s after
				// screenTimer.
				if (GameState.blackjackState == 1 && GameState.blackjackBet > 0) {
					GameState.dealPressed = true;
					GameState.blackjackState = 2;
					GameState.screenTimer = System.currentTimeMillis();
				}
			} else if (keyCode == KEY_NUM1 || gameAction == GAME_A) {
				if (GameState.blackjackState == 3 && !GameState.splitActive) {
					GameState.hitPressed = true;
					
					do {
						cardDraw = randomCard(1, 52);
					} while (isInBlackjackHand(cardDraw));
					
					GameState.bottomCards[GameState.bottomCardCount] = cardDraw;
					GameState.bottomHandTotal += cardValue(cardDraw, 1);
					
					if (GameState.bottomAceDemoted) {
						GameState.bottomHandTotal -= 10;
						GameState.bottomAceDemoted = false;
					}
					
					GameState.bottomCardCount++;
					
					// A bust settles at once as a loss; topCardCount 2 makes the result screen
					// show the top hand's two slots.
					if (GameState.bottomHandTotal > 21) {
						GameState.blackjackState = 7;
						GameState.blackjackBet = 0;
						GameState.resultState = 5;
						GameState.screenTimer = System.currentTimeMillis();
						GameState.topCardCount = 2;
					}
				} else if (GameState.blackjackState == 3 && GameState.splitActive) {
					GameState.splitPressed = true;
					
					if (!GameState.splitNeedsCard) {
						do {
							cardDraw = randomCard(1, 52);
						} while (isInBlackjackHand(cardDraw));
						
						GameState.bottomCards[GameState.bottomCardCount] = cardDraw;
						GameState.bottomHandTotal += cardValue(cardDraw, 1);
						
						if (GameState.bottomAceDemoted) {
							GameState.bottomHandTotal -= 10;
							GameState.bottomAceDemoted = false;
						}
						
						GameState.bottomCardCount++;
						
						// If both hands bust, the round is lost at once. If only the bottom hand
						// busts, the top hand draws and the split hand is settled against it.
						if (GameState.bottomHandTotal > 21 && GameState.splitHandTotal > 21) {
							GameState.blackjackState = 7;
							GameState.blackjackBet = 0;
							GameState.screenTimer = System.currentTimeMillis();
							GameState.topCardCount = 2;
							GameState.bottomHandWon = false;
						} else if (GameState.bottomHandTotal > 21) {
							GameState.blackjackState = 4;
							GameState.screenTimer = System.currentTimeMillis();
							GameState.bottomHandWon = false;
							GameState.topCardCount = 1;
						}
					} else {
						do {
							cardDraw = randomCard(1, 52);
						} while (isInBlackjackHand(cardDraw));
						
						GameState.splitCards[GameState.splitCardCount] = cardDraw;
						GameState.splitHandTotal += cardValue(cardDraw, 2);
						
						if (GameState.splitAceDemoted) {
							GameState.splitHandTotal -= 10;
							GameState.splitAceDemoted = false;
						}
						
						GameState.splitCardCount++;
						
						if (GameState.splitHandTotal > 21) {
							GameState.splitNeedsCard = false;
							GameState.splitHandWon = false;
							GameState.bottomCardCount = 1;
							
							for (cardDraw = randomCard(1, 52); isInBlackjackHand(cardDraw); cardDraw = randomCard(1, 52)) {
							}
							
							GameState.bottomCards[GameState.bottomCardCount] = cardDraw;
							GameState.bottomHandTotal += cardValue(cardDraw, 1);
							GameState.bottomCardCount++;
						}
					}
				}
			} else if (keyCode == KEY_NUM2 || gameAction == UP) {
				if (GameState.blackjackState == 3) {
					GameState.standPressed = true;
					
					// Without a split, stand lets the top hand draw. With a split, the first stand
					// ends the split hand and deals the bottom hand its second card, and the
					// second stand lets the top hand draw.
					if (!GameState.splitActive) {
						GameState.blackjackState = 4;
					} else if (GameState.splitNeedsCard) {
						GameState.splitNeedsCard = false;
						GameState.bottomCardCount = 1;
						
						for (cardDraw = randomCard(1, 52); isInBlackjackHand(cardDraw); cardDraw = randomCard(1, 52)) {
						}
						
						GameState.bottomCards[GameState.bottomCardCount] = cardDraw;
						GameState.bottomHandTotal += cardValue(cardDraw, 1);
						GameState.bottomCardCount++;
					} else {
						GameState.blackjackState = 4;
						GameState.screenTimer = System.currentTimeMillis();
						GameState.topCardCount = 1;
					}
				}
			} else if (keyCode == KEY_NUM3 || gameAction == GAME_B) {
				if (credits >= 100 && GameState.blackjackState == 1) {
					// Bet one adds a unit up to 90; at 90 it wraps to 1, refunding 8900.
					if (GameState.blackjackBet < 90) {
						GameState.betOnePressed = true;
						GameState.blackjackBet++;
						credits -= 100;
						GameState.pendingBlackjackBet = GameState.blackjackBet;
					} else {
						GameState.betOnePressed = true;
						GameState.blackjackBet = 1;
						credits += 8900;
						GameState.pendingBlackjackBet = GameState.blackjackBet;
					}
				}
			} else if (keyCode == KEY_NUM4 || gameAction == LEFT) {
				// Double: cardValue of an empty slot with hand 5 is -1, so this test asks for an
				// empty third slot, as the two-card count does. The stake is charged again and
				// doubled, the bottom hand gets one card and the top hand one card, and the round
				// settles at once by the same rules as the timed settlement. A 2-unit bet doubles
				// to 4, and a win adds 800.
				if (GameState.blackjackState == 3 && cardValue(GameState.bottomCards[2], 5) == -1 && GameState.blackjackBet * 100 <= credits && GameState.bottomCardCount == 2) {
					GameState.doublePressed = true;
					credits -= GameState.blackjackBet * 100;
					GameState.blackjackBet *= 2;
					
					do {
						cardDraw = randomCard(1, 52);
					} while (isInBlackjackHand(cardDraw));
					
					GameState.bottomCards[GameState.bottomCardCount] = cardDraw;
					GameState.bottomHandTotal += cardValue(cardDraw, 1);
					
					if (GameState.bottomAceDemoted) {
						GameState.bottomHandTotal -= 10;
						GameState.bottomAceDemoted = false;
					}
					
					GameState.bottomCardCount++;
					
					do {
						cardDraw = randomCard(1, 52);
					} while (isInBlackjackHand(cardDraw));
					
					GameState.topCards[GameState.topCardCount] = cardDraw;
					GameState.topHandTotal += cardValue(cardDraw, 0);
					
					if (GameState.topAceDemoted) {
						GameState.topHandTotal -= 10;
						GameState.topAceDemoted = false;
					}
					
					GameState.topCardCount++;
					
					if (GameState.topHandTotal > GameState.bottomHandTotal && GameState.topHandTotal <= 21 || GameState.bottomHandTotal > 21) {
						GameState.blackjackState = 7;
						GameState.resultState = 5;
						GameState.screenTimer = System.currentTimeMillis();
					} else if (GameState.topHandTotal == GameState.bottomHandTotal) {
						GameState.blackjackState = 8;
						credits += GameState.blackjackBet * 100;
						GameState.resultState = 0;
						GameState.screenTimer = System.currentTimeMillis();
					} else {
						GameState.blackjackState = 6;
						playMusic((byte) 0, "/BlackJ_Win.mid");
						credits += GameState.blackjackBet * 100 * 2;
						GameState.resultState = 4;
						GameState.screenTimer = System.currentTimeMillis();
					}
					
					GameState.blackjackBet = 0;
				}
			} else if (keyCode == KEY_NUM6 || gameAction == RIGHT) {
				// Split: the second bottom card moves to the split hand's first slot
				// (splitCardCount is 0 after the round reset), and each hand's total is recomputed
				// from its single card. A second stake is charged, and state 9 deals the split
				// hand's second card into slot 1. The soft-ace flags are cleared first, so the
				// recomputed totals can count an ace as 11 again.
				if (GameState.blackjackState == 3 && cardValue(GameState.bottomCards[1], 5) == cardValue(GameState.bottomCards[0], 5) && GameState.bottomCards[2] == -1 && GameState.blackjackBet * 100 <= credits) {
					GameState.splitPressed = true;
					GameState.blackjackState = 9;
					GameState.splitSoftAce = false;
					GameState.bottomSoftAce = false;
					GameState.splitCards[GameState.splitCardCount] = GameState.bottomCards[GameState.bottomCardCount - 1];
					GameState.splitHandTotal = cardValue(GameState.bottomCards[1], 2);
					GameState.bottomCards[GameState.bottomCardCount - 1] = -1;
					GameState.bottomCardCount = 2;
					GameState.splitCardCount = 2;
					GameState.topCardCount = 2;
					GameState.dealIndex = 1;
					GameState.screenTimer = System.currentTimeMillis();
					GameState.splitActive = true;
					credits -= GameState.blackjackBet * 100;
					GameState.bottomHandTotal = 0;
					GameState.bottomHandTotal = cardValue(GameState.bottomCards[0], 1);
				}
			} else if ((keyCode == KEY_NUM9 || gameAction == GAME_D) && GameState.blackjackState == 1 && GameState.pendingBlackjackBet > 0 && GameState.pendingBlackjackBet * 100 <= credits) {
				// Rebet refunds the units already bet before it charges the last bet.
				GameState.rebetPressed = true;
				credits += GameState.blackjackBet * 100;
				GameState.blackjackBet = GameState.pendingBlackjackBet;
				credits -= GameState.blackjackBet * 100;
				GameState.blackjackState = 2;
				GameState.screenTimer = System.currentTimeMillis();
			}
		} else {
			// Back during a hand opens the pause menu. The hand's state stays in GameState, so
			// resuming continues where it was.
			currentScreen = 18;
			menuItems = null;
			menuItems = GameState.pauseMenu;
			menuItems[1] = GameState.soundEnabled ? 10 : 13;
			selectedIndex = 0;
			GameState.menuCursorY = 112;
			loadMenuImages();
		}
	}

	/**
	 * Video poker (2). Select deals, starts the redraw after the deal, or collects a win in the
	 * gamble phase. Keys 1 and 3 guess low or high on the hidden gamble card; outside the gamble
	 * phase, key 1 is bet max and key 3 steps the bet. Key 6 takes half of the pending win.
	 */
	private void handlePokerKey(int keyCode, int gameAction) {
		if (!isBackKey(keyCode, gameAction) && keyCode != KEY_STAR) {
			if (keyCode == KEY_NUM5 || gameAction == FIRE || isSelectKey(keyCode, gameAction)) {
				GameState.dealPressed = true;
				animationTimer = System.currentTimeMillis();
				
				switch (GameState.pokerPhase) {
					case 1:
						// A deal charges currentBet, clears the holds and the gamble history, and
						// sets a 100 ms step so the five cards arrive quickly.
						if (credits >= currentBet) {
							for (byte index = 0; index < 5; index++) {
								GameState.holds[index] = -1;
							}
							
							for (byte index = 0; index < 4; index++) {
								GameState.historyCards[index] = -1;
							}
							
							GameState.cardCount = 0;
							GameState.pokerPhase = 2;
							handWon = false;
							GameState.holdPhase = true;
							GameState.pendingWinDelayMs = 100L;
							credits -= currentBet;
						}
						break;
					case 2:
						// The redraw can start only after all five cards are dealt.
						if (!GameState.holdPhase) {
							GameState.pokerPhase = 3;
						}
						break;
					case 3:
						break;
					case 5:
						// The first press starts collecting one credit per step, and the 5 ms
						// delay makes that one credit per paint. A press while collecting adds the
						// rest at once.
						if (GameState.gambleActive && GameState.pendingWin > 0) {
							credits += GameState.pendingWin;
							GameState.pendingWin = 0;
						}
						
						GameState.pendingWinDelayMs = 5L;
						GameState.gambleActive = true;
						break;
				}
			} else if (keyCode == KEY_NUM1 || gameAction == GAME_A) {
				if (5 == GameState.pokerPhase) {
					GameState.gambleDrawPending = true;
					
					// Guess low: the hidden card wins with rank 7 or lower, which doubles
					// pendingWin and slows the next step to 800 ms so the revealed card stays in
					// view. Otherwise the win is lost on the next step. Key 3 below makes the same
					// guess for a rank above 7.
					if (cardRank(GameState.lastDrawnCard) <= 7) {
						GameState.pendingWin *= 2;
						GameState.pendingWinDelayMs = 800L;
						blinkTimer = System.currentTimeMillis();
					} else {
						GameState.gambleLostPending = true;
						blinkTimer = System.currentTimeMillis();
					}
				} else if (credits >= 5 && GameState.pokerPhase == 1) {
					// Bet max deals like deal does, with holds and the gamble history cleared, and
					// toggles no hold.
					for (byte index = 0; index < 5; index++) {
						GameState.holds[index] = -1;
					}
					
					for (byte index = 0; index < 4; index++) {
						GameState.historyCards[index] = -1;
					}
					
					GameState.cardCount = 0;
					currentBet = 5;
					GameState.pokerPhase = 2;
					handWon = false;
					GameState.holdPhase = true;
					GameState.pendingWinDelayMs = 100L;
					credits -= currentBet;
					GameState.betMaxPressed = true;
					animationTimer = System.currentTimeMillis();
					return;
				}
				
				// Keys 1, 2, 3, 4 and 6 toggle holds 0..4 in every phase but on bet max, on top of
				// whatever else the same key does.
				GameState.holds[0] = GameState.holds[0] == 1 ? -1 : 1;
			} else if (keyCode == KEY_NUM2 || gameAction == UP) {
				GameState.holds[1] = GameState.holds[1] == 1 ? -1 : 1;
			} else if (keyCode == KEY_NUM3 || gameAction == GAME_B) {
				GameState.holds[2] = GameState.holds[2] == 1 ? -1 : 1;
				
				if (5 == GameState.pokerPhase) {
					GameState.gambleDrawPending = true;
					
					if (cardRank(GameState.lastDrawnCard) > 7) {
						GameState.pendingWin *= 2;
						GameState.pendingWinDelayMs = 800L;
						blinkTimer = System.currentTimeMillis();
					} else {
						GameState.gambleLostPending = true;
						blinkTimer = System.currentTimeMillis();
					}
				} else if (GameState.pokerPhase == 1) {
					currentBet++;
					
					if (currentBet > 5) {
						currentBet = 1;
					}
					
					GameState.betOnePressed = true;
					animationTimer = System.currentTimeMillis();
				}
			} else if (keyCode == KEY_NUM4 || gameAction == LEFT) {
				GameState.holds[3] = GameState.holds[3] == 1 ? -1 : 1;
			} else if (keyCode == KEY_NUM6 || gameAction == RIGHT) {
				GameState.holds[4] = GameState.holds[4] == 1 ? -1 : 1;
				
				// Take half: half the pending win moves to credits, and an odd amount sends its
				// extra unit too. pendingWin 15 moves 8 and leaves 7.
				if (5 == GameState.pokerPhase && GameState.pendingWin / 2 >= 1) {
					if (GameState.pendingWin % 2 == 0) {
						credits += GameState.pendingWin / 2;
						GameState.pendingWin /= 2;
					} else {
						GameState.pendingWin--;
						credits++;
						credits += GameState.pendingWin / 2;
						GameState.pendingWin /= 2;
					}
				}
			}
		} else {
			currentScreen = 18;
			menuItems = null;
			menuItems = GameState.pauseMenu;
			menuItems[1] = GameState.soundEnabled ? 10 : 13;
			selectedIndex = 0;
			GameState.menuCursorY = 112;
			loadMenuImages();
		}
	}

	/**
	 * Menus drawn by drawMainMenu: title (1), info (11), game menu (16), pause (18) and settings
	 * (23). Select acts on selectedIndex according to the screen, and up and down start the 5-step
	 * cursor slide. Back from the info menu, game menu or settings goes to the title menu.
	 */
	private void handleMainMenuKey(int keyCode, int gameAction) {
		if (!isBackKey(keyCode, gameAction) && keyCode != KEY_STAR) {
			if (gameAction == FIRE || keyCode == KEY_NUM5 || isSelectKey(keyCode, gameAction)) {
				if (currentScreen == 1) {
					// Without a saved game the "continue" entry is missing, so indices shift by one.
					if (recordStore.recordCount == 0) {
						selectedIndex++;
					}
					
					switch (selectedIndex) {
						case 0:
							currentScreen = 16;
							loadScreenImages();
							selectedIndex = 0;
							menuItems = GameState.gameMenu;
							// Continue reads the saved balance, which the record holds as decimal
							// text.
							credits = Integer.parseInt(recordStore.readAll()[0]);
							break;
						case 1:
							// New game: with no record, 10000 credits are saved at once; with a
							// record, the confirmation screen (15) asks before replacing it.
							if (recordStore.recordCount == 0) {
								currentScreen = 16;
								menuItems = GameState.gameMenu;
								GameState.menuCursorY = 112;
								loadScreenImages();
								selectedIndex = 0;
								recordStore.save("10000");
								credits = 10000;
								recordStore.readAll();
							} else {
								currentScreen = 15;
								loadScreenImages();
							}
							break;
						case 2:
							menuItems = null;
							menuItems = GameState.settingsMenu;
							
							if (GameState.soundEnabled) {
								menuItems[0] = 10;
							} else {
								menuItems[0] = 13;
							}
							
							currentScreen = 23;
							selectedIndex = 0;
							GameState.menuCursorY = 112;
							break;
						case 3:
							menuItems = null;
							menuItems = GameState.infoMenu;
							currentScreen = 11;
							selectedIndex = 0;
							GameState.menuCursorY = 112;
							break;
						case 4:
							quitRequested = true;
							break;
					}
					
					// Undoes the shift made above when the chosen entry left the index above 0.
					if (recordStore.recordCount == 0 && selectedIndex > 0) {
						selectedIndex--;
						return;
					}
				} else if (currentScreen == 16) {
					switch (selectedIndex) {
						case 0:
							currentScreen = 7;
							loadScreenImages();
							return;
						case 1:
							currentScreen = 17;
							loadScreenImages();
							break;
					}
				} else if (currentScreen == 18) {
					switch (selectedIndex) {
						case 0:
							// Resume returns to the game without loading images, since the pause
							// menu loaded its own without releasing the game's. The race also gets
							// its highlighted horse back.
							currentScreen = returnScreen;
							
							if (currentScreen == 6) {
								selectedIndex = previousIndex;
							}
							
							soundManager.stop((byte) 0);
							return;
						case 1:
							// Sound toggle: entry 1 shows label 10 or 13, and turning sound on
							// restarts the menu music.
							if (GameState.soundEnabled) {
								menuItems[1] = 13;
								GameState.soundEnabled = false;
								soundManager.stop((byte) 0);
								return;
							}
							
							menuItems[1] = 10;
							GameState.soundEnabled = true;
							soundManager.stop((byte) 0);
							playMusic((byte) 0, "/Menu.mid");
							return;
						case 2:
							// openedFromTitle decides where back leads from the rules pages, the
							// credits screen and the key table: false returns to this pause menu,
							// true to the info menu (11).
							openedFromTitle = false;
							selectedIndex = 0;
							textStartIndex = 41;
							textLineCount = 6;
							scrollY = -172;
							menuOffsetY = 108;
							currentScreen = 19;
							return;
						case 3:
							openedFromTitle = false;
							currentScreen = 10;
							return;
						case 4:
							currentScreen = 20;
							break;
					}
				} else if (currentScreen == 23) {
					switch (selectedIndex) {
						case 0:
							if (GameState.soundEnabled) {
								menuItems[0] = 13;
								GameState.soundEnabled = false;
								soundManager.stop((byte) 0);
								return;
							}
							
							menuItems[0] = 10;
							GameState.soundEnabled = true;
							soundManager.stop((byte) 0);
							playMusic((byte) 0, "/Menu.mid");
							return;
						case 1:
							GameState.menuCursorY = 112;
							selectedIndex = 0;
							currentScreen = 22;
							menuItems = GameState.languageMenu;
							// loadUnicodeText puts the language names into the text table before
							// screen 22 shows them. openedFromTitle true makes the language
							// choice return to settings.
							loadUnicodeText();
							openedFromTitle = true;
							break;
					}
				} else {
					// Info menu (11): the rules pages, key table or credits, each opened with
					// openedFromTitle true so that back returns here.
					switch (selectedIndex) {
						case 0:
							openedFromTitle = true;
							textStartIndex = 41;
							textLineCount = 6;
							scrollY = -172;
							menuOffsetY = 108;
							currentScreen = 19;
							loadScreenImages();
							return;
						case 1:
							openedFromTitle = true;
							currentScreen = 10;
							loadScreenImages();
							return;
						case 2:
							openedFromTitle = true;
							currentScreen = 9;
							loadScreenImages();
							break;
					}
				}
			} else if (gameAction == UP || keyCode == KEY_NUM2) {
				// Moves are refused while a slide runs. At either end the index is undone and no
				// slide starts.
				if (!GameState.menuMoving) {
					previousSelection = selectedIndex;
					selectedIndex--;
					GameState.menuMoving = true;
					
					if (selectedIndex < 0) {
						selectedIndex++;
						GameState.menuMoving = false;
					} else {
						GameState.menuAnimStep = 0;
					}
					
					GameState.menuScrollDir = -1;
					return;
				}
			} else if ((gameAction == DOWN || keyCode == KEY_NUM8) && !GameState.menuMoving) {
				previousSelection = selectedIndex;
				selectedIndex++;
				GameState.menuMoving = true;
				
				if (selectedIndex == menuItems.length) {
					selectedIndex--;
					GameState.menuMoving = false;
				} else {
					GameState.menuAnimStep = 0;
				}
				
				GameState.menuScrollDir = 1;
			}
		} else if (currentScreen == 11 || currentScreen == 16 || currentScreen == 23) {
			if (recordStore.recordCount == 0) {
				menuItems = GameState.newGameMenu;
			} else {
				menuItems = GameState.continueMenu;
			}
			
			currentScreen = 1;
			selectedIndex = 0;
			GameState.menuAnimStep = 0;
			GameState.menuCursorY = 112;
			loadScreenImages();
		}
	}

	// Right soft key and equivalent select keys on various handsets.
	private static boolean isSelectKey(int keyCode, int gameAction) {
		// Most cases need gameAction 0, the value keyPressed keeps when getGameAction gives no
		// action or throws. A few key codes also pass with FIRE or Integer.MIN_VALUE.
		if (gameAction == 0 && keyCode == -22 || (gameAction == Integer.MIN_VALUE || gameAction == 0) 
				&& keyCode == -7 || (gameAction == FIRE || gameAction == 0) 
				&& keyCode == -4 || gameAction == 0 && keyCode == 57346 || gameAction == FIRE 
				&& keyCode == -7 || gameAction == 0 && keyCode == 22 || gameAction == 0 && keyCode == -203) {
			return true;
		}
		
		return false;
	}
	
	// Left soft key and equivalent back keys on various handsets.
	private static boolean isBackKey(int keyCode, int gameAction) {
		// Same shape as isSelectKey, with its own key codes.
		if (gameAction == 0 && keyCode == -21 || (gameAction == Integer.MIN_VALUE || gameAction == 0) 
				&& keyCode == -6 || (gameAction == FIRE || gameAction == 0) 
				&& keyCode == -1 || gameAction == 0 && keyCode == 57345 || gameAction == FIRE 
				&& keyCode == -6 || gameAction == 0 && keyCode == 21 || gameAction == 0 && keyCode == -202) {
			return true;
		}
		
		return false;
	}
}
