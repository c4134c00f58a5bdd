package box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;

/**
 * Starts SmsBox the way org.microemu.app.Headless does (no window, record stores in memory,
 * the JAD's properties) and reaches its classes through the emulator's MIDlet class loader,
 * the only one that reads the app's resources.
 */
final class Emulator {

	/** Lines the MIDlet printed since it was started. */
	static final Vector output = new Vector();

	static {
		// This must be set before any AWT class loads, so it lives in the static initializer.
		System.setProperty("java.awt.headless", "true");
		// Every logged message is kept so printed() can search it.
		Logger.addAppender(new LoggerAppender() {
			public void append(LoggingEvent event) {
				output.addElement(event.getMessage());
			}
		});
	}

	static void start(String jad) throws Exception {
		// Cleared on each start, so printed() sees only this run.
		output.removeAllElements();
		// --propertiesjad makes the JAD's properties visible to the MIDlet.
		Headless.main(new String[] { "--quiet", "--propertiesjad", jad, "box.SmsBox" });
		awaitShown("box.MainPage");
	}

	static void awaitShown(String className) throws Exception {
		// String.valueOf copes with nothing shown yet. toString gives "class@hash". It waits at
		// most 200 × 100 ms.
		for(int i = 0; i < 200 && !String.valueOf(current()).startsWith(className + "@"); i++) {
			Thread.sleep(100);
		}
		assertEquals(className, current().getClass().getName());
	}

	static ClassLoader loader() {
		return MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	static void press(int keyCode) {
		display().keyPressed(keyCode);
	}

	/** Runs the static method of testClass as loaded by the MIDlet class loader. */
	static void run(Class testClass, String method) throws Throwable {
		try {
			// The cause is rethrown so the test's own assertion error is reported.
			loader().loadClass(testClass.getName()).getMethod(method).invoke(null);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	static Object field(Object object, String name) throws Exception {
		Class c = object.getClass();
		// Walks up the superclasses, since fields such as lineStep live in ItemCanvas. When none
		// declares the field, NoSuchFieldException is thrown.
		while(true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(object);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
				if(c == null) throw e;
			}
		}
	}

	static Object invoke(Object object, String name) throws Exception {
		// getMethod finds only public methods, including inherited ones.
		Method m = object.getClass().getMethod(name);
		m.setAccessible(true);
		return m.invoke(object);
	}

	static Object item(int index) throws Exception {
		return current().getClass().getMethod("getItem", int.class).invoke(current(), new Integer(index));
	}

	/** The page shown: its title, then the text of each item. */
	static String page() throws Exception {
		Object page = current();
		// The format is "title: item | item". Items without a text field appear by class name, as
		// "SpacerItem".
		StringBuffer text = new StringBuffer().append(field(page, "title")).append(':');
		int count = ((Integer)invoke(page, "getItemCount")).intValue();
		for(int i = 0; i < count; i++) {
			Object item = item(i);
			text.append(i == 0 ? " " : " | ");
			try {
				text.append(field(item, "text"));
			} catch (NoSuchFieldException e) {
				text.append(item.getClass().getSimpleName());
			}
		}
		return text.toString();
	}

	static String selected() {
		try {
			return (String)field(invoke(current(), "getSelected"), "text");
		} catch (Exception e) {
			return "";	// the page is being built
		}
	}

	static String shown() {
		try {
			return page();
		} catch (Exception e) {
			return e.toString();	// the page is being built
		}
	}

	/** Waits for the page to start with the text. */
	static void awaitPage(String start) throws Exception {
		String shown = shown();
		// It waits at most 50 × 100 ms. On timeout the assertion shows the expected and actual
		// pages.
		for(int i = 0; i < 50 && !shown.startsWith(start); i++) {
			Thread.sleep(100);
			shown = shown();
		}
		if(!shown.startsWith(start)) assertEquals(start, shown);
	}

	/** Waits for a page that lists the entry, then moves the selection down to it. */
	static void select(String entry) throws Exception {
		// It waits up to 5 s for the entry. It then presses down at most 20 times, waiting up to 2
		// s each for the selection to change.
		for(int i = 0; i < 50 && shown().indexOf(entry) < 0; i++) Thread.sleep(100);
		for(int i = 0; i < 20 && !selected().startsWith(entry); i++) {
			String before = selected();
			press(-2);
			for(int j = 0; j < 20 && selected().equals(before); j++) Thread.sleep(100);
		}
		assertTrue(selected(), selected().startsWith(entry));
	}

	/** Fires the selected entry and returns the send form it opens. */
	static Form fireToSendForm() throws Exception {
		press(-7);
		awaitShown("box.SendForm");
		return (Form)current();
	}

	/** Fires a command of the form shown. */
	static void command(String name) throws Exception {
		display().commandAction((Command)field(current(), name), current());
	}

	static String printed(String prefix) {
		StringBuffer lines = new StringBuffer();
		for(int i = 0; i < output.size(); i++) {
			String line = (String)output.elementAt(i);
			if(line.startsWith(prefix)) lines.append(line).append('\n');
		}
		return lines.toString();
	}

	/** Child JVM: starts SmsBox, runs args[1] of class args[0]. */
	public static void main(String[] args) throws Throwable {
		try {
			start("SmsBox.jad");
			Class.forName(args[0]).getMethod(args[1]).invoke(null);
			// onDay reads the exit status: 0 passes, 1 fails.
			System.exit(0);
		} catch (Throwable t) {
			(t instanceof InvocationTargetException ? t.getCause() : t).printStackTrace();
			System.exit(1);
		}
	}

	/** Runs method of testClass in a child JVM whose clock starts at date (faketime). */
	static void onDay(String date, Class testClass, String method) throws Exception {
		ProcessBuilder builder = new ProcessBuilder(new String[] { "faketime", date,
			System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-Dsun.reflect.inflationThreshold=2147483647", "-cp", System.getProperty("java.class.path"), Emulator.class.getName(), testClass.getName(), method });
		// libfaketime leaves the monotonic clock real, so sleeps and timers run normally.
		builder.environment().put("FAKETIME_DONT_FAKE_MONOTONIC", "1");
		// Stack traces from the child end up in the log.
		builder.redirectErrorStream(true);
		Process process = builder.start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
		StringBuffer log = new StringBuffer();
		// All output is read before waitFor, so a full pipe cannot stall the child.
		for(String line; (line = reader.readLine()) != null; ) log.append(line).append('\n');
		assertEquals(date + " " + method + ":\n" + log, 0, process.waitFor());
	}
}
