/*
 * Checks that loadRecords splits records at '~' and fields at '|', read back by getRecord(column,
 * row).
 */
package box;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageCacheTest {

	@Test
	public void loadRecordsSplitsFiveColumns() {
		MessageCache.loadRecords("1|Новости|a|b|Текст~2|Sport|c|d|Text two~");
		assertEquals(2, MessageCache.recordCount());
		assertEquals("Новости", MessageCache.getRecord(1, 0));
		assertEquals("Текст", MessageCache.getRecord(4, 0));
		assertEquals("2", MessageCache.getRecord(0, 1));
		assertEquals("Text two", MessageCache.getRecord(4, 1));
	}
}
