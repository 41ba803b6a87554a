/*
 * Stand-in for IGAWorks' pluslock swipe-up step before API 12 (an ad service, not rebuilt): with
 * no view animation, ends the swipe at once as the animation listeners would.
 */
package com.igaworks.adpopcorn.pluslock.view;

class SwipeOutRunnable implements Runnable {
	final CardTouchListener touchListener;

	SwipeOutRunnable(CardTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public void run() {
		new SwipeOutEndListener(touchListener).onAnimationEnd(null);
		new SwipeResetListener(touchListener).onAnimationEnd(null);
	}
}
