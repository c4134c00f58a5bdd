package utils;

import items.BitmapFont;

public final class TextUtils {

	// Latin for а..я
	private static final String[] LATIN= { "a", "b", "v", "g", "d", "e", "zh", "z", "i", "y", "k",
		"l", "m", "n", "o", "p", "r", "s", "t", "u", "f", "h", "ts", "ch", "sh", "sch", "'", "y", "'",
		"e", "yu", "ya" };

	/** Transliterates Russian letters into Latin; other characters stay as they are. */
	public static StringBuffer encode(String text) {
		StringBuffer out= new StringBuffer();
		for(int i= 0, len= text.length(); i<len; i++) {
			char c= text.charAt(i);
			if (c>=0x0430 && c<=0x044F) out.append(LATIN[c-0x0430]);
			else if (c==0x0451) out.append("yo");
			else if (c>=0x0410 && c<=0x042F) {
				String latin= LATIN[c-0x0410];
				out.append(latin.substring(0, 1).toUpperCase()).append(latin.substring(1));
			}
			else if (c==0x0401) out.append("Yo");
			else out.append(c);
		}
		return out;
	}

	/** Returns how many leading characters of the text fit into width pixels. */
	public static int fit(BitmapFont font, String text, int width) {
		int n= 0, x= 0, len= text.length();
		while(n<len && (x+= font.charWidth(text.charAt(n)))<=width) n++;
		return n;
	}
}
