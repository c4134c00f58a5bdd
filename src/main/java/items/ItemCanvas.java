/*
 * Vertical list canvas that lays out Widget items between a top bar and a bottom bar image and
 * paints through an off-screen buffer. In mode 0x0, keys move a selected index and adjustScroll
 * brings it into view. In mode 0x1, keys scroll by pixels through applyScroll. The view is
 * topIndex plus scrollOffset, the pixels of that item hidden above the top bar. It is bounded by
 * bottomIndex and maxScroll, which only updateLayout recomputes, directly or through setMode.
 * topBar and bottomBar must be assigned before layout or painting.
 */
package items;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public abstract class ItemCanvas extends Canvas {
    /**
     * Signed pixel distance for the next applyScroll call. Negative values scroll up, and
     * applyScroll resets it to 0.
     */
    private int pendingScroll;

    /**
     * gap follows every non-hidden item. lineStep and pageStep are pixel amounts for scrollStep,
     * and pageStep is also the distance scrollBy covers in mode 0x0. topIndex is the first drawn
     * item.
     */
    public int gap,
        lineStep,
        pageStep,
        backgroundColor,
        mode,
        selected,
        topIndex,
        prevSelected,
        scrollOffset,
        maxScroll,
        bottomIndex,
        itemLeft,
        itemWidth;

    public Image
        topBar,
        bottomBar,
        overlay;
    public boolean
        keysEnabled,
            highlightEnabled;
    public Font font;
    public BitmapFont bitmapFont;

    /**
     * 0x0 repaints the whole screen and 0x1 repaints only dirtyItem. refresh and repaintItem set
     * it just before calling repaint.
     */
    protected int redrawMode;
    protected boolean itemConsumesKeys;
    protected ScrollBar scrollBar= new ScrollBar();
    private Vector items= new Vector();
    /**
     * Ten direct references filled by addItemToSlot. An id of 10 or more throws.
     */
    private Widget[] slots= new Widget[10];
    private Widget dirtyItem;

    /**
     * paint draws the frame here first and then copies it to the screen with one drawImage.
     */
    private Image buffer;
    private Graphics bufferGraphics;

    public ItemCanvas() {
        highlightEnabled= true;
        keysEnabled= true;
        // setColor keeps only the low 24 bits, so this fills white. A value of 0 turns the fill
        // off in drawBackground.
        backgroundColor= 0xFFFFFFFF;
        mode= 0x0;
        font= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        // getWidth and getHeight are abstract and run here from the superclass constructor, before
        // the subclass's field initialisers run, so they must not depend on those fields.
        buffer= Image.createImage(getWidth(),getHeight());
        bufferGraphics= buffer.getGraphics();
    }

    public final void show(MIDlet midlet)
    {
        Display.getDisplay(midlet).setCurrent(this);
    }

    public final void setMode(int mode)
    {
        this.mode= mode;
        // updateLayout recomputes the range in the new unit. In mode 0x1, applyScroll runs with
        // pendingScroll at 0, takes its downward branch and only clamps topIndex and scrollOffset.
        updateLayout();
        if (this.mode==0x0) scrollOffset= 0;
        else applyScroll();
    }

    public final Widget getSelected()
    {
        return getItem(selected);
    }

    public final void clear()
    {
        // The selected item is unfocused before the list empties. bottomIndex, maxScroll and the
        // scroll bar keep their old values until updateLayout runs.
        if (this.mode==0x0) if (items.size()>0) getSelected().unfocus();
        items.removeAllElements();
        slots= new Widget[10];
        topIndex= 0;
        selected= 0;
        scrollOffset= 0;
    }

    /**
     * Sets the index without the clamping or focus changes that moveSelection makes, then scrolls
     * it into view.
     */
    public final void setSelected(int index)
    {
        selected= index;
        adjustScroll(countVisibleItems());
    }

    public final int getItemCount()
    {
        return items.size();
    }

    public final int getScrollBarX()
    {
        return getWidth() - scrollBar.width;
    }

    protected int getTopBarHeight()
    {
        // Reads the bar image directly, so it must not be null here. Subclasses may override these
        // heights.
        return topBar.getHeight();
    }

    protected int getBottomBarHeight()
    {
        return bottomBar.getHeight();
    }

    public abstract int getWidth();
    public abstract int getHeight();

    public final int getListHeight()
    {
        return getHeight() - getBottomBarHeight() - getTopBarHeight();
    }

    public final Widget getItem(int index)
    {
        return (Widget)items.elementAt(index);
    }

    public final Widget getSlot(int id)
    {
        return slots[id];
    }

    public final void addItem(Widget item)
    {
        items.addElement(item);
    }

    public final void addItemToSlot(Widget item, byte id)
    {
        items.addElement(item);
        // The item is also added to items, so it is laid out and drawn like any other item.
        slots[id]= item;
    }

    private int getOffsetOf(int index)
    {
        // Sums measure plus gap for non-hidden items before index. Example: heights 20 and 30 with
        // a hidden item between them and gap 2 give 22+0+32=54 for index 3.
        int offset= 0;
        for(int i= 0; i<index; i++) {
            Widget item= getItem(i);
            offset+= item.hidden?0:(item.measure()+gap);
        }
        return offset;
    }

    protected final void drawString(Graphics g, String text, int x, int y)
    {
        if (bitmapFont!=null) bitmapFont.drawText(g, x, y, text);
        else {
            g.setFont(font);
            g.drawString(text, x, y, 0);
        }
    }

    protected final int getFontHeight()
    {
        return (bitmapFont!=null)?bitmapFont.lineHeight:font.getHeight();
    }

    protected final int stringWidth(String text)
    {
        return (bitmapFont!=null)?bitmapFont.stringWidth(text):font.stringWidth(text);
    }

    protected void drawBottomBar(Graphics g)
    {
        g.drawImage(bottomBar, 0, getHeight() - bottomBar.getHeight(), 0);
    }

    protected abstract void drawFrame(Graphics g, int x, int y, int w, int h);

    protected final void drawBackground(Graphics g)
    {
        // setup background
        if (backgroundColor!=0x0) {
            g.setColor(backgroundColor);
            g.fillRect(0,0,getWidth(),getHeight());
        }

        if (overlay!=null) g.drawImage(overlay, 0, topBar.getHeight(), 0);
    }

    protected void drawTopBar(Graphics g)
    {
        g.drawImage(topBar, 0, 0, 0);
    }

    protected final void updateLayout()
    {
        final int
            total_height= getOffsetOf(items.size()),
            list_height= getListHeight(),
            scrollbar_height= scrollBar.height,
            top_bar_height= getTopBarHeight();
        // Walks up from the last item, subtracting heights from the bottom bar edge until the top
        // bar is passed. bottomIndex becomes the first item of the shortest tail that fills the
        // list, and y becomes that item's top.
        int y= getHeight() - getBottomBarHeight();

        bottomIndex= items.size() - 1;

        while(y > top_bar_height && bottomIndex>=0) {
            Widget item= getItem(bottomIndex);
            y-= item.hidden?0:(item.measure() + gap);
            bottomIndex--;
        }
        // The loop decrements once more than it consumed, so this points back at the last item
        // taken. Hidden items just above it are then folded in.
        bottomIndex++;
        while(bottomIndex>0 &&
                getItem(bottomIndex-1).hidden) bottomIndex--;

        // Scales the list height by the bar height over the content height. List 200, bar 100 and
        // content 400 give a thumb of 50. Empty content fills the bar.
        scrollBar.thumbHeight= (total_height>0)?(list_height * scrollbar_height / total_height):scrollbar_height;

        // The bar shows only when at least 4 pixels of track remain beside the thumb. maxScroll is
        // how far the tail overflows above the top bar, which is the largest scrollOffset once
        // topIndex reaches bottomIndex.
        scrollBar.visible= scrollBar.thumbHeight + 4 <= scrollbar_height;
        maxScroll= scrollBar.visible?(top_bar_height - y):0;

        // Mode 0x0 counts the range in items. Mode 0x1 counts it in pixels, where the offset of
        // bottomIndex plus maxScroll is the furthest position.
        switch(mode) {
            case 0x0: scrollBar.range= bottomIndex; break;
            case 0x1: scrollBar.range= getOffsetOf(bottomIndex) + maxScroll; break;
        }
    }

    /**
     * Returns the number of displayed items in this menu.
     */
    protected final int countVisibleItems()
    {
        // acc starts where topIndex is drawn and adds each visible item's height plus gap. An item
        // counts only if its bottom stays at or above the bottom bar. Hidden items wait in n and
        // are counted with the next visible item that fits.
        int y= getHeight() - getBottomBarHeight(),
            n= 0, count= 0,
            acc=getTopBarHeight()-scrollOffset,
                len= items.size();

        for (int i= topIndex; i<len; i++) {
            Widget item= getItem(i);
            if (item.hidden) n++;
            else {
                acc+= item.measure() + gap;
                if (acc>y) break;
                n++;
                count+=n;
                n= 0;
            }
        }
        return count;
    }

    private int drawItemAt(Graphics g, Widget item, int y)
    {
        // top is stored so repaintItem can later redraw this item in the same place.
        item.top= y;
        if (highlightEnabled && item.isCurrent())
            drawFrame(g, item.left, y, item.width, item.measure());
        y= item.paint(g, y);
        return y + (item.hidden?0:gap);
    }

    private int drawItems(Graphics g, int y)
    {
        final int bottom= getHeight() - getBottomBarHeight(),
            len= items.size();
        // The top item may start partly under the top bar. The loop stops once an item ends at or
        // past the bottom bar.
        y-= scrollOffset;

        for(int i= topIndex; i<len; i++) {
            y= drawItemAt(g, getItem(i), y);
            if (y>=bottom) break;
        }
        return y;
    }

    private void adjustScroll(int visible_items)
    {
        // The selection is below the last fully visible item. Walk back from it, subtracting
        // heights from the list bottom, to find the first item j to show. The part of j above the
        // top bar is hidden through scrollOffset.
        if (selected>(topIndex+visible_items-1)) {
            int j= selected+1,
                y= getHeight()-getBottomBarHeight(),
                top= getTopBarHeight();
            while(y>top) {
                y-= getItem(--j).measure()+gap;
            }
            scrollOffset= top-y+gap;
            while(j>0 && getItem(j-1).hidden) j--;
            topIndex= j;
            // Once the view reaches the last screenful, scrollOffset is pinned to maxScroll.
            if (topIndex==bottomIndex)
                scrollOffset= maxScroll;
        } else if (selected<topIndex) {
            // The selection is above the view. It becomes the top item, together with any hidden
            // items just before it, and the offset is cleared.
            int j= selected;
            while(j>0 && getItem(j-1).hidden) j--;
            topIndex= j;
            scrollOffset= 0;
        } else {
            // The selection is already in view. If it is the top item, clearing the offset shows
            // its hidden top.
            int j= selected;
            while(j>0 && getItem(j-1).hidden) j--;
            if (topIndex==j) scrollOffset= 0;
        }
    }

    private void updateSelection()
    {
        // Clamps the index to the list. Focus moves only when the index actually changed: the old
        // item is unfocused before the new one gets focusNext, and then onSelectionChanged runs.
        if (selected< 0) selected= 0;
        else if (selected > items.size() - 1) selected = items.size() - 1;

        if (selected == prevSelected) return;

        getItem(prevSelected).unfocus();
        getSelected().focusNext();
        onSelectionChanged();
    }

    protected final void applyScroll()
    {
        int i, reg= 0, len= items.size();
        // reg is an item's top relative to the current view top, starting at -scrollOffset.
        // Earlier items are taken while reg is still at or below the target. Example: offset 10,
        // target -30, previous extent 50 and gap 2: reg goes from -10 to -62, and the new offset
        // is -30+62=32.
        if (pendingScroll<0) { // up
            reg= -scrollOffset;
            i= topIndex;

            // scan queue up
            for(i--; reg>=pendingScroll && i>=0; i--) {
                Widget prev_item= getItem(i);
                reg-= (prev_item.getExtent() + (prev_item.hidden?0:gap));
            }
            // readjust scrolling boundaries
            for(i++; i>0 && getItem(i-1).hidden; i--);
            topIndex= i;
            scrollOffset= pendingScroll - reg;

            // Scrolling above the first item is clamped to the very top.
            if (topIndex==0 && scrollOffset<0) scrollOffset= 0;
            if (topIndex<0) {
                topIndex= 0;
                scrollOffset= 0;
            }
        } else { // down
            len= items.size();
            // reg is each item's bottom edge plus gap relative to the view top. The walk stops
            // once an item ends past the target or the last item is reached. Example: offset 0,
            // gap 2, target 30 and heights 20: reg is 20, then 42, so the second item becomes
            // topIndex with offset 20-42+30=8.
            reg= -(scrollOffset + gap);
            i= topIndex;

            while(true) {
                Widget item= getItem(i);
                if ((reg+= item.getExtent() + (item.hidden?0:gap))>pendingScroll || i>=len-1) break;
                i++;
            }

            for(; i>0 && getItem(i-1).hidden; i--);
            topIndex= i;
            scrollOffset= getItem(topIndex).measure() - reg + pendingScroll;

            // bounds checking
            if (topIndex==bottomIndex && scrollOffset>maxScroll) scrollOffset= maxScroll;
            // A topIndex past bottomIndex snaps back to the last screenful at maxScroll.
            if (topIndex>bottomIndex) {
                topIndex= bottomIndex;
                scrollOffset= maxScroll;
            }
        }
        // Cleared so that a later setMode does not apply the same distance again.
        pendingScroll= 0;
    }

    protected final void scrollStep(int direction, boolean large)
    {
        pendingScroll= direction * (large?pageStep:lineStep);
        applyScroll();
        refresh();
    }

    protected final void moveSelection(int delta)
    {
        // prevSelected lets updateSelection unfocus the old item. The scroll is adjusted only
        // after the index is clamped.
        prevSelected= selected;
        selected+= delta;
        updateSelection();
        adjustScroll(countVisibleItems());
        refresh();
    }

    protected final void scrollBy(int units)
    {
        boolean forward= units > 0;
        // Turns a pixel distance into an item count by adding extents plus gap in the given
        // direction until units is reached or the list ends. Backward counts the selected item
        // itself first. Example forward: units 100, gap 2, selected height 30, next heights 40:
        // totals 32, 74, 116, so the selection moves two items.
        int j, incr= forward ? 1 : -1, step= forward ? 1 : 0,
            selected_height= forward ?
                getSelected().getExtent() + gap : 0,
            len= items.size();

        units= Math.abs(units);
        while(selected_height<units && (forward ?
                (selected + step<len) : (selected - step >= 0))) {
            j= selected + incr*step;
            selected_height+= getItem(j).getExtent() + gap;
            step++;
        }
        step--;
        moveSelection(incr*step);
    }

    public abstract void onFire();
    public abstract void onSoftKeyLeft();
    public abstract void onSelectionChanged();

    /**
     * Redraws the whole screen if it is shown.
     */
    public final void refresh()
    {
        // Does nothing while the canvas is hidden, and showNotify calls it when the canvas
        // appears. serviceRepaints makes the paint finish before this returns.
        if (!isShown()) return;
        redrawMode= 0x0;
        repaint();
        serviceRepaints();
    }

    /**
     * Redraws the given item immediately.
     */
    public final void repaintItem(Widget item)
    {
        // The redrawn area uses the item's stored top and its current measure().
        if (!isShown() || !items.contains(item)) return;
        dirtyItem= item;
        redrawMode= 0x1;
        repaint();
        serviceRepaints();
    }

    protected final void paint(Graphics g)
    {
        try {
            // buffered rendering
            paintAll(bufferGraphics);
            // If drawing into the buffer throws, the frame is drawn again straight onto the
            // screen.
            g.drawImage(buffer, 0, 0, Graphics.LEFT|Graphics.TOP);
        } catch(Exception e) {
            e.printStackTrace();
            paintAll(g);
        }
    }

    protected final void paintAll(Graphics g)
    {
        // canvas paint goes here
        switch(redrawMode) {
            // The bars are drawn after the items so they cover items scrolled partly past either
            // edge.
            case 0x0:
                drawBackground(g);
                drawItems(g, getTopBarHeight());
                // draw top & bottom bars
                drawTopBar(g);
                drawBottomBar(g);
                // setup scroll bar
                if (scrollBar.visible) {
                    switch(mode) {
                        // Position uses the same unit as the range set in updateLayout.
                        case 0x0: scrollBar.position= topIndex; break;
                        case 0x1: scrollBar.position= getOffsetOf(topIndex) + scrollOffset; break;
                    }
                    scrollBar.draw(g);
                }
            break;
            case 0x1:
                // Clipping to the item lets drawBackground repaint only behind it. The full clip
                // is restored afterwards.
                g.setClip(dirtyItem.left, dirtyItem.top,
                    dirtyItem.width, dirtyItem.measure());
                drawBackground(g);
                drawItemAt(g, dirtyItem, dirtyItem.top);
                g.setClip(0, 0, getWidth(), getHeight());
            break;
        }
    }

    protected final void showNotify()
    {
        refresh();
    }

    protected final void keyPressed(int keycode)
    {
        handleKey(keycode);
    }

    protected final void keyRepeated(int keycode)
    {
        handleKey(keycode);
    }

    protected void handleKey(int keycode)
    {
        if (!keysEnabled) return;

        // In mode 0x0, a focusable selected item disables all key handling below. Each negative
        // code shares the action of the case group it sits in.
        itemConsumesKeys= (mode==0x0)?getSelected().isFocusable():false;
        if (!itemConsumesKeys) switch (keycode) {
            case Canvas.KEY_NUM8:
            case -2:
                if (mode==0x0) moveSelection(1);
                else scrollStep(1, false); break;

            case Canvas.KEY_NUM6: // page scroll down
            case -4:
                if (mode==0x1) scrollStep(1, true);
                else scrollBy(pageStep); break;

            case Canvas.KEY_NUM4: // page scroll up
            case -3:
                if (mode==0x1) scrollStep(-1, true);
                else scrollBy(-pageStep); break;

            case -1:
            case Canvas.KEY_NUM2:
                if (mode==0x0) moveSelection(-1);
                else scrollStep(-1, false); break;

            case -7:
            case -8:
                onFire(); break;

            case -6: onSoftKeyLeft(); break;
        }
    }

    /**
     * The id is not used. In mode 0x0, the selected item gets focusNext again.
     */
    public void activateCurrent(byte id)
    {
        if (mode==0x0) getSelected().focusNext();
    }
}
