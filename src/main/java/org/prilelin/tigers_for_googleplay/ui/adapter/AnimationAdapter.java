/*
 * Implements all three AnimationListener callbacks with empty bodies. A subclass overrides only
 * what it needs, and any event it leaves alone does nothing.
 */
package org.prilelin.tigers_for_googleplay.ui.adapter;

import android.view.animation.Animation;

/**
 * アニメーションリスナーのアダプター。必要なメソッドだけをオーバーライドする。
 */
public class AnimationAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
