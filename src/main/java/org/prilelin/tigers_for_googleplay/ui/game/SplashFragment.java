/*
 * Shows the two splash images at full opacity and starts an animation on each.
 * FirstAnimationListener, on the top image, plays a sound when its animation starts and hides the
 * image when it ends. SecondAnimationListener, on the bottom image, hides it and switches to the
 * loading screen when its animation ends. topImage and bottomImage are package-visible so both
 * listeners can reach them.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import org.prilelin.tigers_for_googleplay.R;

/**
 * スプラッシュフラグメント
 * 
 */
public final class SplashFragment extends BaseGameFragment {

	/** スプラッシュ上 */
	ImageView topImage;

	/** スプラッシュ下 */
	ImageView bottomImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_splash, null);

		bottomImage = (ImageView) mainView
				.findViewById(R.id.bottom_view_category);
		topImage = (ImageView) mainView.findViewById(R.id.top_view_category);

		// 画像表示
		bottomImage.setVisibility(View.VISIBLE);
		// setAlpha(255) gives each image's drawable full opacity before animating.
		bottomImage.getDrawable().setAlpha(255);
		topImage.setVisibility(View.VISIBLE);
		topImage.getDrawable().setAlpha(255);

		// アニメーション開始
		Animation firstAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.category_first_animation);
		firstAnimation.setAnimationListener(new FirstAnimationListener(this));

		Animation secondAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.category_second_animation);
		secondAnimation
				.setAnimationListener(new SecondAnimationListener(this));
		// Both listeners are set before either animation starts, so no start callback is missed;
		// the bottom animation is started first.
		bottomImage.startAnimation(secondAnimation);
		topImage.startAnimation(firstAnimation);

		return mainView;

	}

}
