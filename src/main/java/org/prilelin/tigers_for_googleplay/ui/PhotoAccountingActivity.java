/*
 * Only sets the content view, and then forwards activity results to the fragment placed under
 * photo_accounting_fragment. The purchase flow's result arrives at the activity, and this
 * forwarding lets the fragment's purchase helper see it.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.content.Intent;
import android.os.Bundle;

import org.prilelin.tigers_for_googleplay.R;

/**
 * 写真フレーム購入を表示する画面（PhotoAccountingFragment はレイアウトの fragment タグから作られる）
 */
public class PhotoAccountingActivity extends BaseTcActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_accounting);
	}

	/**
	 * 購入画面の結果はアクティビティに届くので、購入ヘルパーを持つフラグメントへ渡す
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The layout must contain a fragment with this id, or the forwarding call fails.
		getSupportFragmentManager().findFragmentById(R.id.photo_accounting_fragment).onActivityResult(requestCode, resultCode, data);
	}
}
