/*
 * Multi-line text widget. computeLines wraps text to the widget width and stores line start
 * offsets. measure multiplies the line count by the line height. paint draws only the lines
 * between the top and bottom bars. computeLines must run after text and width are set and before
 * measure or paint.
 */
package items;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Длинное текстовое сообщение.
 */
public final class ParagraphItem extends Widget {

    public String text;
    // 0 - по левому краю, 1 - по центру
    public byte alignment= 0;

    /**
     * The first entry is 0 and the last is the text length, with line i spanning entries i-1 to i.
     * Empty text leaves only 0, so measure returns 0.
     */
    private Vector lineOffsets;

    /** Создает новый элемент сообщения.
     * @param menu родительское меню 
     */
    public ParagraphItem(ItemCanvas menu)
    {
        super(menu);
    }

    public final void computeLines()
    {
        int j, space, x;
        boolean linebreak;
        char c;
        
        final int len= text.length();
        int cursor= 0;

        lineOffsets= new Vector();
        lineOffsets.addElement(new Integer(0));

        while(cursor<len) {
            space= j= x= 0;
            linebreak= false;

            // Characters are added until their widths reach width. space records the index after
            // the last space or newline, skipping a following \r.
            while((j<width)) {
                if ((cursor+x)>=len) {
                    lineOffsets.addElement(new Integer(text.length()));
                    return;
                }
                c= text.charAt(cursor+x);
                if (c=='\n') {
                    linebreak= true;
                    if ((space= cursor+x+1)<len) c= text.charAt(space);
                    if (c=='\r') space++;
                    break;
                }
                if (c==' ') { space= cursor+x+1; linebreak= true; }
                j+= charWidth(c);
                x++;
            }
            if (!linebreak) {
                // With no break point, the line is cut x-2 characters on, but by at least 1 so
                // that a width of 0 still advances.
                cursor= cursor + Math.max(x - 2, 1);
            } else {
                cursor= space;
            }
            lineOffsets.addElement(new Integer(cursor));
        }
    }

    protected final int paint(Graphics g, int y)
    {
        int sp, line_bottom= y,
            height_line= getHeight(),
            top= menu.topBar.getHeight(),
            bottom= menu.getHeight() - menu.getBottomBarHeight(),
            len= lineOffsets.size();
        String str;

        for(int i= 1; i<len; i++) {
            // Lines ending above the top bar are skipped. The first line reaching the bottom bar
            // stops drawing, so a partly visible last line is not drawn.
            if ((line_bottom+= height_line)>=top) {
                if (line_bottom>=bottom) return line_bottom;
                str= text.substring(((Integer)lineOffsets.elementAt(i-1)).intValue(),
                    ((Integer)lineOffsets.elementAt(i)).intValue());
                // Trailing \n and \r characters are dropped, and centring uses the trimmed width.
                sp= str.length() - 1;
                while(sp>0 && (str.charAt(sp)=='\n' || str.charAt(sp)=='\r')) sp--;
                str= str.substring(0, sp+1);
                sp= left;
                switch(alignment) { case 1: sp+=((width-stringWidth(str.trim()))>>1); break; }
                drawText(g, str, sp, line_bottom-height_line);
            }
        }
        return line_bottom;
    }

    public final int measure()
    {
        return (lineOffsets.size()-1)*getHeight();
    }

    protected final boolean isFocusable() { return false; }
}
