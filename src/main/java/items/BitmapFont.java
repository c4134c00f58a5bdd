/*
 * Draws text from a bitmap atlas using a 256-entry glyph table read from a resource. charWidth and
 * stringWidth measure text, and drawText renders it. Characters 0x0410 to 0x044F and two other
 * code points are folded into the 0x00-0xFF table range before lookup. The atlas image is not
 * loaded here and must be assigned before drawText runs.
 */
package items;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Растровый шрифт.
 */
public final class BitmapFont {
    /**
     * Each 16-bit entry packs three fields: the glyph's x in the atlas in bits 0-7, its width
     * (0-31) in bits 8-12, and its atlas row in bits 13-15.
     */
    private int[] glyphs;

    /** Картинка с расположением символов. */
    public Image atlas;

    /** Высота строки в пикселях. */
    public int lineHeight;

    public BitmapFont(String filename)
    {
        try {
            InputStream in= this.getClass().getResourceAsStream(filename);
            // The resource holds one byte of line height followed by 256 big-endian 16-bit
            // entries. A read error leaves the table partly filled.
            lineHeight= in.read();
            glyphs= new int[256];
            for(int i= 0; i<256; i++) {
                glyphs[i]= (in.read()<<8);
                glyphs[i]+= in.read();
            }
        } catch(IOException ioe) {}
    }

    /** Возвращает ширину символа в пикселях. */
    public final int charWidth(char ch)
    {
        int code= ch;

        if (ch==' ') {
            return lineHeight/2;
        }

        // Example: 0x0410 minus 0x0350 gives 0xC0.
        if (code>0x040F && code<0x0450) code-= 0x0350;
        else if (code==0x0451) code= 0xE5;
        else if (code==0x0401) code= 0xC5;
        else if (code<0x0000 || code>=0x0100) return 0;

        return (glyphs[code]&0x00001F00)>>8;
    }

    /** Возвращает ширину всей строки в пикселях. */
    public final int stringWidth(String text)
    {
        if(text==null) return 0;
        int x=0;
        for(int i=0, len= text.length(); i<len; i++)
            x += charWidth(text.charAt(i));
        return x;
    }

    /** Нарисовать текст.
     * @param gc графический контекст
     * @param x координата X левой границы
     * @param y координата Y верхней границы
     */
    public final void drawText(Graphics gc, int x, int y, String text)
    {
        final int clipx= gc.getClipX(), clipy= gc.getClipY(),
            clipw= gc.getClipWidth(), cliph= gc.getClipHeight(),
            clip_x2= clipx+clipw;
        int w, code, shift;
        char ch;

        for(int i= 0, len= text.length(); i<len; i++) {
            if ((code=(ch=text.charAt(i)))==0x0020) {
                x+= (lineHeight>>1); continue;
            }
            if (code>0x040F && code<0x0450) code-= 0x0350;
            else if (code==0x0451) code= 0xE5;
            else if (code==0x0401) code= 0xC5;
            else if (code<0x0020 || code>=0x0100) continue;

            // shift positions the whole atlas so the glyph's column lands at x. It is computed
            // before clipping moves x, so the glyph stays anchored.
            shift= x-(glyphs[code]&0x000000FF);
            w= (glyphs[code]&0x00001F00)>>8;

            // Only horizontal clipping is done. A glyph left of the clip is skipped or trimmed: x
            // 5, width 6 and clip edge 8 draw 3 pixels from 8. A glyph starting at or past the
            // right edge ends the loop.
            if (x<clipx) {
                if ((x+w)<=clipx) { x+= w; continue; }
                w-= (clipx-x);
                x= clipx;
            }
            if ((x+w)>clip_x2) {
                if (x<clip_x2) w= clip_x2-x;
                else break;
            }

            // The clip is narrowed to the glyph cell, so drawing the whole atlas shows only this
            // glyph. Multiplying the row by lineHeight lifts the atlas to that row. The caller's
            // clip is restored after the loop.
            gc.setClip(x, y, w, lineHeight);
            gc.drawImage(atlas, shift, y-((glyphs[code]>>13)*lineHeight), Graphics.LEFT|Graphics.TOP);
            x+= w;
        }
        gc.setClip(clipx, clipy, clipw, cliph);
    }
}
