/*
 * Credits points once a purchase has been consumed. Each product id in BillingManager.productIds
 * maps to a fixed amount, which is stored through GamePrefs before the fragment's display is
 * refreshed. A failed consume shows a message and closes the activity.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.widget.Toast;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.utils.ActionResult;
import org.prilelin.tigers_for_googleplay.utils.BillingManager;
import org.prilelin.tigers_for_googleplay.utils.ConsumeFinishedListener;
import org.prilelin.tigers_for_googleplay.utils.GamePrefs;
import org.prilelin.tigers_for_googleplay.utils.Purchase;

final class QueryInventoryCallback implements ConsumeFinishedListener {

    private PurchaseFragment fragment;
    
    QueryInventoryCallback(final PurchaseFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public void onConsumeFinished(Purchase purchase, ActionResult result) {
    	// As in the purchase callback, a released helper means the fragment is gone, so the result
    	// is ignored.
    	if(fragment.billingHelper != null) {
			if (result.isSuccess()) {
	        	GamePrefs gamePrefs = new GamePrefs(fragment.getActivity());
	        	// Example: productIds[2] adds 12 points and productIds[4] adds 60. An id that
	        	// matches none adds nothing, but the display is still refreshed.
	        	if (purchase.getSku().equals(BillingManager.productIds[0])) {
	                gamePrefs.addToradamaPoint(1);
	            } else if (purchase.getSku().equals(BillingManager.productIds[1])) {
	                gamePrefs.addToradamaPoint(6);
	            } else if (purchase.getSku().equals(BillingManager.productIds[2])) {
	                gamePrefs.addToradamaPoint(12);
	            } else if (purchase.getSku().equals(BillingManager.productIds[3])) {
	                gamePrefs.addToradamaPoint(30);
	            } else if (purchase.getSku().equals(BillingManager.productIds[4])) {
	                gamePrefs.addToradamaPoint(60);
	            }
	        	fragment.refreshPoints();
			} else {
				Toast.makeText(
	                    fragment.getActivity(), 
	                    fragment.getActivity().getString(R.string.game_m119),
	                    Toast.LENGTH_LONG).show();
                fragment.getActivity().finish();
			}
    	}
    }
}
