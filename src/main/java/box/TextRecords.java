/*
 * Splits a text resource into title/body pairs, each written as two quoted strings, and skips
 * everything outside quotes.
 */
package box;

import items.TextLoader;

import java.util.Vector;

final class TextRecords {
	
	private Vector titles = new Vector();
	private Vector bodies = new Vector();
	
	/**
	 * A name ending in "lst" gives 0; any other name gives 1.
	 */
	public static byte fileType(String fileName) {
		if(fileName.endsWith("lst")) return 0;
		if(fileName.endsWith("txt")) return 1;
		return 1;
	}
	
	public TextRecords(String fileName) {
		
		StringBuffer text = TextLoader.loadText(fileName);
		int length = text.length();
		
		StringBuffer inner = new StringBuffer();
		byte quotes = 0;
		char inChar;
		for(int i = 0; i < length; i++) {
			
			inChar = text.charAt(i);
			
			switch(inChar) {
			
			// Abort on null character
			case 0x00:
				// A NUL character ends parsing, and any pair not yet closed is dropped.
				return;
			
			// Count pairs of quotes
			case '"':
				// Quote 2 closes a title, and quote 4 closes a body and restarts the cycle; e.g.
				// "A" "B" yields title A and body B.
				switch(++quotes) {
				case 2:
					titles.addElement(inner.toString());
					inner.delete(0, inner.length());
					break;
				
				case 4:
					bodies.addElement(inner.toString());
					inner.delete(0, inner.length());
					quotes = 0;
					break;
				}
				break;
				
			default:
				
				// If inside quotes
				if (quotes == 1 | quotes == 3) {
					inner.append(inChar);
				}
				
				break;
				
			}
			
		}
		
	}
	
	// Getters
	public final String getTitle(int index) {
		return (String)titles.elementAt(index);
	}
	
	public final String getBody(int index) {
		return (String)bodies.elementAt(index);
	}
	
	/**
	 * Counts titles, which can exceed bodies when the input ends after a title.
	 */
	public final int getCount() {
		return titles.size();
	}
	
}
