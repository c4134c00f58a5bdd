/*
 * Static helpers that read byte-encoded text resources into strings and split them into a shared
 * line list. They also keep a shared list of bitmap fonts and one Timer.
 */
package items;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.Vector;

public final class TextLoader {

	private static char decode(byte c)
	{
		if (c<0) {
			if (c==-88) return 0x0401;
			if (c==-72) return 0x0451;
			// Negative bytes map into the 0x0400 block: -64 has low bits 0x40, and minus 0x30 that
			// gives 0x0410. Two values are special-cased.
			return (char)(0x0400|((c&0x7F)-0x30));
		}
		return (char)c;
	}
	private static StringBuffer read(InputStream in)
	{
		final DataInputStream istrm= new DataInputStream(in);
		StringBuffer str= new StringBuffer();
		try {
			// Each byte is shifted by 9, wrapping as a byte, before decoding. A read error ends
			// the text early.
			int i;
			while((i=istrm.read())!=-1) str.append(decode((byte)(i+9)));
		} catch(IOException ioe) {}
		return str;
	}
	public static StringBuffer loadText(String filename)
	{
		return read(new Object().getClass().getResourceAsStream(filename));
	}
	
	public static Timer timer=new Timer();
	
	private static Vector fonts=new Vector();
	private static Vector lines=new Vector();
    public static void loadLines(String aTextPath){
		String all=loadText(aTextPath).toString();
		int from=0;
		// Lines are split on \r\n and accumulate across calls. A text starting with \r\n stays one
		// line, because index 0 ends the loop.
		int to=all.indexOf("\r\n",0);
		while(to>0){
			lines.addElement(all.substring(from,to));
			from=to+2;
			to=all.indexOf("\r\n",from);
		}
		if(from<all.length()){
			lines.addElement(all.substring(from,all.length()));
		}
    }
    public static String getLine(int aIndex){
		return (String)lines.elementAt(aIndex);
    }
	public static void addFont(String aPath){
		fonts.addElement(new BitmapFont(aPath));
	}
	public static BitmapFont getFont(int index){
		return (BitmapFont)fonts.elementAt(index);
	}
}
