/*
 * Stand-in for IGAWorks' pluslock end-of-swipe-down step (an ad service, not rebuilt): once the
 * previous card has slid in, turns the contents one card back, reloads the three cards and parks
 * the previous card above the view again.
 */
package com.igaworks.adpopcorn.pluslock.view;

import android.animation.Animator;
import android.view.View;

import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;

class PrevResetEndListener implements Animator.AnimatorListener {
	final CardTouchListener touchListener;

	PrevResetEndListener(CardTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onAnimationStart(Animator animation) {}

	@Override
	public void onAnimationEnd(Animator animation) {
		ContentCardView card = touchListener.card;
		PlusLockActivity activity = PlusLockActivity.plusLockActivity;
		if (activity != null) {
			activity.updateAdContents(false);
			for (int i = 0; i < 3; i++) {
				if (activity.getContents(i) != null) card.loadImage(activity.getContents(i).getImageUrl(), i - 1);
			}
		}
		card.prevImage.setY(-card.prevImage.getHeight() - (int) (110 * card.heightScale));
		card.prevLayout.setVisibility(View.GONE);
		card.nextLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationCancel(Animator animation) {}

	@Override
	public void onAnimationRepeat(Animator animation) {}
}
