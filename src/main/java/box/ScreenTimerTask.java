/*
 * Timer task whose run hands its splash canvas to SplashCanvas.finish.
 */
package box;

import java.util.TimerTask;

final class ScreenTimerTask extends TimerTask {
	
	SplashCanvas owner;
	
	ScreenTimerTask(SplashCanvas owner) {
		this.owner = owner;
	}
	
	public final void run() {
		SplashCanvas.finish(owner);
	}
	
}
