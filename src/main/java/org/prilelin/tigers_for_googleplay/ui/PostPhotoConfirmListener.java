/*
 * Confirm-button handler after a photo post. It adds one point through GamePrefs, dismisses the
 * dialog, starts the given intent, broadcasts the reload action and finishes the hosting activity.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.content.DialogInterface;
import android.content.Intent;

import org.prilelin.tigers_for_googleplay.utils.GamePrefs;

final class PostPhotoConfirmListener implements DialogInterface.OnClickListener {
	private PostPhotoFragment fragment;
	private Intent intent;

	PostPhotoConfirmListener(PostPhotoFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// ポイントを加算する
		new GamePrefs(fragment.getActivity()).addToradamaPoint(1);

		// ダイアログを閉じる
		dialog.dismiss();

		fragment.startActivity(intent);
		// RELOADのブロードキャストを送信
		Intent intentTmp = new Intent();
		intentTmp.setAction("org.prilelin.tigers_for_googleplay.ACTION_RELOAD_BROADCAST");
		fragment.getActivity().sendBroadcast(intentTmp);
		// finish comes last, after startActivity and the broadcast have used this activity.
		fragment.getActivity().finish();

	}
}
