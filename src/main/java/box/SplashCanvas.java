package box;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas drawing a centred image on black, then switching to next after delayMs.
 */
final class SplashCanvas extends Canvas {
	
	private Display display;
	private Displayable next;
	private Timer timer;
	private Image logo;
	private int delayMs;
	
	public boolean done = false;
	
	// Setup the canvas
	public SplashCanvas(Display display, Displayable next, Image logo, int delayMs) {
		
		// Full screen
		setFullScreenMode(true);
		
		// Create the timer
		timer = new Timer();
		
		// Load the inputs
		this.display = display;
		// With next null the canvas stays current after finishing; the caller must replace it.
		this.next = next;
		this.logo = logo;
		this.delayMs = delayMs;
		
	}
	
	// Show the logo screen
	public final void showLogo() {
		done = false;
		display.setCurrent(this);
	}
	
	// End the canvas
	static void finish(SplashCanvas canvas) {
		
		// Kill the timer
		canvas.timer.cancel();
		
		// Move to the next screen
		if (canvas.next != null) canvas.display.setCurrent(canvas.next);
		
		// Done
		canvas.done = true;
		
	}
		
	// Do on show
	protected final void showNotify() {
		
		// Start timer if appropriate
		if(delayMs > 0) {
			// Scheduled on show, so the delay counts from display, not construction; zero or less
			// never finishes.
			timer.schedule(new ScreenTimerTask(this), delayMs);
		}
		
	}
	
	// Paint the canvas
	protected final void paint(Graphics g) {
		
		// Clear screen
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		// Draw image
		 g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		
	}
	
}
