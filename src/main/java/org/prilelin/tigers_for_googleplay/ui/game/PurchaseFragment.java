/*
 * Sells point packs through in-app billing. onCreateView starts billing setup, takes the helper,
 * lists the products and shows the stored point balance. Tapping a row launches the purchase for
 * the product at that position when a network is connected. PurchaseFinishedCallback consumes a
 * completed purchase, then QueryInventoryCallback credits points and calls refreshPoints.
 * onDestroy releases the helper and nulls it, so later callbacks stop at their null checks.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.adapter.AbilityListAdapter;
import org.prilelin.tigers_for_googleplay.utils.ActionListener;
import org.prilelin.tigers_for_googleplay.utils.BillingHelper;
import org.prilelin.tigers_for_googleplay.utils.BillingManager;
import org.prilelin.tigers_for_googleplay.utils.ConsumeFinishedListener;
import org.prilelin.tigers_for_googleplay.utils.GamePrefs;

public final class PurchaseFragment extends BaseGameFragment implements OnClickListener,
        OnItemClickListener {

    /**
     * Package-visible so that both callbacks can reach it; it is null before onCreateView and
     * after onDestroy.
     */
    BillingHelper billingHelper;

    private ListView listView;
    private TextView pointsText;
    private int points;

    private BillingManager billingHelperFactory;
    
    private ActionListener purchaseListener = new PurchaseFinishedCallback(this);
    /**
     * Shared with PurchaseFinishedCallback, which passes it to consumeAsync.
     */
    ConsumeFinishedListener queryListener = new QueryInventoryCallback(this);
    
    /**
     * Rereads the stored balance instead of adding to the local one, so it shows whatever the
     * callbacks saved.
     */
    void refreshPoints() {
        points =
                new GamePrefs(getActivity()).getToradamaPoint();
        pointsText.setText(getString(R.string.m068, points));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The helper sees the result first, and only results it does not handle reach the
    	// superclass. With no helper, nothing is passed on.
    	if(billingHelper != null) {
	        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
	            super.onActivityResult(requestCode, resultCode, data);
	        }
    	}
    }

    @Override
    public void onClick(View v) {
        playTapSound();
        // Only the secondary button is handled, and it closes the activity. The tap sound is
        // played for every click first.
        switch (v.getId()) {
            case R.id.game_secondary_button_0:
                getActivity().finish();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_purchase, container, false);

        billingHelperFactory = new BillingManager();
        billingHelperFactory.startSetup(getActivity());
        
        // Taken right after startSetup is called; every use of it below checks for null.
        billingHelper = billingHelperFactory.getHelper();
        listView = (ListView) v.findViewById(R.id.target_player_list);
        pointsText = (TextView) v.findViewById(R.id.points_text);

        ((ListView) v.findViewById(R.id.target_player_list))
                .setAdapter(new AbilityListAdapter(getActivity()));

        ((ListView) v.findViewById(R.id.target_player_list)).setOnItemClickListener(this);

        v.findViewById(R.id.game_secondary_button_0).setOnClickListener(this);

        // pointsText must be found before this call, because refreshPoints writes to it.
        refreshPoints();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Nulling after release makes pending callbacks and later taps skip all billing work.
        if (billingHelper != null) {
        	billingHelper.release();
	        billingHelper = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        final ConnectivityManager connectivityManager = 
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        final boolean isNetworkAvailable = info != null && info.isConnected();
        
        if (isNetworkAvailable) {
            if(billingHelper != null) {
            	// The row position indexes BillingManager.productIds, so the list order must match
            	// that array; 201 is passed as the request code.
            	billingHelper.launchPurchase(
                        getActivity(), BillingManager.productIds[position], 201, purchaseListener, "");
            }
        } else {
            // When offline, a dismissible dialog is shown instead and no purchase starts.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.m124));
            builder.setMessage(getString(R.string.m123));
            builder.setPositiveButton(getString(android.R.string.ok), new DialogDismissListener());
            builder.setCancelable(true);
            builder.show();
        }
    }
}
