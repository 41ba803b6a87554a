/*
 * Each method plays one sound through the shared SoundEffectPlayer singleton, using the activity
 * it was built with. show and onShowDetail both play index 1, and onBackToGrid plays index 0.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.app.Activity;

import org.prilelin.tigers_for_googleplay.utils.SoundEffectPlayer;

/**
 * カード画面の切り替えを効果音で知らせる。
 * ガチャを引く時とカードを開く時は2番目、一覧に戻る時は1番目の効果音（voices_se_cards）。
 * 呼ぶたびに作られ、閉じるものは持たない。
 */
public final class LoadingIndicator {
	private final Activity activity;

	public LoadingIndicator(Activity activity) {
		this.activity = activity;
	}

	/** ガチャを引く・カードを表示する */
	public final void show() {
		SoundEffectPlayer.getInstance().play(activity, 1);
	}

	/** 一覧からカード詳細を開く */
	public final void onShowDetail() {
		SoundEffectPlayer.getInstance().play(activity, 1);
	}

	/** カード詳細から一覧に戻る */
	public final void onBackToGrid() {
		SoundEffectPlayer.getInstance().play(activity, 0);
	}
}
