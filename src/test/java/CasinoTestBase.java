import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real game in MicroEmulator's headless mode, in this JVM. Each test gets a new canvas
 * from Casino.startApp. The emulator is shown another screen, so only the test paints the canvas.
 */
public abstract class CasinoTestBase {
	static final int SELECT = -7;
	static final int BACK = -6;
	static Casino midlet;
	static Graphics graphics;
	CasinoCanvas canvas;

	@Before
	public void startGame() throws Exception {
		if (midlet == null) {
			Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml", "--rms", "memory", "--appclassloader", "system", "Casino"});
			midlet = (Casino) MIDletBridge.getCurrentMIDlet();
			graphics = Image.createImage(240, 320).getGraphics();
		} else {
			midlet.startApp();
		}
		canvas = midlet.gameCanvas;
		while (canvas.currentScreen == -1 || GameState.screenTimer == 0) {
			Thread.sleep(10);
		}
		synchronized (canvas) {
			midlet.getDisplay().setCurrent(new Canvas() {
				protected void paint(Graphics g) {
				}
			});
		}
		while (midlet.getDisplay().getCurrent() == canvas) {
			Thread.sleep(10);
		}
		GameState.soundEnabled = false;
		GameState.menuMoving = false;
	}

	void paint() {
		canvas.paint(graphics);
	}

	/** Moves every timer of the game 10 s back and paints once. */
	void elapse() {
		GameState.screenTimer -= 10000;
		GameState.raceStartTime -= 10000;
		GameState.trackScrollTime -= 10000;
		canvas.blinkTimer -= 10000;
		canvas.animationTimer -= 10000;
		paint();
	}

	void press(int... keys) {
		for (int i = 0; i < keys.length; i++) {
			canvas.keyPressed(keys[i]);
			paint();
			// A menu move animates over five frames, and keys wait for it.
			for (int frame = 0; frame < 5 && GameState.menuMoving; frame++) {
				elapse();
			}
		}
	}

	/** Leaves the splash, picks English if asked, and opens the title menu. */
	void toTitleMenu() {
		elapse();
		if (canvas.currentScreen == 22) {
			press(SELECT);
		}
		assertEquals(8, canvas.currentScreen);
		elapse();
		assertEquals(24, canvas.currentScreen);
		press(SELECT);
		assertEquals(1, canvas.currentScreen);
	}

	/** Replaces the saved game with the given credits, or with none for null. */
	void setSavedCredits(String credits) {
		canvas.recordStore.delete();
		if (credits != null) {
			canvas.recordStore.save(credits);
		}
		canvas.recordStore.readAll();
	}

	/** From a saved game, opens the game chooser with the given credits. */
	void toChooser(int credits) {
		setSavedCredits(String.valueOf(credits));
		toTitleMenu();
		press(SELECT, SELECT);
		assertEquals(7, canvas.currentScreen);
		assertEquals(credits, canvas.credits);
	}

	/** The game screen that each icon of the chooser opens. */
	static final int[] GAME_SCREENS = {0, 2, 4, 5, 6, 3};

	void openGame(int icon) {
		assertEquals(7, canvas.currentScreen);
		while (GameState.gameOrder[1] != icon) {
			press(52);
		}
		press(SELECT);
		assertEquals(12, canvas.currentScreen);
		elapse();
		assertEquals(GAME_SCREENS[icon], canvas.currentScreen);
		paint();
	}
}
