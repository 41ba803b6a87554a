package org.prilelin.tigers_for_googleplay.utils;

import android.util.Log;

/**
 * In-app Billing のセットアップ完了を受け、購入済みアイテムを問い合わせる。
 */
final class SetupListener {
	private BillingManager owner;

	SetupListener(BillingManager owner) {
		this.owner = owner;
	}

	public final void onSetupFinished(ActionResult result) {
		if (this.owner.helper == null)
			return;

		if (result.isFailure()) {
			// PurchaseListener dismisses the dialog only on the query path.
			Log.d("IAB", "セットアップ失敗");
			this.owner.progressDialog.dismiss();
			return;
		}

		// 購入済みアイテムを取得し、未消費のものを消費する
		this.owner.helper.queryInventoryAsync(this.owner.purchaseListener);
	}
}
