/*
 * Finishes an upward swipe when the current card's slide-out animation ends. It asks the
 * activity's static instance to advance its contents, then reloads content slots 1, 0 and 2 into
 * the current, previous and next cards. It also returns the current card to its DOWN-time Y and
 * hides both side layouts. When the instance is missing, or anything throws, the card is still put
 * back and the side layouts are hidden.
 */
package com.igaworks.adpopcorn.pluslock.view;

import android.animation.Animator;
import android.view.View;

import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;

class SwipeOutEndListener implements Animator.AnimatorListener {
	final CardTouchListener touchListener;


	SwipeOutEndListener(CardTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onAnimationStart(Animator animation) {}

	@Override
	public void onAnimationEnd(Animator animation) {
		try{
			if(PlusLockActivity.plusLockActivity != null){
				// The contents are advanced before the slots below are read, so every image URL
				// comes from the updated contents.
				PlusLockActivity.plusLockActivity.updateAdContents(true);
				
				if(PlusLockActivity.plusLockActivity.getContents(1) != null) {
					touchListener.card.loadImage(PlusLockActivity.plusLockActivity.getContents(1).getImageUrl(),0);
				}
				
				touchListener.card.currentImage.setY(touchListener.card.originalY);
				touchListener.card.nextLayout.setVisibility(View.GONE);
				touchListener.card.prevLayout.setVisibility(View.GONE);

				if(PlusLockActivity.plusLockActivity.getContents(0) != null) {
					touchListener.card.loadImage(PlusLockActivity.plusLockActivity.getContents(0).getImageUrl(),-1);
				}
				
				if(PlusLockActivity.plusLockActivity.getContents(2) != null) {
					touchListener.card.loadImage(PlusLockActivity.plusLockActivity.getContents(2).getImageUrl(),1);
				}
			} else {
				touchListener.card.currentImage.setY(touchListener.card.originalY);
				touchListener.card.nextLayout.setVisibility(View.GONE);
				touchListener.card.prevLayout.setVisibility(View.GONE);
			}
			
		}catch(Exception e){
			touchListener.card.currentImage.setY(touchListener.card.originalY);
			touchListener.card.nextLayout.setVisibility(View.GONE);
			touchListener.card.prevLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {}

	@Override
	public void onAnimationRepeat(Animator animation) {}
}
