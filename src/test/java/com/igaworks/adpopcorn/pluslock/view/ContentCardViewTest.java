/*
 * Robolectric tests that drive a ContentCardView with synthetic touches and read its
 * package-visible currentImage, nextLayout and animating fields. A short drag must track the
 * finger and snap back on release. A drag past the threshold must start exactly one animation,
 * which ends with the image back at rest and the next layout gone.
 */
package com.igaworks.adpopcorn.pluslock.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The lock-screen ad SDK copy's card stack following and finishing a vertical swipe. */
@RunWith(RobolectricTestRunner.class)
public class ContentCardViewTest {

	/**
	 * Dispatches one event at x 300 and the given y, then recycles the obtained MotionEvent back
	 * to its pool.
	 */
	private static void touch(View view, int action, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, 300, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Idling the main looper after setContentView lets layout run, so getY afterwards gives the
	 * resting position.
	 */
	private static ContentCardView shownCard() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ContentCardView card = new ContentCardView(activity, 1, 1);
		activity.setContentView(card);
		ShadowLooper.idleMainLooper();
		return card;
	}

	@Test
	public void shortDragSnapsBackAndSwipeUpAnimatesToTheNextCard() {
		ContentCardView card = shownCard();
		float restY = card.currentImage.getY();

		// below the threshold (80) the card follows the finger, and a release puts it back
		touch(card, MotionEvent.ACTION_DOWN, 500);
		assertEquals(View.VISIBLE, card.nextLayout.getVisibility());
		touch(card, MotionEvent.ACTION_MOVE, 460);
		assertEquals(restY - 40, card.currentImage.getY(), 0.01);
		touch(card, MotionEvent.ACTION_UP, 460);
		assertEquals(restY, card.currentImage.getY(), 0.01);

		// past the threshold the swipe animates once, ignoring touches until it ends
		touch(card, MotionEvent.ACTION_DOWN, 500);
		touch(card, MotionEvent.ACTION_MOVE, 400);
		assertTrue(card.animating);
		// 400 ms of looper time is enough for the swipe animation to finish.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertFalse(card.animating);
		assertEquals(restY, card.currentImage.getY(), 0.01);
		assertEquals(View.GONE, card.nextLayout.getVisibility());
	}

	@Test
	public void dragThatTurnsBackDownPastTheThresholdDoesNotSwipeUp() {
		ContentCardView card = shownCard();

		// The finger rises only 5 and then drops 100 below the start, so the upward distance never
		// reaches 80.
		touch(card, MotionEvent.ACTION_DOWN, 500);
		touch(card, MotionEvent.ACTION_MOVE, 495);
		touch(card, MotionEvent.ACTION_MOVE, 600);
		assertFalse(card.animating);
	}
}
