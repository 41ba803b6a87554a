/*
 * Stand-in for IGAWorks' pluslock swipe-down step before API 12 (an ad service, not rebuilt):
 * with no view animation, ends the swipe at once as the animation listeners would.
 */
package com.igaworks.adpopcorn.pluslock.view;

class SwipeResetRunnable implements Runnable {
	final CardTouchListener touchListener;

	SwipeResetRunnable(CardTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public void run() {
		new PrevResetEndListener(touchListener).onAnimationEnd(null);
		new CurrentScaleEndListener(touchListener).onAnimationEnd(null);
	}
}
