/*
 * Stand-in for the Play in-app billing helper's purchase record: the SKU, its type and the
 * purchase state (0 = purchased).
 */
package org.prilelin.tigers_for_googleplay.utils;

public final class Purchase {
	String itemType;
	String sku;
	int responseCode;

	Purchase(String itemType, String sku) {
		this.itemType = itemType;
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
