/*
 * Handles the result of a purchase launched from PurchaseFragment: unless it failed, the purchase
 * is consumed through the fragment's helper, and the outcome goes to the fragment's queryListener.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import org.prilelin.tigers_for_googleplay.utils.ActionListener;
import org.prilelin.tigers_for_googleplay.utils.ActionResult;
import org.prilelin.tigers_for_googleplay.utils.Purchase;

final class PurchaseFinishedCallback implements ActionListener {

    private PurchaseFragment fragment;
    
    PurchaseFinishedCallback(final PurchaseFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public void onAction(ActionResult result, Purchase info) {
        // A null helper means the fragment has released it, so nothing runs.
        if(fragment.billingHelper != null) {
	        if (!result.isFailure()) {
	        	fragment.billingHelper.consumeAsync(info, fragment.queryListener);
	        }
        }
    }
}
