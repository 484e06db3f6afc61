/*
 * Plays each casino game through the real canvas from the game chooser, pressing keys by their
 * codes ('5' as a char, 52 for '4', 56 for '8') and using elapse to push timers past each wait.
 * Deals and races are random, so each test reads the outcome the game left in GameState and checks
 * the credits against it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GamesTest extends CasinoTestBase {
	@Test
	public void chooserOpensEachGameAndThePauseMenuLeadsBackOrAway() {
		toChooser(50000);
		for (int turn = 0; turn < 5; turn++) {
			int icon = GameState.gameOrder[1];
			openGame(icon);
			press(BACK);
			assertEquals(18, canvas.currentScreen);
			press(SELECT);
			assertEquals(GAME_SCREENS[icon], canvas.currentScreen);
			paint();
			// Each BACK reopens the pause menu at its first entry, so two, three and four presses
			// of 56 reach screens 19, 10 and 20.
			press(BACK, 56, 56, SELECT);
			assertEquals(19, canvas.currentScreen);
			press(BACK, 56, 56, 56, SELECT);
			assertEquals(10, canvas.currentScreen);
			press(BACK, 56, 56, 56, 56, SELECT);
			assertEquals(20, canvas.currentScreen);
			press(BACK);
			assertEquals(18, canvas.currentScreen);
			press(SELECT, SELECT);
			assertEquals(7, canvas.currentScreen);
			// One press of 52 moves the icon just played to position 2, so the next turn opens
			// whichever icon now stands at position 1.
			press(52);
			assertEquals(icon, GameState.gameOrder[2]);
		}
		// BACK from the chooser saves the credits as they stand, so the 48000 set here is what the
		// record store then holds.
		canvas.credits = 48000;
		press(BACK);
		assertEquals(16, canvas.currentScreen);
		assertEquals("48000", canvas.recordStore.readAll()[0]);
	}

	@Test
	public void pokerPaysTheWinningHand() {
		toChooser(1000);
		openGame(1);
		canvas.currentBet = 1;
		// With the bet at 1, '3' raises it to 2 and '5' deals, taking 2 credits.
		press(51, '5');
		assertEquals(998, canvas.credits);
		for (int i = 0; i < 5; i++) {
			elapse();
		}
		assertEquals(2, GameState.pokerPhase);
		press('1', '2', '3', '4', '6');
		// The hand is fixed before the draw, and the test relies on the five keys above holding
		// every card, so this is the hand scored, paying 10 on the bet of 2.
		GameState.handCards = new int[] {13, 26, 39, 2, 5};
		press(SELECT);
		for (int i = 0; i < 5; i++) {
			elapse();
		}
		assertEquals(4, GameState.pokerPhase);
		paint();
		assertEquals(8, GameState.winningRank);
		assertEquals(10, GameState.pendingWin);
		elapse();
		assertEquals(5, GameState.pokerPhase);
		press(SELECT, SELECT);
		assertEquals(1008, canvas.credits);
		elapse();
		assertEquals(1, GameState.pokerPhase);
	}

	@Test
	public void blackjackSettlesTheRoundByItsTotals() {
		toChooser(1000);
		openGame(5);
		press('3', SELECT);
		assertEquals(900, canvas.credits);
		elapse();
		elapse();
		if (GameState.blackjackState == 3) {
			press('2');
			assertEquals(4, GameState.blackjackState);
			while (GameState.blackjackState == 4) {
				elapse();
			}
		}
		int top = GameState.topHandTotal;
		int bottom = GameState.bottomHandTotal;
		int state = GameState.blackjackState;
		// Bottom loses on a bust or to a higher top total of at most 21, gets the 100 back on a
		// tie, and otherwise wins 100.
		if (bottom > 21 || top > bottom && top <= 21) {
			assertEquals(7, state);
			assertEquals(900, canvas.credits);
		} else if (top == bottom) {
			assertEquals(8, state);
			assertEquals(1000, canvas.credits);
		} else {
			assertEquals(6, state);
			assertEquals(1100, canvas.credits);
		}
		elapse();
		assertEquals(1, GameState.blackjackState);
	}

	@Test
	public void baccaratPaysTheChosenSide() {
		toChooser(1000);
		openGame(2);
		GameState.baccaratSide = 0;
		// Two presses of '3' bet 200, and '8' moves the side from 0 to 1.
		press('3', '3', '8', SELECT);
		assertEquals(800, canvas.credits);
		assertEquals(1, GameState.baccaratSide);
		while (GameState.baccaratState == 2) {
			elapse();
		}
		int left = GameState.leftBaccaratTotal;
		int right = GameState.rightBaccaratTotal;
		assertEquals(right > left ? 1200 : right == left ? 1000 : 800, canvas.credits);
		elapse();
		assertEquals(1, GameState.baccaratState);
		assertEquals(0, GameState.baccaratBet);
	}

	@Test
	public void slotsSpinTakesTheBetAndPaysTheLine() {
		toChooser(1000);
		openGame(3);
		GameState.slotBet = 1;
		press('3', SELECT);
		assertEquals(998, canvas.credits);
		press('3');
		assertEquals(2, GameState.slotBet);
		while (GameState.spinDelayMs < 120) {
			elapse();
		}
		paint();
		assertEquals(998 + canvas.slotWinnings, canvas.credits);
		assertEquals(canvas.slotWinnings == 0, GameState.gameOver);
	}

	@Test
	public void horseRacePaysTheChosenWinner() {
		toChooser(1000);
		openGame(4);
		// '8' picks horse index 1, which wins as horse 2 and pays 3000 on the 300 that three
		// presses of '3' bet.
		press('8', '3', '3', '3', SELECT);
		assertEquals(1, canvas.selectedIndex);
		assertEquals(700, canvas.credits);
		assertEquals(2, GameState.raceState);
		GameState.raceStartTime -= 7000;
		paint();
		assertEquals(1, canvas.horseSprites[0].state);
		while (GameState.raceStep <= 9) {
			GameState.trackScrollTime -= 100;
			paint();
		}
		GameState.screenTimer -= 1000;
		paint();
		int winner = canvas.raceWinner;
		assertTrue(winner >= 1 && winner <= 6);
		assertEquals(winner == 2 ? 700 + 3000 : 700, canvas.credits);
		elapse();
		assertEquals(1, GameState.raceState);
		assertEquals(0, canvas.horseSprites[0].state);
	}

	@Test
	public void shopSellsOnlyWhatTheCreditsCover() {
		toChooser(6000);
		press(BACK, 56, SELECT);
		assertEquals(17, canvas.currentScreen);
		// '2' boxes the first item, which 6000 credits don't cover, so SELECT changes nothing; 56
		// then boxes the second, costing 5000.
		press('2', SELECT);
		assertEquals(17, canvas.currentScreen);
		assertEquals(6000, canvas.credits);
		press(56, SELECT);
		assertEquals(14, canvas.currentScreen);
		assertEquals(1000, canvas.credits);
		assertEquals("1000", canvas.recordStore.readAll()[0]);
		int frame = canvas.animationSprite.frame;
		canvas.animationSprite.lastTime -= 1000;
		paint();
		assertEquals(1 - frame, canvas.animationSprite.frame);
		elapse();
		assertEquals(17, canvas.currentScreen);
	}
}
