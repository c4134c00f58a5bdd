/*
 * Holds a horizontal strip of equal-width frames and draws one frame at a time. It either clips
 * the whole strip or, after split(), draws from separate per-frame images.
 */
package items;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteStrip{
	public Image strip;

	public int frameWidth;
    private Vector frames;
    private boolean split;
	public SpriteStrip(String resourcePath,int frameWidth) throws IOException{
		this.strip=Image.createImage(resourcePath);
		this.frameWidth=frameWidth;
		this.split=false;
	}
	public final void drawFrame(Graphics g,int index,int x,int y){
        int clipx=g.getClipX();
        int clipy=g.getClipY();
        int clipwidth=g.getClipWidth();
        int clipheight=g.getClipHeight();
        g.setClip(x,y,frameWidth,getFrameHeight());
        
		if(split) g.drawImage(getFrame(index),x,y,Graphics.LEFT|Graphics.TOP);
		else g.drawImage(strip,x-(frameWidth*index),y,Graphics.LEFT|Graphics.TOP);
        g.setClip(clipx,clipy,clipwidth,clipheight);
	}
	public final int getFrameHeight(){
		return this.split?getFrame(0).getHeight():strip.getHeight();
	}
	/**
	 * frames exists only after split() has run.
	 */
	public final Image getFrame(int iIndex){
		//cast to Image
		return (Image)frames.elementAt(iIndex);
	}
    public final void split(){
        frames=new Vector();
        // Integer division drops any columns past the last whole frame.
        int iCount=strip.getWidth()/frameWidth;
		for(int i=0;i<iCount;i++){
			Image stripframe=Image.createImage(frameWidth,strip.getHeight());
            Graphics fg=stripframe.getGraphics();
            fg.drawImage(strip,-i*frameWidth,0,Graphics.LEFT|Graphics.TOP);
            
            // Copies the mutable frame into an immutable image before storing it.
            frames.addElement(Image.createImage(stripframe));
		}
        split=true;
        strip=null;
    }
}
