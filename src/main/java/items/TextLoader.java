package items;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class TextLoader {

	private static char decode(byte c)
	{
		if (c<0) {
			if (c==-88) return 0x0401;
			if (c==-72) return 0x0451;
			return (char)(0x0400|((c&0x7F)-0x30));
		}
		return (char)c;
	}
	private static StringBuffer read(InputStream in)
	{
		final DataInputStream istrm= new DataInputStream(in);
		StringBuffer str= new StringBuffer();
		try {
			int i;
			while((i=istrm.read())!=-1) str.append(decode((byte)(i+9)));
		} catch(IOException ioe) {}
		return str;
	}
	public static StringBuffer loadText(String filename)
	{
		return read(new Object().getClass().getResourceAsStream(filename));
	}
}
