/*
 * Stand-in for the Play in-app billing helper (a billing service, not rebuilt). It answers unpaid:
 * setup succeeds, the inventory is empty and a purchase fails. Only a test's own call to
 * setPurchase makes a SKU owned; it is then bought, listed and consumed once. The public key is
 * ignored.
 */
package org.prilelin.tigers_for_googleplay.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public final class BillingHelper {

	/** SKUs a test has set as paid. */
	private static final Set<String> paidSkus = new HashSet<String>();

	private boolean disposed;

	public BillingHelper(Activity activity, String base64Key) {
	}

	/** Sets a SKU as paid. Called only by tests. */
	public static void setPurchase(String sku) {
		paidSkus.add(sku);
	}

	public void startSetup(SetupListener listener) {
		checkNotDisposed();
		listener.onSetupFinished(new ActionResult(ActionResult.OK));
	}

	public void queryInventoryAsync(PurchaseFinishedListener listener) {
		checkNotDisposed();
		Inventory inventory = new Inventory();
		for (String sku : paidSkus) {
			inventory.purchaseMap.put(sku, new Purchase("inapp", sku));
		}
		listener.onPurchaseFinished(new ActionResult(ActionResult.OK), inventory);
	}

	public void launchPurchase(Activity activity, String sku, int requestCode,
			ActionListener listener, String payload) {
		checkNotDisposed();
		if (paidSkus.contains(sku)) {
			listener.onAction(new ActionResult(ActionResult.OK), new Purchase("inapp", sku));
		} else {
			listener.onAction(new ActionResult(ActionResult.UNPAID), null);
		}
	}

	public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
		checkNotDisposed();
		boolean owned = purchase != null && paidSkus.remove(purchase.sku);
		listener.onConsumeFinished(purchase,
				new ActionResult(owned ? ActionResult.OK : ActionResult.UNPAID));
	}

	/** The purchase answers at once, so no activity result is pending. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void release() {
		disposed = true;
	}

	private void checkNotDisposed() {
		if (disposed) {
			throw new IllegalStateException("BillingHelper was disposed of");
		}
	}
}
