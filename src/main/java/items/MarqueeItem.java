/*
 * Draws an image sliding horizontally within the item width, repainting on each timer tick, with
 * the part pushed past the right edge drawn again at the left.
 */
package items;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MarqueeItem extends Widget{
	//scroll horizontally	
	public Image image;
	public int bgColor;
	public int offset=0;
	public int height;	
	private TimedAction animator;

	public MarqueeItem(ItemCanvas menu,Image image,int aBgColor){
		super(menu);
		this.image=image;
		this.height=image.getHeight();
		this.bgColor=aBgColor;
	}
	public final void startScroll(int initialDelay,int period,int speed){
		animator=new TimedAction(this,speed);
		// Runs on the shared TextLoader timer after initialDelay ms, then every period ms.
		TextLoader.timer.schedule(animator,initialDelay,period);
	}
	public final void stop(){
		animator.cancel();
		offset=0;
	}
	public final void scroll(int anOffset){
		offset+=anOffset;
	}
	final void onTick(){
		repaintOwner();
	}
	final boolean isFocusable(){
		return false;
	}
	
	protected final int paint(Graphics g,int y){
		if(bgColor>=0){
			g.setColor(bgColor);
			g.drawRect(left-1,y-1,width+1,height+1);
		}
		g.drawImage(image,left+offset,y,Graphics.LEFT|Graphics.TOP);
		//right image part if any
		if((offset+image.getWidth())>width){
			// With width 100, image width 80 and offset 40, this copy spans left-60 to left+20,
			// which fills the left edge.
			g.drawImage(image,left+offset-width,y,Graphics.LEFT|Graphics.TOP);
		}
		//wrap around once scrolled past the view width
		if(offset>width){
			offset=0;
		}
		return y+getExtent();
	}
	final int measure(){
		return height;
	}
}
