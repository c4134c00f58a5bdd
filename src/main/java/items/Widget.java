/*
 * Base type for menu items owned by an ItemCanvas. It copies the canvas layout and fonts at
 * construction, measures and draws text with the bitmap font when one is set and the system font
 * otherwise, and moves the canvas selection off items marked skipped. Subclasses supply paint,
 * measure and isFocusable, and getExtent turns a hidden item's height to zero.
 */
package items;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class Widget{

    protected ItemCanvas menu;
    public boolean skipped;

    public Font font;
    public BitmapFont bitmapFont;
    public int color;

    public boolean hidden;
    public int left;
    public int width;

    int top;
 
    public Widget(ItemCanvas menu){
        this.menu=menu;
        this.left=menu.itemLeft;
        this.width=menu.itemWidth;
        
        this.bitmapFont=menu.bitmapFont;
        this.font=menu.font;
        this.skipped=false;

    }
    protected final void repaintOwner(){
        menu.repaintItem(this);
    }

    public final int getHeight(){
        return (bitmapFont!=null)? bitmapFont.lineHeight :font.getHeight();
    }
    public final int charWidth(char c){
        return (bitmapFont!=null)? bitmapFont.charWidth(c):font.charWidth(c);
    }
    public final int stringWidth(String s){
        return (bitmapFont!=null)? bitmapFont.stringWidth(s):font.stringWidth(s);
    }
    public final boolean isCurrent(){
          // An item can be current only in canvas mode 0.
          return ((menu.mode==0)?(menu.getSelected()==this):false);
    }

    public final void drawText(Graphics g,String text,int x,int y){
        if(bitmapFont!=null){
			bitmapFont.drawText(g,x,y,text);
		}else{
			g.setFont(this.font);
			g.setColor(this.color);
			g.drawString(text,x,y,Graphics.LEFT|Graphics.TOP);
		}
    }
    
    protected void unfocus(){};

    //jump to the next item that is not skipped
    protected void focusNext(){
    	// A skipped item hands the selection on: forward moves scan down the list and backward
    	// moves scan up, and each new choice gets focusNext so subclass hooks run.
    	if(!skipped){
    		return;
    	}
    	
		int selected=menu.selected;
		int prevSelected=menu.prevSelected;
		//if direction forward 
		if((selected-prevSelected)>0){
			int step=selected;
	    	int count=menu.getItemCount();
	    	while(step<=count-1){
	    		Widget it=menu.getItem(step);
				if(!it.skipped){
					menu.selected=step;
					menu.getSelected().focusNext();
					return;
				}
				step++;
			}
			
            //not found after selected: search again before selected
			step=selected-1;
			// Then it scans the items between prevSelected and selected, downward, with
			// prevSelected excluded.
			while(step!=prevSelected){
				Widget it=menu.getItem(step);
				if(!it.skipped){
					menu.selected=step;
					menu.getSelected().focusNext();
					return;
				}
				step--;
			}
		
			//nothing found
			menu.topIndex=menu.bottomIndex;
			menu.scrollOffset=menu.maxScroll;
			
		}else{
			int step=selected;
			while(step>=0){
				Widget it=menu.getItem(step);
				if(!it.skipped){
					menu.selected=step;
					menu.getSelected().focusNext();
					return;
				}
				step--;
			}
			//not found before selected: search again after selected
			step=selected+1;
			while(step!=prevSelected && step<menu.getItemCount()){
				Widget it=menu.getItem(step);
				if(!it.skipped){
					menu.selected=step;
					menu.topIndex=0;
					menu.getSelected().focusNext();
					return;
				}
				step++;
			}
			//nothing found
			menu.topIndex=0;
			menu.scrollOffset=0;
		}
        
        // With no usable item, the selection goes back to prevSelected, which searches again only
        // if that item is skipped too.
        menu.selected=prevSelected;
        if(selected!=prevSelected) menu.getSelected().focusNext();
	}

	public final int getExtent(){
		return hidden?0:measure();
	}
	
	abstract int paint(Graphics g,int top);
	abstract int measure();
	abstract boolean isFocusable();


}
