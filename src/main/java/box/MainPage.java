/*
 * Builds and drives the app's full-screen list canvas, one instance shared through getInstance.
 * activateCurrent clears the items and rebuilds them for a page id, while onFire and onSoftKeyLeft
 * read the current page and the selection to pick the next page or open the send form. Fields such
 * as records, recordsTitle, firstEntry, holiday, messagesFrom and message carry a choice from one
 * page to the next, so each is set before the activateCurrent call that reads it.
 */
package box;

import items.ItemCanvas;
import items.MarqueeItem;
import items.ParagraphItem;
import items.ScrollItem;
import items.SpacerItem;
import items.SpriteStrip;
import items.TextItem;
import items.TextLoader;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MainPage extends ItemCanvas {
	
	private static MainPage instance = null;
	
	/**
	 * Created on the first call and returned on every later one.
	 */
	public static MainPage getInstance() {
		if(instance == null) instance = new MainPage();
		return instance;
	}
	
	// Read by SendForm
	public boolean fixedText;
	public boolean sendFailed;
	
	private SpriteStrip icons;
	private Image marqueeImage;
	
	// The page shown and its state
	private byte page;
	private String title;
	private String leftLabel;
	private String rightLabel;
	private TextRecords records;
	private String recordsTitle;
	private int firstEntry;
	/**
	 * Index of the date opened on page 4, counted among the holiday entries of page 1.
	 */
	private int holiday;
	/**
	 * Page, 1 or 2, that opened the messages list, so the left key on page 3 returns to it.
	 */
	private byte messagesFrom;
	private String message;
	
	// Setup the page
	private MainPage() {
		
		// Full screen
		setFullScreenMode(true);
		
		bitmapFont = TextLoader.getFont(0);
		try {
			topBar = Image.createImage("/bar.png");
			// The same image serves as both the top and the bottom bar.
			bottomBar = topBar;
			icons = new SpriteStrip("/icons.png", 12);
			marqueeImage = Image.createImage("/marquee.png");
		} catch (IOException ioe) { }
		
		// Scroll bar at the right edge
		scrollBar.width = 4;
		scrollBar.x = getScrollBarX();
		scrollBar.y = getTopBarHeight();
		scrollBar.height = getListHeight() - 1;
		scrollBar.edgeThickness = 1;
		scrollBar.thumbColor = 0x5070B0;
		scrollBar.edgeColor = 0x304880;
		scrollBar.trackColor = 0xE0E0E0;
		scrollBar.borderColor = 0x808080;
		
		// Layout of the items
		gap = 2;
		lineStep = bitmapFont.lineHeight;
		// Paging moves by one line less than the list height.
		pageStep = getListHeight() - lineStep;
		itemLeft = 2;
		// Leaves itemLeft, 2 pixels, free on each side of the items before the scroll bar.
		itemWidth = getScrollBarX() - 2 * itemLeft;
		
	}
	
	// The 176x220 screen
	public final int getWidth() {
		return 176;
	}
	
	public final int getHeight() {
		return 220;
	}
	
	// Build and show page id
	public final void activateCurrent(byte id) {
		
		// Stop the marquee of the sending page
		MarqueeItem marquee = (MarqueeItem)getSlot(0);
		// The marquee of page 13 sits in slot 0; its scroll is stopped before the items of the
		// page being left are cleared.
		if(marquee != null) marquee.stop();
		
		clear();
		page = id;
		firstEntry = 0;
		// Default soft key labels; the cases below replace them where a page needs others.
		leftLabel = TextLoader.getLine(6);
		rightLabel = TextLoader.getLine(5);
		// 0 for the list pages; 1 for the text pages 4, 5, 13 and 9.
		int pageMode = 0;
		
		switch(id) {
		
		// Main page
		case 1:
			title = TextLoader.getLine(0);
			leftLabel = TextLoader.getLine(4);
			// The holiday section appears only when the cache holds dates; its caption is marked
			// skipped so it can't be selected.
			if(MessageCache.dateCount() > 0) {
				TextItem caption = new TextItem(this, TextLoader.getLine(1));
				caption.skipped = true;
				addItem(caption);
				for(int i = 0; i < MessageCache.dateCount(); i++) {
					addEntry(MessageCache.getDate(0, i));
				}
				addItem(new SpacerItem(this, lineStep / 2));
				// Example: with two holidays the items are the caption, two entries and the
				// spacer, so firstEntry is 4 and onFire counts catalog entries from there.
				firstEntry = getItemCount();
			}
			// The top catalog is reloaded every time page 1 is built, so coming back from a
			// sub-catalog restores it.
			records = new TextRecords("/data/menu.lst");
			addRecords();
			// The trailing entries line up with onFire's branches at entry equal to the record
			// count, count + 1 and the rest; without the friend entry, count + 1 falls through to
			// exit.
			addEntry(TextLoader.getLine(2));
			if(!SmsBox.friendMissing) addEntry(TextLoader.getLine(3));
			addEntry(TextLoader.getLine(4));
			break;
			
		// Sub-catalog
		case 2:
			// recordsTitle and records were set by openRecord just before this call.
			title = recordsTitle;
			addRecords();
			break;
			
		// Messages
		case 3:
			title = MessageCache.header;
			for(int i = 0; i < MessageCache.entryCount(); i++) {
				addEntry(MessageCache.getEntry(i));
			}
			break;
			
		// Holiday
		case 4:
			title = TextLoader.getLine(1);
			rightLabel = TextLoader.getLine(7);
			// Columns 0, 2 and 3 of the chosen date, the middle one with alignment 1.
			addParagraph(MessageCache.getDate(0, holiday), (byte)0);
			addParagraph(MessageCache.getDate(2, holiday), (byte)1);
			addParagraph(MessageCache.getDate(3, holiday), (byte)0);
			pageMode = 1;
			break;
			
		// Message
		case 5:
			// No title is set, so the messages header of page 3, the only page that opens this
			// one, stays shown.
			rightLabel = TextLoader.getLine(7);
			addParagraph(message, (byte)0);
			pageMode = 1;
			break;
			
		// Sending
		case 13:
			title = TextLoader.getLine(0);
			// Neither soft key has a case for page 13, so both labels are blank.
			leftLabel = rightLabel = "";
			addParagraph(TextLoader.getLine(8), (byte)1);
			marquee = new MarqueeItem(this, marqueeImage, 0x808080);
			addItemToSlot(marquee, (byte)0);
			marquee.startScroll(0, 100, 4);
			pageMode = 1;
			break;
			
		// Result
		case 9:
			title = TextLoader.getLine(0);
			rightLabel = TextLoader.getLine(11);
			addParagraph(TextLoader.getLine(sendFailed ? 10 : 9), (byte)1);
			pageMode = 1;
			break;
			
		}
		
		// Select the first selectable item
		setMode(pageMode);
		// Skips leading non-selectable items such as the holiday caption of page 1.
		int first = 0;
		while(getItem(first).skipped) first++;
		selected = first;
		super.activateCurrent(id);
		refresh();
		
	}
	
	// A list entry with its icon
	private void addEntry(String text) {
		ScrollItem item = new ScrollItem(this, text);
		item.icon = icons;
		addItem(item);
	}
	
	private void addRecords() {
		for(int i = 0; i < records.getCount(); i++) {
			addEntry(records.getTitle(i));
		}
	}
	
	// A text wrapped to the width
	private void addParagraph(String text, byte alignment) {
		ParagraphItem item = new ParagraphItem(this);
		item.text = text;
		item.alignment = alignment;
		// Lines are computed after text and alignment are set and before the item joins the
		// canvas.
		item.computeLines();
		addItem(item);
	}
	
	// Open a catalog entry: a sub-catalog or its messages
	private void openRecord(int index) {
		String body = records.getBody(index);
		// A body of file type 0 is another list file, opened as a sub-catalog; any other type is
		// loaded as messages.
		if(TextRecords.fileType(body) == 0) {
			// The title is saved before records is replaced, since page 2 reads both.
			recordsTitle = records.getTitle(index);
			records = new TextRecords(body);
			activateCurrent((byte)2);
		} else {
			MessageCache.load(body);
			messagesFrom = page;
			activateCurrent((byte)3);
		}
	}
	
	// Open the send form with the text
	private void openSendForm(String text, boolean fixed) {
		// Set before the form is shown, for SendForm to read.
		fixedText = fixed;
		SendForm form = SendForm.getInstance();
		form.setText(text);
		form.show(SmsBox.instance);
	}
	
	// Right soft key
	public final void onFire() {
		// Position among the catalog entries, negative for the holiday entries above them.
		// Example: with firstEntry 4, selected 1 gives entry -3 and holiday 0, since the caption
		// takes index 0.
		int entry = selected - firstEntry;
		switch(page) {
		case 1:
		case 2:
			if(entry < 0) {
				holiday = selected - 1;
				activateCurrent((byte)4);
			} else if(entry < records.getCount()) {
				openRecord(entry);
			} else if(entry == records.getCount()) {
				openSendForm("", false);
			} else if(entry == records.getCount() + 1 && !SmsBox.friendMissing) {
				// The friend text alone, or the text, a space and the link when a link is set.
				openSendForm(SmsBox.wapLink == null ? SmsBox.friendSms : SmsBox.friendSms + " " + SmsBox.wapLink, true);
			} else {
				// Reached by the last entry, and also by count + 1 when the friend entry is
				// absent.
				SmsBox.instance.exit();
			}
			break;
		case 3:
			// Page 3 holds only message entries, so the selection is the message index.
			message = MessageCache.getEntry(selected);
			activateCurrent((byte)5);
			break;
		case 4:
			// Sends column 3, the text shown in the last paragraph of page 4.
			openSendForm(MessageCache.getDate(3, holiday), true);
			break;
		case 5:
			openSendForm(message, true);
			break;
		case 9:
			activateCurrent((byte)1);
			break;
		}
	}
	
	// Left soft key
	public final void onSoftKeyLeft() {
		// Page 13 has no case, so the left key does nothing while sending.
		switch(page) {
		case 1:
			SmsBox.instance.exit();
			break;
		case 3:
			// Back to page 1 or 2; page 2 still finds the sub-catalog in records.
			activateCurrent(messagesFrom);
			break;
		case 5:
			activateCurrent((byte)3);
			break;
		case 2:
		case 4:
		case 9:
			activateCurrent((byte)1);
			break;
		}
	}
	
	public final void onSelectionChanged() { }
	
	protected final void drawTopBar(Graphics g) {
		super.drawTopBar(g);
		// Centers the title horizontally and vertically within the top bar.
		drawString(g, title, (getWidth() - stringWidth(title)) / 2, (getTopBarHeight() - getFontHeight()) / 2);
	}
	
	protected final void drawBottomBar(Graphics g) {
		super.drawBottomBar(g);
		// The top of the bottom bar plus half the gap between bar and font heights; with a
		// 20-pixel bar and a 12-pixel font, y is 220 - 16 = 204.
		int y = getHeight() - (getBottomBarHeight() + getFontHeight()) / 2;
		drawString(g, leftLabel, 2, y);
		drawString(g, rightLabel, getWidth() - 2 - stringWidth(rightLabel), y);
	}
	
	// Highlight of the selected item
	protected final void drawFrame(Graphics g, int x, int y, int w, int h) {
		// Fills the whole item area with a light color rather than drawing an outline.
		g.setColor(0xC8D8F0);
		g.fillRect(x, y, w, h);
	}
	
}
