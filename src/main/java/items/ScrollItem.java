/*
 * Draws an icon frame and one line of text beside it. When the text is too wide for that space,
 * the current item scrolls it with a timer task that focusNext starts and unfocus stops; other
 * items show it cut short with two dots.
 */
package items;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

import utils.TextUtils;

public final class ScrollItem extends TextItem{

	public static long period=70;

	public SpriteStrip icon;
	public int frame;
	public int iconGap=4;
	public int scrollOffset=0;   
	private TimerTask scrollTask;

	public ScrollItem(ItemCanvas menu,String text){
		super(menu,text);
	}
    private int fitChars(){
        return TextUtils.fit(bitmapFont,text,(width-icon.frameWidth-iconGap));
    }

	protected final int paint(Graphics g,int pos){
		
        int clipx=g.getClipX();
        int clipy=g.getClipY();
        int clipwidth=g.getClipWidth();
        int clipheight=g.getClipHeight();
		int rowheight=measure();
		
		int textheight=getHeight();
		icon.drawFrame(g, frame, left, pos+(rowheight-icon.getFrameHeight())/2);
		
		int x=left+icon.frameWidth+iconGap;
		int y;
		y =pos+( rowheight-textheight)/2;

        // Clips to the text area right of the icon so shifted text never covers the icon; the
        // caller's clip is restored afterwards.
        g.setClip(x, y,width-(x-left),textheight);

        int fit;
        if((fit=fitChars())<text.length()){
            if(isCurrent()){
                drawText(g,text,x-scrollOffset,y);	
            }else{
                // With fit 10 this keeps 8 characters plus the dots; with fit 1 or less it keeps
                // only the dots.
                drawText(g,text.substring(0,Math.max(fit-2,0))+"..",x,y);	
            }	
        }else{
        	drawText(g,text,x,y);	
        }
        g.setClip(clipx,clipy,clipwidth,clipheight);

        return pos+getExtent();
	}
	protected final void unfocus(){
		super.unfocus();
		if(scrollTask==null){
			return;
		}
		scrollTask.cancel();
		scrollTask=null;
		scrollOffset=0;
	}
	protected final void focusNext(){
		super.focusNext();
		if(skipped){
			return;
		}
		if(scrollTask==null && fitChars()<text.length()){
			//text does not fit: scroll it
			scrollTask=new TimerTask(){
				private final int limit;
				private byte state;
				private byte tick;
				{ 
					// This is the overflow width: text 150 wide, width 120, a 16 px icon and a 4
					// px gap give 50, which is reached in 25 steps of 2 px.
					limit=stringWidth(text)-width+icon.frameWidth+iconGap;
				}
				public final void run(){
					// State 0 waits 8 ticks, state 1 moves 2 px per tick up to limit, and state 2
					// holds for 8 ticks and then restarts from offset 0.
					switch(state){
					case 0:
						tick++;
						if(tick==8){
							state=1;
						}
						break;
					case 1:
						scrollOffset+=2;
						if(scrollOffset>=(limit)){
							scrollOffset=limit;
							state=2;
						}
						repaintOwner();
						break;
					case 2:
						tick--;
						if(tick==0){
							state=0;
							scrollOffset=0;
							repaintOwner();
						}
						break;
					}
				}

			};	//schedule after 0 ms
			TextLoader.timer.schedule(scrollTask,0,period);

		}		

	}
	public final int measure(){
        return Math.max(getHeight(),icon.getFrameHeight());
	}
	public final boolean isFocusable(){
		return false;
	}
}
