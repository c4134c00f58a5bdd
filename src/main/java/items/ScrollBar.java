/*
 * Draws a vertical scroll bar in layers: track, thumb, top and bottom thumb edges, then border. A
 * color below 0 skips its layer.
 */
package items;

import javax.microedition.lcdui.Graphics;

/** Полоса скроллинга. */
public final class ScrollBar {
    public int range,
        position,
        x,
        y,
        width,
        height,
        thumbHeight,
        edgeThickness,
        thumbColor,
        edgeColor,
        trackColor,
        borderColor;
    public boolean visible;

    public final void draw(Graphics g)
    {
        int offset= 1;
        // Scales position over range into the free track: height 100, thumb 20, position 5 and
        // range 10 give an offset of 40. A range of 0 sets thumbHeight to 0.
        if (range!= 0) offset= ((height - thumbHeight) * position) / range;
        else thumbHeight= 0;

        // draw track
        if (trackColor>=0) {
            g.setColor(trackColor);
            g.fillRect(x + 1, y + 1, width - 1, height - 1);
        }
        // draw the scroller
        if (thumbColor >= 0) {
            g.setColor(thumbColor);
            g.fillRect(x + 1, y + offset, width, thumbHeight);
        }
        // draw shadows
        if (edgeColor >= 0) {
            g.setColor(edgeColor);
            g.fillRect(x + 1, y + offset, width, edgeThickness);
            g.fillRect(x + 1, y + offset + thumbHeight - edgeThickness, width, edgeThickness);
        }
        // draw border
        if (borderColor >= 0) {
            g.setColor(borderColor);
            g.drawRect(x, y, width, height);
        }
    }
}
