/*
 * MIDlet entry point that creates the game canvas and shows it on first start. A start after
 * pauseApp takes only the resume path and keeps the existing canvas. Exiting clears the display,
 * runs destroyApp and notifies the platform.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Casino extends MIDlet {

	private boolean paused = false;

	public CasinoCanvas gameCanvas;

	private void createCanvas() {
		// Creamos el canvas.
		gameCanvas = new CasinoCanvas(this);
	}

	public void startMIDlet() {
		this.getDisplay().setCurrent(this.gameCanvas);
	}

	public void resumeMIDlet() {

	}

	public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
		Display display = this.getDisplay();
		// A null alert shows the next screen directly; otherwise the alert shows first and the
		// next screen follows when it is dismissed.
		if (alert == null) {
			display.setCurrent(nextDisplayable);
		} else {
			display.setCurrent(alert, nextDisplayable);
		}
	}

	public Display getDisplay() {
		return Display.getDisplay(this);
	}

	public void exitMIDlet() {
		switchDisplayable(null, null);
		destroyApp(true);
		notifyDestroyed();
	}

	// MIDlet implementation
	public void startApp() {
		if (paused) {
			resumeMIDlet();
		} else {
			createCanvas();
			startMIDlet();
		}
		paused = false;
	}

	public void destroyApp(boolean unconditional) { }

	public void pauseApp() {
		paused = true;
	}
}
