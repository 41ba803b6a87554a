/*
 * Stand-in for the Play in-app billing helper's query-inventory-finished callback.
 */
package org.prilelin.tigers_for_googleplay.utils;

public interface PurchaseFinishedListener {
	void onPurchaseFinished(ActionResult result, Inventory inventory);
}
