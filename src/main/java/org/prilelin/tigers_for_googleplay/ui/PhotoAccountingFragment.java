/*
 * Shows the purchase screen for a photo frame item and starts its in-app purchase. onCreateView
 * creates a BillingManager, starts its setup and keeps the helper it returns. It also loads a web
 * page describing the item and fills a pager with grid pages. The purchase button first checks for
 * an active network connection and only then launches the purchase through the helper. Activity
 * results go to the helper first, and onDestroy releases the helper and clears it, so every use
 * checks for null.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.adapter.GridPagerAdapter;
import org.prilelin.tigers_for_googleplay.utils.ActionListener;
import org.prilelin.tigers_for_googleplay.utils.BillingHelper;
import org.prilelin.tigers_for_googleplay.utils.BillingManager;

public class PhotoAccountingFragment extends BaseFragment {
	/**
	 * Purchase results are passed to this callback, which is built with this fragment when the
	 * fragment is created.
	 */
	private ActionListener purchaseListener = new PhotoAccountingCallback(this);
	private BillingManager fileHelper;
	/**
	 * Null before onCreateView runs and again after onDestroy, so every use checks for null.
	 */
	BillingHelper purchaseHelper;
	

	@Override
	protected final void onSecondaryClick() {
		// The secondary header button leaves the screen by finishing the host activity.
		getActivity().finish();
	}

	@Override
	protected final void onPrimaryClick() {
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper gets the result first. Only a result it does not handle reaches the base
		// class.
		if (purchaseHelper != null && !purchaseHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photaaccounting_purchase_button:
			// ネットワーク接続の確認
			ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when there is no active network, so both the null
			// check and isConnected must pass.
			boolean isNetworkConnected = ni != null && ni.isConnected();
			if(isNetworkConnected){
				if (purchaseHelper != null) {			
					// The purchase flow is started with request code 101, and its outcome comes
					// back through onActivityResult.
					purchaseHelper.launchPurchase(getActivity(), "org.prilelin.tigers_for_googleplay.photo_flame", 101, purchaseListener, null);
				}				
			}else{						
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.dialog_title_network_error));
                builder.setMessage(getString(R.string.dialog_message_network_error));
                // The dialog only reports the problem. The purchase is not retried.
                builder.setPositiveButton(getString(android.R.string.ok), new DismissDialogListener());
                builder.setCancelable(true);
                builder.show();		
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_accounting_photo, container, false);
		view.findViewById(R.id.photaaccounting_purchase_button).setOnClickListener(this);		
		
		// 購入ヘルパーセットアップ
		fileHelper = new BillingManager();
		fileHelper.startSetup(getActivity());		
		// The helper is taken from the manager right after setup is started and is reused for
		// every purchase on this screen.
		purchaseHelper = fileHelper.getHelper();
		
		// 購入オブジェクトドキュメントURL読込み
		WebView webview = (WebView) view.findViewById(R.id.image_accounting_purchase_detail_frame_webview);
		// Clearing the cache makes the description page load from the network each time the view
		// is created.
		webview.clearCache(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.loadUrl("https://photo-frames.example/tigers_web/buyFrameWeb/");
		
		// スタンプ一覧取得
		ViewPager stampPager = (ViewPager) view.findViewById(R.id.postphoto_pager);
		int gridNum = 59;
		// 59 items in groups of 4 give ceil(59 / 4) = ceil(14.75) = 15, which is passed to the
		// adapter.
		GridPagerAdapter adapter = new GridPagerAdapter(getActivity(), (int) Math.ceil((double) gridNum / 4), 0);
		stampPager.setAdapter(adapter);
		
		return view;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (purchaseHelper != null) {
			// Nulling the field after release makes onActivityResult and onClick skip the helper
			// from then on.
			purchaseHelper.release();
			purchaseHelper = null;
		}

	}

	
	@Override
	public void onResume() {
		super.onResume();
		setHeader(getActivity(), R.string.header_title_photo_frame_accounting, 0, R.drawable.ic_action_left_arrow);
	}
}
