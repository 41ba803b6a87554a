/*
 * Handles the purchase query result: it dismisses the owner's progress dialog, stops on a null
 * helper or a failed result, and otherwise starts consuming each id in BillingManager.productIds
 * that the inventory holds with response code 0, handing results to the owner's consume listener.
 */
package org.prilelin.tigers_for_googleplay.utils;

import android.util.Log;

final class PurchaseListener implements PurchaseFinishedListener {
	private BillingManager owner;

	PurchaseListener(BillingManager owner) {
		this.owner = owner;
	}

	public final void onPurchaseFinished(ActionResult result,
			Inventory inventory) {
		// Dismissed before any check so the spinner closes on every outcome.
		this.owner.progressDialog.dismiss();
		Log.d("IAB", "購入済みアイテムの接続完了1");
		if (this.owner.helper == null)
			return;

		if (result.isFailure()) {
			Log.d("IAB", "購入済みアイテムの取得失敗1");
			return;
		}

		Log.d("IAB", "購入済みアイテムの取得成功1");

		for (int i = 0; i < BillingManager.productIds.length; i++) {
			Purchase purchase = inventory.getPurchase(
					BillingManager.productIds[i]);
			if ((purchase != null) && (purchase.responseCode == 0))
				this.owner.helper.consumeAsync(purchase, this.owner.consumeListener);
		}
	}
}
