package items;

import javax.microedition.lcdui.Graphics;

/** Знакоместо.
 */
public class TextItem extends Widget {
    public String text;

    /** Создать новый элемент сообщения.
     * @param menu родительское меню
     * @param text текст
     */
    public TextItem(ItemCanvas menu, String text)
    {
        super(menu);
        this.text= text;
    }

    /**
     * Package-private, so subclasses in this package can override it. Draws a single line at the
     * left edge.
     */
    int paint(Graphics g, int y)
    {
        drawText(g, text, left, y);
        return y+getExtent();
    }

    public int measure()
    {
        // One line high, as reported by getHeight.
        return getHeight();
    }

    boolean isFocusable()
    {
        return false;
    }
}
