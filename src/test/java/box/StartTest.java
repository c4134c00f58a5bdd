/*
 * Checks the main page after launch, how it depends on the JAD, and that Exit ends the MIDlet.
 */
package box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

	@Test
	public void mainPageListsCatalogAndActions() throws Exception {
		Emulator.start("SmsBox.jad");
		String page = Emulator.page();
		assertTrue(page, page.startsWith("SmsBox:"));
		// Only the end is fixed; holiday entries for the day may come first.
		assertTrue(page, page.endsWith("Поздравления | Любовь / Love | Write SMS | Tell a friend | Exit"));
		
		// The entry left behind is drawn on the background again
		Emulator.select("Поздравления");
		Object entry = Emulator.invoke(Emulator.current(), "getSelected");
		Emulator.press(-2);
		Thread.sleep(500);
		// After moving down, the point at x equal to the old entry's width and y = top + 1 must
		// read white, with alpha masked off.
		int x = ((Integer)Emulator.field(entry, "width")).intValue(), y = ((Integer)Emulator.field(entry, "top")).intValue();
		int[] pixel = new int[1];
		((Image)Emulator.field(Emulator.current(), "buffer")).getRGB(pixel, 0, 1, x, y + 1, 1, 1);
		assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
	}

	@Test
	public void noTellAFriendWithoutFriendSms() throws Exception {
		File jad = File.createTempFile("NoFriend", ".jad");
		jad.deleteOnExit();
		FileOutputStream out = new FileOutputStream(jad);
		// A JAD with only the MIDlet entry and name carries no friend SMS, so that entry is left
		// out.
		out.write("MIDlet-1: SmsBox, , box.SmsBox\nMIDlet-Name: SmsBox\n".getBytes("UTF-8"));
		out.close();
		Emulator.start(jad.getPath());
		assertTrue(Emulator.page().endsWith("Любовь / Love | Write SMS | Exit"));
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Emulator.start("SmsBox.jad");
		Emulator.select("Exit");
		Emulator.press(-7);
		// Polls for up to 5 seconds until another MIDlet is current.
		for(int i = 0; i < 50 && "box.SmsBox".equals(MIDletBridge.getCurrentMIDlet().getClass().getName()); i++) {
			Thread.sleep(100);
		}
		assertFalse("box.SmsBox".equals(MIDletBridge.getCurrentMIDlet().getClass().getName()));
	}
}
