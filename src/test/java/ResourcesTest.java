/*
 * Checks the loaders and drawing helpers on their own, with the emulator from CasinoTestBase
 * running: .anu animations through ResourceLoader and Animation, TextRenderer's glyph cutting,
 * SoundPlayer's states over each tune and TextTable's line splitting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ResourcesTest extends CasinoTestBase {

	@Test
	public void everyAnimationLoadsAndItsActorStepsAndWrapsItsFrames() throws Exception {
		String[] files = {"/Horse01.anu", "/Horse02.anu", "/Horse03.anu", "/Horse04.anu", "/Horse05.anu", "/Horse06.anu", "/Bugatti_anim.anu", "/Girl_animation.anu"};
		int[] runningState = {1, 1, 1, 1, 1, 1, 0, 0};
		int[] frames = {4, 4, 4, 4, 4, 4, 2, 2};
		for (int i = 0; i < files.length; i++) {
			Animation animation = new Animation(ResourceLoader.load(files[i], true, SpriteLoader.getInstance()));
			animation.setState(runningState[i]);
			assertEquals(frames[i], animation.actor.frameCount);
			for (int step = 1; step <= frames[i]; step++) {
				// Pushing lastTime back 1 s lets each update advance one frame, and the last wraps
				// to 0: with 4 frames the steps give 1, 2, 3, 0.
				animation.lastTime -= 1000;
				animation.update(100);
				assertEquals(step % frames[i], animation.frame);
			}
			animation.draw(Image.createImage(240, 320).getGraphics());
		}
	}

	@Test
	public void horseIsDrawnOverItsShadowAtTheAnimationsPosition() throws Exception {
		Animation horse = new Animation(ResourceLoader.load("/Horse01.anu", true, SpriteLoader.getInstance()));
		horse.x = 100;
		horse.y = 150;
		Image screen = Image.createImage(240, 320);
		horse.draw(screen.getGraphics());
		int[] pixel = new int[1];
		// A new mutable image is white, so x 99 staying white shows nothing drawn left of the
		// position, while x 101 at y 125 and y 151 holds two different sprite colours.
		screen.getRGB(pixel, 0, 1, 101, 125, 1, 1);
		assertEquals(0x6a3a1a, pixel[0] & 0xffffff);
		screen.getRGB(pixel, 0, 1, 101, 151, 1, 1);
		assertEquals(0x203018, pixel[0] & 0xffffff);
		screen.getRGB(pixel, 0, 1, 99, 125, 1, 1);
		assertEquals(0xffffff, pixel[0] & 0xffffff);
	}

	@Test
	public void textIsCutByEachGlyphsTrimsAndANewLineStepsOneGlyphDown() {
		Image sheet = Image.createImage(260, 28);
		Graphics ink = sheet.getGraphics();
		ink.setColor(0xff0000);
		ink.fillRect(0, 0, 260, 28);
		int[][] trims = new int[52][2];
		trims[27] = new int[] {1, 2};
		Image screen = Image.createImage(60, 60);
		// 'a' sits at column 0 row 0 with no trims and 'd' at column 1 row 1 with trims {1, 2};
		// row 5 shows 10 red pixels for 'a', and row 20, on the second line, 10 − 1 − 2 = 7 for
		// 'd'.
		TextRenderer.drawText(screen.getGraphics(), 0, 0, 0, sheet, "a\nd", trims, new char[][] {{'a', 'b'}, {'c', 'd'}}, 13, false);
		assertEquals(10, redPixels(screen, 5));
		assertEquals(7, redPixels(screen, 20));
	}

	static int redPixels(Image image, int y) {
		int[] row = new int[image.getWidth()];
		image.getRGB(row, 0, row.length, 0, y, row.length, 1);
		int count = 0;
		for (int i = 0; i < row.length; i++) {
			// The alpha byte is masked off before comparing with red.
			if ((row[i] & 0xffffff) == 0xff0000) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void everyTuneLoadsAndStarts() {
		String[] tunes = {"/Menu.mid", "/Poker_Win.mid", "/BlackJ_Win.mid", "/Baccarat_Win.mid", "/Slot_Win.mid", "/Inicio_Carrera.mid", "/duplicar_general_MIDI.mid"};
		SoundPlayer player = new SoundPlayer();
		player.allocate((byte) 1);
		for (int i = 0; i < tunes.length; i++) {
			// All tunes share slot 0, so each is stopped and released before the next load; state
			// 1 follows load and 2 follows play.
			player.load(tunes[i], (byte) 0);
			assertEquals(1, player.getState((byte) 0));
			player.prefetch((byte) 0);
			assertTrue(player.play((byte) 0));
			assertEquals(2, player.getState((byte) 0));
			player.stop((byte) 0);
			player.release((byte) 0);
		}
	}

	@Test
	public void textTableReadsLinesAndGivesNullPastTheLast() throws Exception {
		TextTable table = new TextTable();
		// Capacities of 2 bytes and 1 line force both buffers to grow; the CRLF loses its '\r' and
		// the blank line stays as an empty string, while the second load, ending in a line break,
		// holds just one line.
		table.load(null, new ByteArrayInputStream("a\r\nb\n\nÉté".getBytes("UTF-8")), 2, 1);
		assertEquals("a", table.get(0));
		assertEquals("b", table.get(1));
		assertEquals("", table.get(2));
		assertEquals("Été", table.get(3));
		assertNull(table.get(4));
		table.load(null, new ByteArrayInputStream("x\n".getBytes("UTF-8")), 50, 50);
		assertEquals("x", table.get(0));
		assertNull(table.get(1));
	}
}
