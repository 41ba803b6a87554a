/*
 * Drives the vertical swipe gesture on a ContentCardView by reading and writing that view's
 * package-private fields. DOWN resets the drag state and parks the previous card out of view. Each
 * MOVE adds to the drag distance, and the first nonzero move fixes the direction. Below the
 * threshold the card follows the finger; past it, in the same direction, one swipe animation
 * starts. UP snaps the cards back if no animation began. API 12 and later move views with setY and
 * ViewPropertyAnimator; older platforms rewrite LinearLayout margins and post runnables. The
 * card's animating flag blocks all touch handling until an animation listener clears it.
 */
package com.igaworks.adpopcorn.pluslock.view;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

class CardTouchListener implements View.OnTouchListener {
	final ContentCardView card;

	CardTouchListener(ContentCardView card) {
		this.card = card;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float newTouchY = event.getY();

		// While an animation runs, every event is consumed and ignored, so a new gesture cannot
		// begin until animating is cleared.
		if (!card.animating) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				card.lastTouchY = newTouchY;
				card.dragDistance = 0f;
				// Arming the swipe here allows at most one animation per gesture.
				card.swipeState = card.swipePending;
				card.currentState = card.stateIdle;
				card.dragFlag = false;

				// The next card is shown at touch start so it sits behind the current card while
				// that card slides up.
				card.nextLayout.setVisibility(View.VISIBLE);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {

					// The next card starts at 95% scale and grows to full size on an upward swipe.
					// The previous card is parked its own height plus 110 * heightScale above the
					// top, out of view.
					card.nextImage.setScaleX(0.95f);
					card.nextImage.setScaleY(0.95f);
					card.originalY = card.currentImage.getY();
					card.prevImage
							.setY(-card.prevImage.getHeight()
									- (int) (110 * card.heightScale));
				} else {
					// Older platforms position the cards by margins. startOffset matches the
					// current card's 10 * heightScale top margin from initViews, and the 1025
					// factor is the same one that sets cardHeight.
					card.startOffset = (int) (10 * card.heightScale);
					LinearLayout.LayoutParams prevImageParams = new LinearLayout.LayoutParams(
							card.cardWidth, card.cardHeight);
					prevImageParams.topMargin = -(int) (1025 * card.heightScale)
							- (int) (160 * card.heightScale)
							- (int) (110 * card.heightScale);
					card.prevImage.setLayoutParams(prevImageParams);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Each MOVE adds the change since the previous event. lastTouchY is updated at the
				// end of every MOVE, so no step is counted twice.
				card.dragDistance += (newTouchY - card.lastTouchY);

				// the first movement decides the swipe direction
				if (card.currentState == card.stateIdle) {
					if (card.dragDistance < 0f) {
						card.currentState = card.stateSwipeUp;
					} else if (card.dragDistance > 0f) {
						card.currentState = card.stateSwipeDown;
						card.prevLayout.setVisibility(View.VISIBLE);
						// bringToFront lifts the previous card above the main layout so it slides
						// in over the current card.
						card.prevLayout.bringToFront();
						card.nextLayout.setVisibility(View.GONE);
					}
				}

				// Example with heightScale 1.0, where the threshold is 80: drags from -1 to -79 px
				// move the card with the finger, and -80 or beyond starts the swipe. If the finger
				// reverses past the threshold against the chosen direction, neither branch runs
				// and the card stays put.
				if (Math.abs(card.dragDistance) < card.swipeThreshold) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
						if (card.currentState == card.stateSwipeUp) {
							card.currentImage.setY(card.originalY
									+ card.dragDistance);
						} else {
							card.prevImage.setY(-card.prevImage.getHeight()
									+ card.dragDistance);
						}
					} else {
						if (card.currentState == card.stateSwipeUp) {
							LinearLayout.LayoutParams currImgParams = new LinearLayout.LayoutParams(
									card.cardWidth, card.cardHeight);
							currImgParams.topMargin = card.startOffset
									+ (int) card.dragDistance;
							currImgParams.bottomMargin = (int) (16 * card.heightScale)
									- (int) card.dragDistance;
							card.currentImage.setLayoutParams(currImgParams);
						} else {

							LinearLayout.LayoutParams prevImageParams = new LinearLayout.LayoutParams(
									card.cardWidth, card.cardHeight);
							prevImageParams.topMargin = -(int) (1025 * card.heightScale)
									- (int) (160 * card.heightScale)
									+ (int) card.dragDistance;
							card.prevImage.setLayoutParams(prevImageParams);
						}
					}
				} else if (card.swipeState == card.swipePending
						&& (card.dragDistance < 0f) == (card.currentState == card.stateSwipeUp)) {
					// past the threshold in the gesture's direction: run the swipe animation once
					card.swipeState = card.swipeDone;

					if (card.currentState == card.stateSwipeUp) {

						if (!card.animating) {
							card.animating = true;
							card.dragFlag = false;

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
								card.currentImage.setLayerType(
										View.LAYER_TYPE_HARDWARE, null);
								// Every animate() call returns the view's single
								// ViewPropertyAnimator, so these calls set up one 250 ms move.
								// SwipeOutEndListener advances the contents when the move ends,
								// and SwipeResetListener on the next card's scale clears
								// animating.
								card.currentImage
										.animate()
										.y(-card.currentImage.getHeight()
												- (int) (110 * card.heightScale));
								card.currentImage.animate().setDuration(250);
								card.currentImage
										.animate()
										.setInterpolator(
												new AccelerateInterpolator(0.5f));
								card.currentImage
										.animate()
										.setListener(new SwipeOutEndListener(this));

								card.nextImage.setLayerType(
										View.LAYER_TYPE_HARDWARE, null);
								card.nextImage.animate().scaleX(1);
								card.nextImage.animate().scaleY(1);
								card.nextImage.animate().setDuration(250);
								card.nextImage
										.animate()
										.setListener(new SwipeResetListener(this));
								card.nextImage.animate().start();
							} else {
								// On older platforms the animation is handed to a runnable posted
								// on the main looper.
								new Handler(Looper.getMainLooper())
										.post(new SwipeOutRunnable(this));
							}
						}
					} else if (card.currentState == card.stateSwipeDown) {
						if (!card.animating) {
							card.animating = true;

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
								card.prevImage.setLayerType(
										View.LAYER_TYPE_HARDWARE, null);
								// The previous card slides down to originalY while the current
								// card shrinks to 95%; their end listeners finish the swipe.
								card.prevImage.animate().y(card.originalY);
								card.prevImage.animate().setDuration(250);
								card.prevImage
										.animate()
										.setInterpolator(
												new AccelerateInterpolator(0.5f));
								card.prevImage
										.animate()
										.setListener(new PrevResetEndListener(this));

								card.currentImage.setLayerType(
										View.LAYER_TYPE_HARDWARE, null);
								card.currentImage.animate().scaleX(0.95f);
								card.currentImage.animate().scaleY(0.95f);
								card.currentImage.animate().setDuration(300);
								card.currentImage
										.animate()
										.setListener(
												new CurrentScaleEndListener(this));
							} else {
								new Handler(Looper.getMainLooper())
										.post(new SwipeResetRunnable(this));
							}
						}
					}
				}
				card.lastTouchY = newTouchY;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// If no animation was started, releasing puts both cards back at the positions set
				// on DOWN.
				if (!card.animating) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
						card.currentImage.setY(card.originalY);
						card.prevImage
								.setY(-card.prevImage.getHeight()
										- (int) (110 * card.heightScale));
					} else {
						LinearLayout.LayoutParams currImgParams = new LinearLayout.LayoutParams(
								card.cardWidth, card.cardHeight);
						currImgParams.topMargin = card.startOffset;
						currImgParams.bottomMargin = (int) (16 * card.heightScale);
						card.currentImage.setLayoutParams(currImgParams);
						LinearLayout.LayoutParams prevImageParams = new LinearLayout.LayoutParams(
								card.cardWidth, card.cardHeight);
						prevImageParams.topMargin = -(int) (1025 * card.heightScale)
								- (int) (110 * card.heightScale);
						card.prevImage.setLayoutParams(prevImageParams);
					}
				}
			}
		}
		// Always returns true so the view keeps receiving the MOVE and UP events of the gesture,
		// even while animating.
		return true;
	}
}
