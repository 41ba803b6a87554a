/*
 * Handles a purchase result for the photo accounting screen. Nothing happens when purchaseHelper
 * is null or the purchase failed. When the purchased SKU is the photo frame item, it sets the
 * accounting flag in GamePrefs, shows a success toast and finishes the activity.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.widget.Toast;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.utils.ActionListener;
import org.prilelin.tigers_for_googleplay.utils.ActionResult;
import org.prilelin.tigers_for_googleplay.utils.GamePrefs;
import org.prilelin.tigers_for_googleplay.utils.Purchase;

final class PhotoAccountingCallback implements ActionListener {
	private PhotoAccountingFragment fragment;

	PhotoAccountingCallback(PhotoAccountingFragment photoAccountingFragment) {
		this.fragment = photoAccountingFragment;
	}

	@Override
	public final void onAction(ActionResult result, Purchase info) {
		// Results that arrive after purchaseHelper has been cleared are ignored.
		if (fragment.purchaseHelper == null) {
			return;
		}
		// 購入に失敗した場合は途中で処理を終わる
		boolean mIsFailure = result.isFailure();
		if (mIsFailure) {
			return;
		}

		// Any other SKU leaves the screen open and shows nothing.
		if (info.getSku().equals("org.prilelin.tigers_for_googleplay.photo_flame")) {
			// 完了
			new GamePrefs(fragment.getActivity()).setAccountingFragFlag(true);
			Toast.makeText(fragment.getActivity(),
					fragment.getString(R.string.text_accounting_success),
					Toast.LENGTH_LONG).show();
			fragment.getActivity().finish();
		}
	}
}
