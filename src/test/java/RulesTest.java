/*
 * Tests drive each casino game's rules through the static GameState fields and the canvas from
 * CasinoTestBase. Every test first selects a game with toChooser(1000) and openGame(n). It then
 * writes a mid-round state straight into those fields, advances with elapse(), press() and
 * paint(), and asserts on the totals, phases and credits that result. Because the fields are
 * static, each helper resets everything it depends on before every round. Where cards are drawn at
 * random, a test loops over many rounds and checks each outcome against the rule instead of a
 * fixed value.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RulesTest extends CasinoTestBase {
	/**
	 * Cards 1 to 52 map to rank (card - 1) % 13 + 1; 53 is the joker, which the asserts below
	 * treat as wild.
	 */
	static final int JOKER = 53;

	/** Plays a held hand through the draw and returns its winning rank, 0 for none. */
	int pokerRank(int... cards) {
		// Phase 3 with all five holds set to 1 keeps every card, so the hand is scored exactly as
		// passed in; five ticks run the deal index through every slot.
		GameState.pokerPhase = 3;
		GameState.holdPhase = false;
		GameState.dealIndex = 0;
		GameState.holds = new int[] {1, 1, 1, 1, 1};
		GameState.handCards = cards;
		// Cleared so a win left over from the previous call cannot be read as this hand's.
		canvas.handWon = false;
		for (int i = 0; i < 5; i++) {
			elapse();
		}
		assertEquals(4, GameState.pokerPhase);
		return canvas.handWon ? GameState.winningRank : 0;
	}

	@Test
	public void pokerRanksHandsInOrder() {
		toChooser(1000);
		openGame(1);
		// Rank 1 is four aces (1, 14, 27, 40 all have rank 1) plus the joker; then royal flush,
		// straight flush, four of a kind, full house, flush, straight, three of a kind, two pair,
		// and a pair of jacks or better at rank 10.
		assertEquals(1, pokerRank(1, 14, 27, 40, JOKER));
		assertEquals(2, pokerRank(10, 11, 12, 13, 1));
		assertEquals(2, pokerRank(10, 11, JOKER, 13, 1));
		assertEquals(3, pokerRank(2, 3, 4, 5, 6));
		assertEquals(4, pokerRank(13, 26, 39, 52, 2));
		assertEquals(4, pokerRank(13, 26, 39, JOKER, 2));
		assertEquals(5, pokerRank(13, 26, 39, 2, 15));
		assertEquals(5, pokerRank(13, 26, JOKER, 2, 15));
		assertEquals(6, pokerRank(2, 5, 7, 9, 11));
		assertEquals(7, pokerRank(5, 19, 33, 47, 9));
		// Ranks 10, 11, 12, 13 and ace in mixed suits, so an ace-high straight also scores 7.
		assertEquals(7, pokerRank(10, 24, 38, 52, 1));
		assertEquals(7, pokerRank(5, 19, JOKER, 47, 9));
		assertEquals(8, pokerRank(7, 20, 33, 2, 9));
		assertEquals(8, pokerRank(7, 20, JOKER, 2, 9));
		assertEquals(9, pokerRank(7, 20, 9, 22, 2));
		assertEquals(10, pokerRank(11, 24, 2, 5, 9));
		assertEquals(10, pokerRank(1, 14, 2, 5, 9));
		assertEquals(10, pokerRank(12, JOKER, 15, 5, 9));
		// A pair of fives (5 and 18) is below jacks, so the hand pays nothing.
		assertEquals(0, pokerRank(5, 18, 2, 9, 13));

		// A drawn card never repeats a held one in a later slot.
		for (int round = 0; round < 150; round++) {
			GameState.pokerPhase = 3;
			GameState.holdPhase = false;
			GameState.dealIndex = 0;
			// Slot 0 (card 1) is discarded and cards 2 to 5 are held; any drawn card above 5 is
			// neither a held card nor the discarded one. The draw is random, hence the 150 rounds.
			GameState.holds = new int[] {-1, 1, 1, 1, 1};
			GameState.handCards = new int[] {1, 2, 3, 4, 5};
			for (int i = 0; i < 5; i++) {
				elapse();
			}
			assertTrue(GameState.handCards[0] > 5);
		}
	}

	@Test
	public void pokerPayTableMultipliesTheBet() {
		toChooser(1000);
		openGame(1);
		int[] pays = {1100, 500, 100, 40, 10, 9, 7, 5, 3, 2};
		canvas.handWon = true;
		GameState.pokerPhase = 4;
		for (int rank = 1; rank <= 10; rank++) {
			GameState.winningRank = rank;
			// Bets cycle 2, 3, 4, 5, 1, so rank 1 at bet 2 must give 2 * 1100 = 2200.
			canvas.currentBet = rank % 5 + 1;
			paint();
			assertEquals(canvas.currentBet * pays[rank - 1], GameState.pendingWin);
		}
	}

	/**
	 * Phase 5 is the gamble on a hidden card; one key press and one tick resolve it.
	 */
	void gamble(int pendingWin, int hiddenCard, int key) {
		GameState.pokerPhase = 5;
		GameState.pendingWin = pendingWin;
		GameState.lastDrawnCard = hiddenCard;
		canvas.handWon = true;
		press(key);
		elapse();
	}

	@Test
	public void pokerGambleDoublesARightGuessAndCollects() {
		toChooser(1000);
		openGame(1);
		// Hidden 7 on '1' and hidden 21 (rank 8) on '3' both double 10 to 20; hidden 14 (an ace)
		// on '3' and hidden 8 on '1' lose the win and return to phase 1 with no credit.
		gamble(10, 7, '1');
		assertEquals(20, GameState.pendingWin);
		assertEquals(5, GameState.pokerPhase);
		gamble(10, 21, '3');
		assertEquals(20, GameState.pendingWin);
		gamble(10, 14, '3');
		assertEquals(0, GameState.pendingWin);
		assertEquals(1, GameState.pokerPhase);
		gamble(10, 8, '1');
		assertEquals(0, GameState.pendingWin);
		assertEquals(1000, canvas.credits);

		// Key '6' banks part of the win: 7 becomes 4 credited and 3 still at stake, while a win of
		// 1 is left untouched.
		gamble(7, 1, '6');
		assertEquals(3, GameState.pendingWin);
		assertEquals(1004, canvas.credits);
		gamble(1, 1, '6');
		assertEquals(1, GameState.pendingWin);
		assertEquals(1004, canvas.credits);

		// After this SELECT and a tick, 1 of the 5 has moved to credits; the next SELECT moves the
		// other 4, and a tick returns to phase 1.
		gamble(5, 1, SELECT);
		assertEquals(4, GameState.pendingWin);
		assertEquals(1005, canvas.credits);
		press(SELECT);
		assertEquals(1009, canvas.credits);
		elapse();
		assertEquals(1, GameState.pokerPhase);

		// Bet max after a gamble deals with no hold and no gamble history.
		press('1');
		// Bet max takes 5 credits (1009 to 1004) and starts a fresh deal with no cards counted and
		// every hold cleared to -1.
		assertEquals(2, GameState.pokerPhase);
		assertEquals(1004, canvas.credits);
		assertEquals(0, GameState.cardCount);
		for (int i = 0; i < 5; i++) {
			assertEquals(-1, GameState.holds[i]);
		}
	}

	/** Puts a blackjack table in the bottom hand's turn: top hand 10, bottom hand as given. */
	void blackjackTable(int bottomTotal, boolean bottomSoft, int... bottomCards) {
		// State 3 is the bottom hand's turn; -1 marks an empty card slot, and the bet of 1 is
		// treated as already paid out of the 1000 credits.
		GameState.blackjackState = 3;
		GameState.blackjackBet = 1;
		GameState.splitActive = false;
		GameState.splitNeedsCard = true;
		GameState.splitCardCount = 0;
		GameState.splitHandTotal = 0;
		GameState.topCardCount = 1;
		GameState.topHandTotal = 10;
		GameState.topSoftAce = false;
		GameState.bottomHandTotal = bottomTotal;
		GameState.bottomSoftAce = bottomSoft;
		GameState.bottomCardCount = bottomCards.length;
		for (int i = 0; i < 8; i++) {
			GameState.topCards[i] = i == 0 ? 10 : -1;
			GameState.bottomCards[i] = i < bottomCards.length ? bottomCards[i] : -1;
			GameState.splitCards[i] = -1;
		}
		canvas.credits = 1000;
	}

	static int blackjackValue(int card) {
		// Ace counts 1 and picture cards are capped at 10; card 23 gives 22 % 13 + 1 = 10, and
		// card 19 gives 6.
		return Math.min((card - 1) % 13 + 1, 10);
	}

	@Test
	public void blackjackSoftAceAndBust() {
		toChooser(1000);
		openGame(5);
		blackjackTable(16, true, 1, 5);
		press('1');
		int value = blackjackValue(GameState.bottomCards[2]);
		// A soft 16 (ace and 5) keeps the ace at 11 only while the total stays at most 21; drawing
		// a 9 would give 6 + 9 = 15.
		assertEquals(16 + value <= 21 ? 16 + value : 6 + value, GameState.bottomHandTotal);
		assertEquals(3, GameState.blackjackState);

		blackjackTable(21, false, 10, 5, 6);
		press('1');
		// A hard 21 busts on any card: state 7, the bet is cleared and the stake is not returned.
		assertEquals(7, GameState.blackjackState);
		assertEquals(0, GameState.blackjackBet);
		assertEquals(1000, canvas.credits);

		// Rebet and deal over a bet already placed charges only the difference.
		elapse();
		press('3');
		canvas.keyPressed('9');
		assertEquals(2, GameState.blackjackState);
		assertEquals(1, GameState.blackjackBet);
		// A bet unit costs 100 credits here, so the bet of 1 takes 1000 down to 900.
		assertEquals(900, canvas.credits);
	}

	@Test
	public void blackjackStandSettlesWinLoseAndPush() {
		toChooser(1000);
		openGame(5);
		boolean[] seen = new boolean[9];
		for (int round = 0; round < 60; round++) {
			blackjackTable(20, false, 10, 23);
			press('2');
			while (GameState.blackjackState == 4) {
				elapse();
			}
			int top = GameState.topHandTotal;
			int state = GameState.blackjackState;
			seen[state] = true;
			// Any final top total over 21 or under 20 is a win (state 6, stake back plus 100 =
			// 1200), 20 is a push (1100) and 21 is a loss (1000).
			assertEquals(top > 21 || top < 20 ? 6 : top == 20 ? 8 : 7, state);
			assertEquals(state == 6 ? 1200 : state == 8 ? 1100 : 1000, canvas.credits);
		}
		// The dealer's cards are random, so the 60 rounds must produce all three outcomes.
		assertTrue(seen[6] && seen[7] && seen[8]);
	}

	@Test
	public void blackjackDoubleAndSplit() {
		toChooser(1000);
		openGame(5);
		blackjackTable(11, false, 5, 19);
		// The extra 100 pays for the double, so 1000 is the base after doubling; a win pays 400, a
		// push 200.
		canvas.credits = 1100;
		press('4');
		int top = GameState.topHandTotal;
		int bottom = GameState.bottomHandTotal;
		assertEquals(11 + blackjackValue(GameState.bottomCards[2]), bottom);
		assertEquals(0, GameState.blackjackBet);
		int paid = bottom > 21 || top > bottom && top <= 21 ? 0 : top == bottom ? 200 : 400;
		assertEquals(1000 + paid, canvas.credits);

		elapse();
		blackjackTable(16, false, 8, 21);
		// Two eights (8 and 21) split: state 9, another 100 is taken, and the second eight moves
		// to the split hand, leaving the bottom hand at 8.
		press('6');
		assertEquals(9, GameState.blackjackState);
		assertEquals(900, canvas.credits);
		assertEquals(21, GameState.splitCards[0]);
		assertEquals(8, GameState.bottomHandTotal);
		elapse();
		// One tick deals the split hand its second card and hands play back to state 3.
		assertEquals(3, GameState.blackjackState);
		assertTrue(GameState.splitActive);
		assertEquals(8 + blackjackValue(GameState.splitCards[1]), GameState.splitHandTotal);

		// After a split: a bust split hand loses whatever the top hand does.
		blackjackTable(20, false, 10, 23);
		GameState.splitActive = true;
		GameState.splitNeedsCard = false;
		GameState.splitHandTotal = 25;
		press('2');
		while (GameState.blackjackState == 4) {
			elapse();
		}
		top = GameState.topHandTotal;
		// The bust split hand (25) adds nothing, so credits follow the bottom hand alone, as in
		// the stand test.
		assertEquals(top > 21 || top < 20 ? 1200 : top == 20 ? 1100 : 1000, canvas.credits);
		elapse();

		// A bust bottom hand ends the round with both hands bust, else the split hand is settled.
		for (int splitTotal = 25; splitTotal >= 20; splitTotal -= 5) {
			blackjackTable(21, false, 10, 5, 6);
			GameState.splitActive = true;
			GameState.splitNeedsCard = false;
			GameState.splitHandTotal = splitTotal;
			press('1');
			while (GameState.blackjackState == 4) {
				elapse();
			}
			assertEquals(0, GameState.blackjackBet);
			top = GameState.topHandTotal;
			// With both hands bust (25) nothing is paid; with a split total of 20 the dealer plays
			// and only the split hand is settled against the top total.
			assertEquals(splitTotal > 21 || top == 21 ? 1000 : top == 20 ? 1100 : 1200, canvas.credits);
			elapse();
		}
	}

	@Test
	public void baccaratTotalsSidesAndPays() {
		toChooser(1000);
		openGame(2);
		GameState.baccaratBet = 1;
		GameState.baccaratState = 2;
		// Four ticks deal two cards to each side, and totals are taken mod 10: cards 7 and 22 give
		// 7 + 9 = 16, so the total is 6.
		for (int i = 0; i < 4; i++) {
			elapse();
		}
		int[] left = GameState.leftBaccaratCards;
		int[] right = GameState.rightBaccaratCards;
		assertEquals((baccaratValue(left[0]) + baccaratValue(left[1])) % 10, GameState.leftBaccaratTotal);
		assertEquals((baccaratValue(right[0]) + baccaratValue(right[1])) % 10, GameState.rightBaccaratTotal);
		// Either both sides draw a third card, when both totals are 7 or less, or neither does.
		boolean third = GameState.leftBaccaratTotal <= 7 && GameState.rightBaccaratTotal <= 7;
		elapse();
		assertEquals(third ? 3 : 2, GameState.leftBaccaratCount);
		assertEquals(third ? 3 : 2, GameState.rightBaccaratCount);
		elapse();

		// {left total, right total, side, credits paid for a bet of 2}
		int[][] cases = {{8, 9, 1, 400}, {8, 9, 2, 0}, {8, 9, 0, 0}, {9, 8, 2, 400}, {9, 8, 1, 0},
			{8, 8, 0, 1800}, {8, 8, 1, 200}, {8, 8, 2, 200}};
		for (int i = 0; i < cases.length; i++) {
			GameState.baccaratState = 2;
			GameState.leftBaccaratCount = 2;
			GameState.rightBaccaratCount = 2;
			GameState.leftBaccaratTotal = cases[i][0];
			GameState.rightBaccaratTotal = cases[i][1];
			GameState.baccaratSide = cases[i][2];
			GameState.baccaratBet = 2;
			canvas.credits = 1000;
			elapse();
			assertEquals(1000 + cases[i][3], canvas.credits);
			elapse();
			assertEquals(1, GameState.baccaratState);
		}

		canvas.credits = 1000;
		GameState.pendingBaccaratBet = 2;
		press('9');
		assertEquals(2, GameState.baccaratBet);
		// Placing the pending bet of 2 costs 200; pressing again charges nothing more.
		assertEquals(800, canvas.credits);
		press('9');
		assertEquals(800, canvas.credits);
		GameState.baccaratState = 2;
		GameState.baccaratBet = 30;
		// Ignored while a round is dealing (state 2).
		canvas.keyPressed('3');
		assertEquals(30, GameState.baccaratBet);
		assertEquals(800, canvas.credits);
		GameState.baccaratState = 1;
		press('3');
		assertEquals(1, GameState.baccaratBet);
		// Back in state 1, the bet of 30 is refunded and 1 is placed: 800 + 3000 - 100 = 3700.
		assertEquals(3700, canvas.credits);
		GameState.baccaratSide = 0;
		press('2');
		assertEquals(0, GameState.baccaratSide);
		// The side index stops at 0 going down and at 2 going up.
		press('8', '8', '8');
		assertEquals(2, GameState.baccaratSide);
	}

	static int baccaratValue(int card) {
		int rank = (card - 1) % 13 + 1;
		return rank > 9 ? 0 : rank;
	}

	/** The offset whose pay line, one row below it, shows the symbol. */
	static int offsetOf(int[] reel, int symbol) {
		// Reads indices 1 to 47, so the reel array must hold at least 48 entries.
		for (int offset = 0; offset <= 46; offset++) {
			if (reel[offset + 1] == symbol) {
				return offset;
			}
		}
		throw new AssertionError("symbol " + symbol + " never reaches the pay line");
	}

	@Test
	public void slotsPayLines() {
		toChooser(1000);
		openGame(3);
		// {left, centre, right, pay for a bet of 2}
		int[][] lines = {{1, 1, 1, 1600}, {2, 2, 2, 160}, {3, 3, 3, 80}, {4, 4, 4, 50}, {5, 5, 5, 20},
			{6, 6, 6, 50}, {6, 5, 6, 20}, {4, 6, 6, 20}, {5, 4, 6, 10}, {4, 5, 3, 0}};
		for (int i = 0; i < lines.length; i++) {
			GameState.leftReelOffset = offsetOf(GameState.sideReels, lines[i][0]);
			GameState.centerReelOffset = offsetOf(GameState.centerReel, lines[i][1]);
			GameState.rightReelOffset = offsetOf(GameState.sideReels, lines[i][2]);
			GameState.slotBet = 2;
			GameState.spinDelayMs = 120;
			GameState.gameOver = false;
			canvas.slotWinnings = 0;
			canvas.credits = 1000;
			paint();
			assertEquals(1000 + lines[i][3], canvas.credits);
			// gameOver ends true only on the line that pays nothing.
			assertEquals(lines[i][3] == 0, GameState.gameOver);
		}
	}

	@Test
	public void raceHorsesPayTheirOddsAndResetTheTrack() {
		toChooser(1000);
		openGame(4);
		int[] odds = {4, 9, 6, 4, 2, 10};
		for (int horse = 0; horse < 6; horse++) {
			for (int pick = horse; pick <= horse + 1; pick++) {
				GameState.raceState = 2;
				GameState.raceStep = 10;
				GameState.raceBet = 2;
				GameState.racePayoutDone = false;
				GameState.horseScores = new int[] {0, 0, 0, 0, 0, 0};
				// The horse with score 3 wins, and the other bet index, (horse + 1) % 6, loses.
				GameState.horseScores[horse] = 3;
				canvas.raceWinner = 0;
				canvas.selectedIndex = pick % 6;
				canvas.credits = 1000;
				GameState.screenTimer = System.currentTimeMillis() - 1500;
				paint();
				paint();
				assertEquals(horse + 1, canvas.raceWinner);
				// A right pick returns the 200 stake plus odds times 200; horse 1 at odds 9 gives
				// 1000 + 200 + 1800 = 3000.
				assertEquals(pick == horse ? 1200 + odds[horse] * 200 : 1000, canvas.credits);
			}
		}
		GameState.horseScores = new int[] {0, 0, 0, 0, 0, 0};
		canvas.raceWinner = 0;
		GameState.screenTimer = System.currentTimeMillis() - 1500;
		paint();
		// With all scores equal, horse 6 is reported as the winner.
		assertEquals(6, canvas.raceWinner);

		GameState.trackX = -100;
		elapse();
		assertEquals(1, GameState.raceState);
		assertEquals(0, GameState.raceBet);
		assertEquals(0, canvas.raceWinner);
		assertEquals(GameState.trackResetX, GameState.trackX);
		for (int horse = 0; horse < 6; horse++) {
			assertEquals(0, canvas.horseSprites[horse].state);
			// Horses restart on a diagonal; horse 5 sits at x 48, y 224.
			assertEquals(113 - 13 * horse, canvas.horseSprites[horse].x);
			assertEquals(144 + 16 * horse, canvas.horseSprites[horse].y);
		}

		GameState.raceBet = 50;
		press('3');
		assertEquals(1, GameState.raceBet);
		// The old bet of 50 is refunded and 1 is placed: 1000 + 5000 - 100 = 5900.
		assertEquals(5900, canvas.credits);
		press('1');
		assertEquals(50, GameState.raceBet);
		// Bet max raises the bet to 50 and charges only the 49 units added (5900 - 4900), then
		// starts the race.
		assertEquals(1000, canvas.credits);
		assertEquals(2, GameState.raceState);
		assertFalse(GameState.racePayoutDone);
	}
}
