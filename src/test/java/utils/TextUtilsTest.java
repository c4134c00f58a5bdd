/*
 * Checks transliteration and width fitting in TextUtils.
 */
package utils;

import static org.junit.Assert.assertEquals;
import items.BitmapFont;

import org.junit.Test;

public class TextUtilsTest {

	@Test
	public void encodeTransliteratesRussianOnly() {
		assertEquals("S'esh' zhe eschyo etih myagkih frantsuzskih bulok, da vypey chayu",
			TextUtils.encode("Съешь же ещё этих мягких французских булок, да выпей чаю").toString());
		// A capital gives a capital first Latin letter only: Ё becomes Yo, Щ becomes Sch.
		assertEquals("YoZhIK Schuka, Yulya", TextUtils.encode("ЁЖИК Щука, Юля").toString());
		assertEquals("Hello, 123! ü ~", TextUtils.encode("Hello, 123! ü ~").toString());
	}

	@Test
	public void fitCountsLeadingCharactersWithinWidth() {
		BitmapFont font = new BitmapFont("/Arial.ffp");
		int width = font.stringWidth("Жук");
		// The width of "Жук" fits exactly three characters; one pixel less fits two, and width 0
		// fits none.
		assertEquals(3, TextUtils.fit(font, "Жук и", width));
		assertEquals(2, TextUtils.fit(font, "Жук и", width - 1));
		assertEquals(5, TextUtils.fit(font, "Жук и", 1000));
		assertEquals(0, TextUtils.fit(font, "Жук и", 0));
	}
}
