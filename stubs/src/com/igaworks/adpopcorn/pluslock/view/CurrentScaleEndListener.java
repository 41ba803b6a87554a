/*
 * Stand-in for IGAWorks' pluslock end-of-swipe-down reset (an ad service, not rebuilt): when the
 * current card's scale-down ends, restores its size and clears animating, which re-enables touch
 * handling.
 */
package com.igaworks.adpopcorn.pluslock.view;

import android.animation.Animator;

class CurrentScaleEndListener implements Animator.AnimatorListener {
	final CardTouchListener touchListener;

	CurrentScaleEndListener(CardTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onAnimationStart(Animator animation) {}

	@Override
	public void onAnimationEnd(Animator animation) {
		touchListener.card.currentImage.setScaleX(1f);
		touchListener.card.currentImage.setScaleY(1f);
		touchListener.card.animating = false;
	}

	@Override
	public void onAnimationCancel(Animator animation) {}

	@Override
	public void onAnimationRepeat(Animator animation) {}
}
