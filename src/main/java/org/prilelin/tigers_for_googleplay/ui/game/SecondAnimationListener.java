/*
 * Listens to the splash bottom image's animation. When it ends, the listener detaches itself,
 * hides the image and asks the activity for the loading screen; start and repeat do nothing.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.view.View;
import android.view.animation.Animation;

/**
 * スプラッシュ下画像のアニメーション処理
 *
 */
final class SecondAnimationListener implements Animation.AnimationListener {


	
	/** SplashFragment */
	private SplashFragment fragment;
	
    /**
	 * コンストラクタ
	 */
	SecondAnimationListener(SplashFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void onAnimationEnd(Animation animation) {
    	// This end callback is what moves the game past the splash, since showLoading replaces
    	// this fragment.
    	animation.setAnimationListener(null);
    	fragment.bottomImage.clearAnimation();
    	fragment.bottomImage.setVisibility(View.GONE);

    	// ローディングを表示
    	fragment.gameActivity.showLoading();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
