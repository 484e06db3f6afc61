/*
 * Walks the title, settings and info menus through the real canvas, checking the screen each key
 * reaches, what the language and credit record stores hold, and which text table is loaded.
 * Cursors move down with 56 ('8') and up with 50 ('2'), and each test first resets the saved
 * credits or the stored language.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends CasinoTestBase {

	@Test
	public void firstStartAsksForTheLanguageAndANewStartUsesIt() throws Exception {
		// With no stored language the splash (0) leads to the language screen (22); a later
		// startGame skips it and loads the stored file.
		canvas.languageStore.delete();
		startGame();
		paint();
		assertEquals(0, canvas.currentScreen);
		elapse();
		assertEquals(22, canvas.currentScreen);
		assertEquals("Español", canvas.textTable.get(GameState.languageMenu[1]));
		assertEquals("Italiano", canvas.textTable.get(GameState.languageMenu[4]));
		press(56, SELECT);
		assertEquals(8, canvas.currentScreen);
		assertEquals("Créditos", canvas.textTable.get(54));
		assertEquals("/unicode_es.txt", canvas.languageStore.readAll()[0]);

		startGame();
		elapse();
		assertEquals(8, canvas.currentScreen);
		assertEquals("Créditos", canvas.textTable.get(54));
	}

	@Test
	public void newGameWithoutASaveGivesAndSaves10000() {
		setSavedCredits(null);
		toTitleMenu();
		assertSame(GameState.newGameMenu, canvas.menuItems);
		press(SELECT);
		assertEquals(16, canvas.currentScreen);
		assertEquals(10000, canvas.credits);
		assertEquals("10000", canvas.recordStore.readAll()[0]);
	}

	@Test
	public void continueLoadsTheSavedCredits() {
		setSavedCredits("4321");
		// Forty further saves of the same value still leave continue reading 4321.
		for (int i = 0; i < 40; i++) {
			canvas.recordStore.save("4321");
		}
		toTitleMenu();
		assertSame(GameState.continueMenu, canvas.menuItems);
		press(SELECT);
		assertEquals(16, canvas.currentScreen);
		assertEquals(4321, canvas.credits);
	}

	@Test
	public void newGameOverASaveAsksFirstAndGives3000() {
		setSavedCredits("4321");
		toTitleMenu();
		// 56 reaches new game, the second entry of continueMenu; backing out of its confirmation
		// screen (15) leaves the save untouched, while confirming gives 3000.
		press(56);
		press(SELECT);
		assertEquals(15, canvas.currentScreen);
		press(BACK);
		assertEquals(1, canvas.currentScreen);
		assertEquals(4321, Integer.parseInt(canvas.recordStore.readAll()[0]));
		press(56);
		press(SELECT, SELECT);
		assertEquals(16, canvas.currentScreen);
		assertEquals(3000, canvas.credits);
		assertEquals("3000", canvas.recordStore.readAll()[0]);
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		setSavedCredits(null);
		toTitleMenu();
		// Three presses of 56 reach the last entry of newGameMenu; clearing midlet makes the next
		// test's startGame boot the emulator again.
		press(56, 56, 56, SELECT);
		canvas.gameThread.join(2000);
		assertNull(canvas.midlet);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		midlet = null;
	}

	@Test
	public void settingsSwitchTheSoundAndTheLanguage() {
		setSavedCredits(null);
		toTitleMenu();
		press(56);
		press(SELECT);
		assertEquals(23, canvas.currentScreen);
		// Each SELECT on the first settings entry swaps its text line between 10 and 13; after two
		// swaps the sound is on again, and it is then cleared as startGame does.
		GameState.soundEnabled = true;
		press(SELECT);
		assertEquals(13, canvas.menuItems[0]);
		press(SELECT);
		assertEquals(10, canvas.menuItems[0]);
		assertTrue(GameState.soundEnabled);
		GameState.soundEnabled = false;

		String[] files = {"/unicode_en.txt", "/unicode_es.txt", "/unicode_fr.txt", "/unicode_al.txt", "/unicode_it.txt"};
		String[] credits = {"Credits", "Créditos", "Crédits", "Credits", "Crediti"};
		for (int language = 0; language < 5; language++) {
			press(56);
			press(SELECT);
			assertEquals(22, canvas.currentScreen);
			// From settings, 56 and SELECT open the language screen, where language presses of 56
			// reach that entry.
			for (int i = 0; i < language; i++) {
				press(56);
				}
			press(SELECT);
			assertEquals(23, canvas.currentScreen);
			assertEquals(files[language], canvas.languageStore.readAll()[0]);
			assertEquals(credits[language], canvas.textTable.get(54));
		}
		press(BACK);
		assertEquals(1, canvas.currentScreen);
	}

	@Test
	public void infoMenuShowsRulesKeyTableAndCredits() {
		setSavedCredits(null);
		toTitleMenu();
		press(56, 56, SELECT);
		assertEquals(11, canvas.currentScreen);
		press(SELECT);
		assertEquals(19, canvas.currentScreen);
		assertEquals(41, canvas.textStartIndex);

		int[] firstLines = {41, 28, 48, 47, 34};
		int[] lowest = {-172, -480, 108, 108, -502};
		for (int page = 1; page < 5; page++) {
			// 54 ('6') turns to the next page and stays on the last one; 52 ('4') turns back.
			press(54);
			assertEquals(firstLines[page], canvas.textStartIndex);
		}
		press(54);
		assertEquals(34, canvas.textStartIndex);
		for (int page = 4; page >= 0; page--) {
			assertEquals(firstLines[page], canvas.textStartIndex);
			for (int i = 0; i < 60; i++) {
				press(56);
			}
			// 12 px steps from 108 stop at the last one that does not pass scrollY.
			int bottom = 108 - (108 - lowest[page]) / 12 * 12;
			// For page 0: (108 + 172) / 12 = 23 steps of 12, so bottom is 108 − 276 = −168, and
			// one press of 50 lifts it to −156.
			assertEquals(bottom, canvas.menuOffsetY);
			press(50);
			assertEquals(Math.min(108, bottom + 12), canvas.menuOffsetY);
			for (int i = 0; i < 60; i++) {
				press(50);
			}
			assertEquals(108, canvas.menuOffsetY);
			press(52);
		}
		assertEquals(41, canvas.textStartIndex);

		press(BACK);
		assertEquals(11, canvas.currentScreen);
		press(56);
		press(SELECT);
		assertEquals(10, canvas.currentScreen);
		press(BACK);
		assertEquals(11, canvas.currentScreen);
		// The info menu's second entry opens screen 10 and its third screen 9, and both lead back
		// to the info menu (11).
		press(56, 56, SELECT);
		assertEquals(9, canvas.currentScreen);
		press(SELECT);
		assertEquals(11, canvas.currentScreen);
		press(BACK);
		assertEquals(1, canvas.currentScreen);
	}
}
