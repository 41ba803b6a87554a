/*
 * Holds purchases and SKU details for billing code in this package, which fills the
 * package-visible maps directly. getPurchase looks a purchase up by SKU, and getSkusOfType lists
 * the SKUs of stored purchases of one item type.
 */
package org.prilelin.tigers_for_googleplay.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchases.
 */
public final class Inventory {
    Map skuMap = new HashMap();
    Map purchaseMap = new HashMap();

    Inventory() {}

    public final Purchase getPurchase(String sku) {
        // Null when no purchase is stored under the SKU.
        return (Purchase)purchaseMap.get(sku);
    }

    final List getSkusOfType(String itemType) {
        List result = new ArrayList();
        for (Purchase p : (Collection<Purchase>) this.purchaseMap.values()) {
            if (!p.itemType.equals(itemType)) continue;
            result.add(p.sku);
        }
        return result;
    }
}
