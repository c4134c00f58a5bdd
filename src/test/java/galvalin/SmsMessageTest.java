/*
 * Checks how SmsMessage.send splits a text into SMS lines printed to System.out.
 */
package galvalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Test;

public class SmsMessageTest {

	private static final String TO = "SMS to 5551234: ";

	private static String[] send(String text) throws IOException {
		PrintStream out = System.out;
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		// Captures what send prints; finally restores the stream even when send throws.
		System.setOut(new PrintStream(sent, true));
		try {
			new SmsMessage("5551234", text, true).send();
		} finally {
			System.setOut(out);
		}
		return sent.toString().split("\n");
	}

	private static String text(int length) {
		StringBuffer text = new StringBuffer();
		// Numbers and spaces, "0 1 2 ...", cut to the exact length.
		for(int i = 0; text.length() < length; i++) text.append(i).append(' ');
		return text.substring(0, length);
	}

	@Test
	public void upTo80CharactersGoInOneSms() throws IOException {
		String text = text(80);
		assertEquals(TO + text, send(text)[0]);
		assertEquals(1, send(text).length);
	}

	@Test
	public void longerTextsAreSplitWithHeaders() throws IOException {
		int[] lengths = { 200, 900 };
		int[] parts = { 3, 13 };
		for(int n = 0; n < lengths.length; n++) {
			String text = text(lengths[n]);
			String[] lines = send(text);
			// Worked: 200 characters with a 4-character header such as "1/3>" leave at most 76 per
			// part, so two parts hold 152 and three are needed.
			assertEquals(parts[n], lines.length);
			StringBuffer joined = new StringBuffer();
			for(int i = 0; i < lines.length; i++) {
				String header = (i + 1) + "/" + parts[n] + ">";
				assertTrue(lines[i], lines[i].startsWith(TO + header));
				// The 80-character limit counts the header.
				assertTrue(lines[i], lines[i].length() - TO.length() <= 80);
				joined.append(lines[i].substring(TO.length() + header.length()));
			}
			assertEquals(text, joined.toString());
		}
	}
}
