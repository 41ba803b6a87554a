/*
 * Listens to the splash top image's animation. When the animation starts, it initialises the
 * shared sound effect player and plays effect 1. When it ends, it detaches itself, clears the
 * animation and hides the image. It reads the image from the SplashFragment field, so the fragment
 * must set topImage before the animation runs.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.view.View;
import android.view.animation.Animation;

import org.prilelin.tigers_for_googleplay.utils.SoundEffectPlayer;

/**
 * スプラッシュ上画像のアニメーション処理
 *
 */
final class FirstAnimationListener implements Animation.AnimationListener {


	
	/** SplashFragment */
	private SplashFragment fragment;
	
	/**
	 * コンストラクタ
	 */
	FirstAnimationListener(SplashFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void onAnimationEnd(Animation animation) {
        // Once the listener is detached, the animation no longer calls back into this fragment.
        animation.setAnimationListener(null);
        fragment.topImage.clearAnimation();
        fragment.topImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    	// init is called again on every start of this animation, right before play.
    	SoundEffectPlayer.getInstance().init(fragment.getActivity());
    	SoundEffectPlayer.getInstance().play(fragment.getActivity(), 1);
    }
}
