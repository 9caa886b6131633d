/*
 * Animates the knob on a worker thread to the unlock icon's x, 2 px every 3 ms, then calls the
 * listener's unlock on that same thread.
 */
package com.ixmenex.lattescreen.china.backend.view;

class SlideToRightTask implements Runnable {
	final SlideUnlockView view;

	SlideToRightTask( SlideUnlockView slideUnlockView ){
		this.view = slideUnlockView;
		
	}
	
	public void run() {
		int sensitivity = 2;
		// Equals SlideUnlockView's unlockX; moving from 500 to 570 takes 35 steps, a little over
		// 100 ms.
		int endLeft = view.screenWidth
				- (view.edgeMargin + view.iconSize);
		while (view.knobRect.left < endLeft) {
			view.knobRect.left += sensitivity;
			// The width becomes the pressed icon size, matching where the zone clamp in
			// onTouchEvent leaves it.
			view.knobRect.right = view.knobRect.left
					+ view.pressedKnobBitmap.getWidth();
			view.postInvalidate();
			try {
				Thread.sleep(3);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		view.listener.runUnlock();
	}
}
