package items;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Картинка.
 */
public final class ImageItem extends Widget {

    /** Сама картинка. */
    public Image image;

    /** Создает новое изображение.
     * @param menu родительское меню
     * @param image сама графика
     */
    public ImageItem(ItemCanvas menu, Image image)
    {
        super(menu);
        this.image= image;
        // Width follows the image, so the image must not be null.
        super.width= image.getWidth();
    }

    protected final int paint(Graphics g, int y)
    {
        g.drawImage(image, left, y, Graphics.LEFT|Graphics.TOP);
        return y + getExtent();
    }

    public final int measure()
    {
        return image.getHeight();
    }

    /**
     * Not focusable, so keys pressed while this item is selected are handled by the canvas.
     */
    final boolean isFocusable() { return false; }
}
