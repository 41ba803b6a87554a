/*
 * Clears the card's animating flag when the next card's scale-up animation ends, which lets
 * CardTouchListener respond to touches again.
 */
package com.igaworks.adpopcorn.pluslock.view;

import android.animation.Animator;

class SwipeResetListener implements Animator.AnimatorListener {
	final CardTouchListener touchListener;

	SwipeResetListener(CardTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onAnimationStart(Animator animation) {}

	@Override
	public void onAnimationEnd(Animator animation) {
		touchListener.card.animating = false;
	}

	@Override
	public void onAnimationCancel(Animator animation) {}

	@Override
	public void onAnimationRepeat(Animator animation) {}
}
