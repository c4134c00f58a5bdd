package box;

import galvalin.SmsListener;
import galvalin.SmsMessage;
import galvalin.SmsSender;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import utils.TextUtils;

/**
 * Single shared form for entering recipient and text; the send outcome is passed to MainPage.
 */
final class SendForm extends Form implements CommandListener, SmsListener, ItemCommandListener {
	
	private static SendForm instance = null;
	
	/**
	 * Items are removed and re-added on every call so the text field appears only when fixedText
	 * is false and nothing is appended twice.
	 */
	public static SendForm getInstance() {
		
		if(instance == null) instance = new SendForm("Sending");
		
		// Clear other items
		while(instance.size() > 0) {
			instance.delete(0);
		}
		
		// Append proper items
		instance.append(instance.toField);
		if(!MainPage.getInstance().fixedText) {
			instance.append(instance.textField);
		}
		instance.append(instance.sendItem);
		
		return instance;
	}
	
	private Command backCommand = new Command("Back", Command.BACK, 0);
	private Command sendCommand = new Command("Send", Command.ITEM, 0);
	private SmsSender sender;
	
	private TextField toField = new TextField("To:", null, 15, TextField.PHONENUMBER);
	private TextField textField = new TextField("Text:", null, 1000, TextField.ANY);
	private StringItem sendItem = new StringItem(null, "Send", Item.BUTTON);
	
	// Setup the form
	private SendForm(String title) {
		super(title);
		
		// Set command listeners
		sendItem.setLayout(Item.LAYOUT_CENTER);
		// The default command lets selecting the button send through the item command listener.
		sendItem.setDefaultCommand(sendCommand);
		sendItem.setItemCommandListener(this);
		
		addCommand(backCommand);
		addCommand(sendCommand);
		setCommandListener(this);
		
		// Create SMS sender
		sender = new SmsSender(this);
		
	}
	
	// Show the form on the desired display
	public final void show(MIDlet midlet) {
		
		// Load 'To' field contents
		loadTo();
		
		Display.getDisplay(midlet).setCurrent(instance);
		
	}
	
	public final void setText(String text) {
		textField.setString(text);
	}
	
	// Load the last typed 'To' field from RMS
	private void loadTo() {
		RecordStore rs = null;
		
		try {
			// Open or create RMS
			rs = RecordStore.openRecordStore("SmsBoxRMS", true);

			// If 'To' field stored
			if (rs.getNumRecords() > 0) {
				
				// Load record
				RecordEnumeration re = rs.enumerateRecords(null, null, true);
				// Only the first record is read; any failure leaves the field unchanged.
				ByteArrayInputStream bais = new ByteArrayInputStream(re.nextRecord());
				DataInputStream dis = new DataInputStream(bais);
				
				// Set 'To' field
				toField.setString(dis.readUTF());
				
				// Close RMS
				rs.closeRecordStore();
				
			}

		} catch (Throwable t) { }
	}
	
	// Save the last typed 'To' field to RMS
	private void saveTo() {
		try {
			// Open or create RMS
			RecordStore rs = RecordStore.openRecordStore("SmsBoxRMS", true);

			// Prepare to write
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			// Write to RMS
			dos.writeUTF(toField.getString());
			byte[] data = baos.toByteArray();
			// Overwrites the existing record instead of adding, so the store keeps a single
			// record.
			if (rs.getNumRecords() > 0) rs.setRecord(rs.enumerateRecords(null, null, false).nextRecordId(), data, 0, data.length);
			else rs.addRecord(data, 0, data.length);

			// Close RMS
			rs.closeRecordStore();

		} catch (Throwable t) { }	
	}
	
	// Send the SMS
	private void sendSms() {
		
		// Not if nothing typed
		if(toField.getString().compareTo("") == 0) return;
		
		// Save 'To' field to RMS
		saveTo();
		
		// Get text to send
		String text = textField.getString();
		
		// Encode it
		text = TextUtils.encode(text).toString();
		
		// Return to main page
		MainPage page = MainPage.getInstance();
		page.show(SmsBox.instance);
		// The main page is shown before the message is queued.
		page.activateCurrent((byte)13);
		
		// Add to sender
		sender.enqueue(new SmsMessage(toField.getString(), text, true));
	}
	
	// Handle command events
	public final void commandAction(Command command, Displayable displayable) {
		
		// On back
		if (command == backCommand) {
			
			// Return to main page
			MainPage page = MainPage.getInstance();
			page.show(SmsBox.instance);
			
		}
		
		// On send
		if (command == sendCommand) {
			
			// Menu command and button both call sendSms, so they behave the same.
			sendSms();
			
		}
		
	}
	
	// Handle item command events
	public final void commandAction(Command command, Item item) {
		
		// On send
		if (command == sendCommand) {
			
			sendSms();
			
		}
		
	}
	
	// Called on succesful send
	public final void onSent() {
		MainPage page = MainPage.getInstance();
		// Both callbacks set sendFailed before activateCurrent((byte)9), so the flag matches this
		// send.
		page.sendFailed = false;
		page.show(SmsBox.instance);
		page.activateCurrent((byte)9);
	}
	
	// Called on fail
	public final void onFailed() {
		MainPage page = MainPage.getInstance();
		page.show(SmsBox.instance);
		page.sendFailed = true;
		page.activateCurrent((byte)9);
	}
	
}
