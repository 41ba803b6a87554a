/*
 * Callback for a purchase query that always dismisses the owner's progress dialog first, then only
 * logs success or failure and ignores the Inventory it receives.
 */
package org.prilelin.tigers_for_googleplay.utils;

import android.util.Log;

/**
 * 購入済みアイテムの問い合わせ結果を記録する（消費はしない）。
 */
final class QueryPurchaseListener implements PurchaseFinishedListener {
	private BillingManager owner;

	QueryPurchaseListener(BillingManager owner) {
		this.owner = owner;
	}

	public final void onPurchaseFinished(ActionResult result,
			Inventory inventory) {
		this.owner.progressDialog.dismiss();
		if (result.isFailure()) {
			Log.d("IAB", "購入済みアイテムの取得失敗2");
			return;
		}
		Log.d("IAB", "購入済みアイテムの取得成功2");
	}
}
