/*
 * Credits points for a consumed purchase: on success it adds the amount matching the SKU's
 * position in BillingManager.productIds to GamePrefs, and on failure shows a long toast and closes
 * the owner's activity.
 */
package org.prilelin.tigers_for_googleplay.utils;

import android.widget.Toast;

import org.prilelin.tigers_for_googleplay.R;

final class ConsumeListener implements ConsumeFinishedListener {
	private BillingManager owner;

	ConsumeListener(BillingManager owner) {
		this.owner = owner;
	}

	public final void onConsumeFinished(Purchase purchase, ActionResult result) {
		// Ignores results while the owner has no helper.
		if (this.owner.helper == null) return;
		if (result.isSuccess()) {
			GamePrefs prefs = new GamePrefs(this.owner.activity);
			// An unlisted SKU succeeds without adding points; consuming the 12 pack at index 2
			// raises a stored total of 5 to 17.
			if (purchase.sku.equals(BillingManager.productIds[0])) {
				prefs.addToradamaPoint(1);
			} else if (purchase.sku.equals(BillingManager.productIds[1])) {
				prefs.addToradamaPoint(6);
			} else if (purchase.sku.equals(BillingManager.productIds[2])) {
				prefs.addToradamaPoint(12);
			} else if (purchase.sku.equals(BillingManager.productIds[3])) {
				prefs.addToradamaPoint(30);
			} else if (purchase.sku.equals(BillingManager.productIds[4])) {
				prefs.addToradamaPoint(60);
			}
		} else {
			Toast.makeText(this.owner.activity,
					this.owner.activity.getString(R.string.toast_iab_purchase_failure), 1).show();
			this.owner.activity.finish();
		}
	}
}
