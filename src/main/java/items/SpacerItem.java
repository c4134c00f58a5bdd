/*
 * Empty widget of fixed height that reserves vertical space, draws nothing and never takes focus.
 */
package items;

import javax.microedition.lcdui.Graphics;

/** Отступ.
 */
public final class SpacerItem extends Widget {

    /** Высота ячейки. */
    public int height;

    /** Созадет новый элемент-отступ.
     */
    public SpacerItem(ItemCanvas menu, int height)
    {
        super(menu);
        this.height= height;
        // Sets the inherited skipped flag.
        skipped= true;
    }

    protected final int paint(Graphics g, int y)
    {
        return y + height;
    }

    public final int measure()
    {
        return height;
    }

    public final boolean isFocusable() { return false; }

}
