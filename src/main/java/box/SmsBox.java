package box;

import items.TextLoader;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry: startApp shows the splash screens, run loads data on a separate thread.
 */
public class SmsBox extends MIDlet implements Runnable {
	
	public static SmsBox instance;
	
	// Splash screen
	private SplashCanvas splashScreen;
	private boolean splashScreenError;
	
	// Set on pause so that startApp skips initialisation on resume
	private boolean resuming = false;
	
	public static String providerId;
	public static String friendSms;
	public static String wapLink;
	
	// Set when the FriendSMS property is missing
	public static boolean friendMissing;
	public static boolean friendMissingAlso;
	
	// Runs on startup
	protected final void startApp() {
		// startApp runs again after pauseApp; the flag skips recreating splashes and the loader
		// thread.
		if(resuming) {
			resuming = false;
			return;
		}
		
		// Set before the loader thread starts, which uses SmsBox.instance.
		instance = this;
		
		// Display the splash screens
		splashScreenError = false;
		Display display = Display.getDisplay(this);
		Image logoImage;
		Image splashImage;
		
		try {
			logoImage = Image.createImage("/provider.png");
			splashImage = Image.createImage("/splash.png");
			
			// Create the splash screen
			splashScreen = new SplashCanvas(display, null, splashImage, 1000);
			// The logo shows for 1500 ms, then the splash for 1000 ms; the splash has no next
			// screen, and run waits on its done flag.
			SplashCanvas logoScreen = new SplashCanvas(display, splashScreen, logoImage, 1500);
			logoScreen.showLogo();
		}
		catch (IOException ioe) {
			// run then skips waiting, since splashScreen may be unset.
			splashScreenError = true;
		}
		
		// Start loading the text
		new Thread(this).start();
		
	}
	
	// Remember the pause so the next startApp only resumes
	protected final void pauseApp() {
		resuming = true;
	}
	
	protected final void destroyApp(boolean unconditional) {}
	
	// Exit the program
	public final void exit() {
		notifyDestroyed();
	}
	
	private boolean retryMode;
	
	public final void run() {

		// Load text
		TextLoader.loadLines("/data/strings.lng");
		TextLoader.addFont("/Arial.ffp");
		try {
			TextLoader.getFont(0).atlas = Image.createImage("/Arial.png");
		} catch (IOException ioe) { }
		
		// Load AppProperties
		try {
			providerId = getAppProperty("ProviderID");
		} catch (NullPointerException npe) {
			providerId = null;
		}
		try {
			friendSms = getAppProperty("FriendSMS");
		} catch (NullPointerException npe) {
			friendSms = null;
		}
		try {
			wapLink = getAppProperty("WAP-Link");
		} catch (NullPointerException npe) {
			wapLink = null;
		}
		// Both flags start equal, set only when FriendSMS is absent.
		friendMissing = friendMissingAlso = (friendSms == null);
		
		// Check whether ProviderID and FriendSMS should be requested
		retryMode = false;
		
		MessageCache.loadDates();
		
		// Load the first page
		MainPage page = MainPage.getInstance();
		
		// Wait for the splash screen to finish if it has not failed
		if(!splashScreenError) {
			// Yields until the splash timer sets done.
			while (!splashScreen.done) {
				Thread.yield();
			}
		}
		
		// Show the form
		page.activateCurrent(retryMode && providerId == null ? (byte)10 : (byte)1);
		page.show(this);
		
	}
	
}
