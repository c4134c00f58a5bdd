/*
 * Drives SmsBox in the headless emulator through its catalog and checks pages by the text
 * Emulator.page builds from the title and items. Checks that touch app classes directly are static
 * methods run through Emulator.run, so they load through the MIDlet class loader that reads the
 * app's resources.
 */
package box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import items.ItemCanvas;
import items.ParagraphItem;
import items.ScrollItem;
import items.SpacerItem;
import items.SpriteStrip;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class CatalogTest {

	private static final String MAIN_END = "Поздравления | Любовь / Love | Write SMS | Tell a friend | Exit";
	private static final String GREETINGS = "Поздравления: С днём рождения | С Новым годом";
	private static final String BIRTHDAY = "С днём рождения: С днём рождения! Счастья, здоровья и удачи во всём! | Happy birthday! Wishing you all the best.";

	@Test
	public void walkToAMessageAndBack() throws Exception {
		Emulator.start("SmsBox.jad");
		Emulator.select("Поздравления");
		// Key code -7 fires the selected entry: first the sub-catalog, then the messages of its
		// first entry.
		Emulator.press(-7);
		Emulator.awaitPage(GREETINGS);
		Emulator.press(-7);
		Emulator.awaitPage(BIRTHDAY);
		// Key code -2 moves to the second message, which the next fire opens as a one-paragraph
		// page under the messages header.
		Emulator.press(-2);
		Emulator.press(-7);
		Emulator.awaitPage("С днём рождения: Happy birthday! Wishing you all the best.");
		// Each -6 steps back: message to messages, messages to the sub-catalog that opened them,
		// sub-catalog to the main page.
		Emulator.press(-6);
		Emulator.awaitPage(BIRTHDAY);
		Emulator.press(-6);
		Emulator.awaitPage(GREETINGS);
		Emulator.press(-6);
		Thread.sleep(300);
		// Only the end is compared, since holidays of the current date may lead the main page.
		assertTrue(Emulator.page().endsWith(MAIN_END));
	}

	@Test
	public void longTextsScroll() throws Exception {
		Emulator.start("SmsBox.jad");
		Emulator.select("Любовь / Love");
		Emulator.press(-7);
		Emulator.select("I love you");
		Thread.sleep(1500);
		// A selected entry whose text does not fit scrolls it, so its offset grows above 0.
		assertTrue(((Integer)Emulator.field(Emulator.invoke(Emulator.current(), "getSelected"), "scrollOffset")).intValue() > 0);
		Emulator.select("Когда ты рядом");
		Emulator.press(-7);
		Thread.sleep(500);
		// A message page opens at the top; one -2 then scrolls it by exactly one lineStep.
		assertEquals(new Integer(0), Emulator.field(Emulator.current(), "scrollOffset"));
		Emulator.press(-2);
		Thread.sleep(500);
		assertEquals(Emulator.field(Emulator.current(), "lineStep"), Emulator.field(Emulator.current(), "scrollOffset"));
	}

	@Test
	public void textRecordsTakeQuotedPairsUpToNul() throws Throwable {
		Emulator.start("SmsBox.jad");
		Emulator.run(CatalogTest.class, "textRecords");
	}

	public static void textRecords() {
		TextRecords records = new TextRecords("/records.lst");
		assertEquals(2, records.getCount());
		assertEquals("Один", records.getTitle(0));
		assertEquals("/one.lst", records.getBody(0));
		assertEquals("Two words", records.getTitle(1));
		assertEquals("/two.txt", records.getBody(1));
		// The test expects type 0 for the .lst path and type 1 for the .txt path.
		assertEquals(0, TextRecords.fileType("/one.lst"));
		assertEquals(1, TextRecords.fileType("/two.txt"));
		MessageCache.load("/messages.txt");
		assertEquals("Заголовок", MessageCache.header);
		assertEquals(2, MessageCache.entryCount());
		assertEquals("Первый", MessageCache.getEntry(0));
		assertEquals("Second text", MessageCache.getEntry(1));
	}

	@Test
	public void paragraphBreaksAtSpacesAndNewLines() throws Throwable {
		Emulator.start("SmsBox.jad");
		Emulator.run(CatalogTest.class, "paragraph");
	}

	public static void paragraph() throws Exception {
		ParagraphItem item = new ParagraphItem(MainPage.getInstance());
		item.text = "one two three\nfour";
		// One pixel wider than "one two", so "three" must start a new line.
		item.width = item.stringWidth("one two") + 1;
		item.computeLines();
		Field offsets = ParagraphItem.class.getDeclaredField("lineOffsets");
		offsets.setAccessible(true);
		Vector lines = (Vector)offsets.get(item);
		// Offsets: 8 after "one two ", 14 after "three" and its newline, and 18, the text length.
		assertEquals("[0, 8, 14, 18]", lines.toString());
		
		// Where at most two characters fit, a line still moves on
		item.text = "шшш";
		// Worked: three characters give four offsets, one line each plus the end.
		item.width = 2 * item.charWidth('ш');
		item.computeLines();
		assertEquals("[0, 1, 2, 3]", offsets.get(item).toString());
	}
	
	@Test
	public void narrowEntriesAndSplitIconsPaint() throws Throwable {
		Emulator.start("SmsBox.jad");
		Emulator.run(CatalogTest.class, "narrowEntry");
	}
	
	public static void narrowEntry() throws Exception {
		SpriteStrip icons = new SpriteStrip("/icons.png", 12);
		icons.split();
		ScrollItem item = new ScrollItem(MainPage.getInstance(), "Поздравления");
		item.icon = icons;
		// Width of 12 + 4 plus one letter; the test passes if paint returns without an exception.
		item.width = 12 + 4 + item.charWidth('П');
		Method paint = ScrollItem.class.getDeclaredMethod("paint", new Class[] { Graphics.class, int.class });
		paint.setAccessible(true);
		paint.invoke(item, new Object[] { Image.createImage(176, 220).getGraphics(), new Integer(20) });
	}
	
	@Test
	public void pagesOfFewOrNoItems() throws Throwable {
		Emulator.start("SmsBox.jad");
		// Selecting Exit leaves a high selected index before the page is cleared.
		Emulator.select("Exit");
		Emulator.run(CatalogTest.class, "fewItems");
	}
	
	public static void fewItems() throws Exception {
		MainPage page = MainPage.getInstance();
		page.clear();
		page.setMode(0);
		
		// Fewer items than the index that was selected, none selectable
		page.addItem(new SpacerItem(page, 4));
		page.addItem(new SpacerItem(page, 4));
		// With no selectable item, the selection falls back to item 0.
		page.setMode(0);
		assertEquals(page.getItem(0), page.getSelected());
		page.selected = 1;
		Method key = ItemCanvas.class.getDeclaredMethod("keyPressed", new Class[] { int.class });
		key.setAccessible(true);
		// Key code -1 with nothing selectable leaves the index where it is.
		key.invoke(page, new Object[] { new Integer(-1) });
		assertEquals(1, page.selected);
	}
}
