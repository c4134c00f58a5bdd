/*
 * Sends messages end to end in the emulator and checks the send form, the printed SMS line and the
 * record store.
 */
package box;

import static org.junit.Assert.assertEquals;
import galvalin.SmsMessage;
import galvalin.SmsSender;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SendTest {

	@Test
	public void sendAChosenMessage() throws Exception {
		Emulator.start("SmsBox.jad");
		Emulator.select("Поздравления");
		// Three fires open the greetings, the birthday messages and the first message page; the
		// fourth, in fireToSendForm, opens the form.
		for(int i = 0; i < 3; i++) Emulator.press(-7);
		Form form = Emulator.fireToSendForm();
		// A fixed text gives two form items; writing one's own SMS gives three.
		assertEquals(2, form.size());
		assertEquals("С днём рождения! Счастья, здоровья и удачи во всём!", ((TextField)Emulator.field(form, "textField")).getString());
		((TextField)Emulator.field(form, "toField")).setString("5551234");
		Emulator.command("sendCommand");
		Emulator.awaitPage("SmsBox: Message sent");
		Thread.sleep(500);
		assertEquals("SmsBox: Message sent", Emulator.page());
		// The printed text is the transliterated form of the message.
		assertEquals("SMS to 5551234: S dnyom rozhdeniya! Schast'ya, zdorov'ya i udachi vo vsyom!\n", Emulator.printed("SMS to"));
	}

	@Test
	public void writeOwnSmsToTheRememberedNumber() throws Throwable {
		Emulator.start("SmsBox.jad");
		Emulator.select("Write SMS");
		Form form = Emulator.fireToSendForm();
		TextField to = (TextField)Emulator.field(form, "toField");
		TextField text = (TextField)Emulator.field(form, "textField");
		assertEquals(3, form.size());
		assertEquals("", text.getString());
		text.setString("Ёжик, hello!");
		
		// Nothing is sent without a number
		Emulator.command("sendCommand");
		Thread.sleep(300);
		assertEquals(form, Emulator.current());
		
		to.setString("5551234");
		Emulator.command("sendCommand");
		Emulator.awaitPage("SmsBox: Message sent");
		assertEquals("SMS to 5551234: Yozhik, hello!\n", Emulator.printed("SMS to"));
		
		// The next form reads the number from the record store
		to.setString("");
		Thread.sleep(300);	// page 9 is built on the sender's thread
		Emulator.press(-6);
		Emulator.select("Write SMS");
		Emulator.fireToSendForm();
		assertEquals("5551234", to.getString());
		
		// A new number takes the place of the old one
		to.setString("5550000");
		Emulator.command("sendCommand");
		Emulator.awaitPage("SmsBox: Message sent");
		to.setString("");
		Thread.sleep(300);
		Emulator.press(-6);
		Emulator.select("Write SMS");
		Emulator.fireToSendForm();
		assertEquals("5550000", to.getString());
		// Runs in the MIDlet's class loader so it opens the app's own record store.
		Emulator.run(SendTest.class, "oneNumberStored");
	}
	
	public static void oneNumberStored() throws Exception {
		assertEquals(1, RecordStore.openRecordStore("SmsBoxRMS", false).getNumRecords());
	}

	@Test
	public void tellAFriendSendsFriendSmsAndWapLink() throws Exception {
		Emulator.start("SmsBox.jad");
		Emulator.select("Tell a friend");
		Form form = Emulator.fireToSendForm();
		assertEquals(2, form.size());
		assertEquals("Привет! Посмотри SmsBox: готовые SMS на любой случай. http://wap.smsbox.example/",
			((TextField)Emulator.field(form, "textField")).getString());
		
		// Back shows the page as it was
		Emulator.command("backCommand");
		Emulator.awaitShown("box.MainPage");
		// The selection stays on the entry that opened the form.
		assertEquals("Tell a friend", Emulator.selected());
	}

	@Test
	public void failureIsReported() throws Throwable {
		Emulator.start("SmsBox.jad");
		// A message built with false as its last argument goes straight to SmsSender, bypassing
		// the form; the page must report failure and nothing is printed.
		Emulator.run(SendTest.class, "sendWithoutTranslit");
		Emulator.awaitPage("SmsBox: Sending failed");
		assertEquals("", Emulator.printed("SMS to"));
	}

	public static void sendWithoutTranslit() {
		new SmsSender(SendForm.getInstance()).enqueue(new SmsMessage("5551234", "Привет", false));
	}
}
