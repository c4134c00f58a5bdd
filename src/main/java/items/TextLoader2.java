package items;

import java.util.Timer;
import java.util.Vector;

public final class TextLoader2{
	
	public static Timer timer=new Timer();
	
	private static Vector fonts=new Vector();
	private static Vector lines=new Vector();
    public static void loadText(String aTextPath){
		StringBuffer sb=TextLoader.loadText(aTextPath);
		String all=sb.toString();
		int from=0;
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
