/*
 * Fetches and shows a popup ad. loadPopupAd sends a type-3 campaign request through
 * AdRequestSender with this object as listener, and onNetResponseListener passes the main-thread
 * reply to handlePopupResponse. That method stores the parsed campaigns and payload and calls
 * showPopupAd to open a PopupDialog for the first campaign. Success, failure and close are
 * forwarded to the listener from setCallbackListener, so set it before loading. The no-argument
 * constructor leaves context and requester null until loadPopupAd supplies them.
 */
package com.igaworks.displayad.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.igaworks.displayad.activity.PopupDialog;
import com.igaworks.displayad.model.CampaignInfo;
import com.igaworks.displayad.common.DAErrorCode;
import com.igaworks.displayad.common.ResponseParser;
import com.igaworks.displayad.common.SdkInitializer;
import com.igaworks.displayad.interfaces.IPopupEventCallbackListener;
import com.igaworks.displayad.interfaces.NetResponseListener;
import com.igaworks.displayad.network.AdRequestSender;

import java.util.ArrayList;

public class PopupAdManager implements IPopupEventCallbackListener, NetResponseListener{

	private Context context;
	private Dialog dialog;
	
	private ArrayList adList = null;		
	private String adPayload = "";
	
	private IPopupEventCallbackListener callbackListener;
	
	private AdRequestSender requester;
	
	public PopupAdManager(Context context){
		this.context = context;
		this.initialize();
		this.requester = new AdRequestSender(context);
		SdkInitializer.init(context);
	}
	
	public PopupAdManager() {
		this.initialize();
	}
	
	private void initialize(){
		
	}
	
	private void clearAdList() {
		if (adList != null) 
			adList.clear();
	}
	
	@Override
	public void OnPopupAdClosed() {
		if (callbackListener != null)
			callbackListener.OnPopupAdClosed();
	}

	@Override
	public void OnPopupAdReceiveFailed( DAErrorCode errorCode) {
		if (callbackListener != null)
			callbackListener.OnPopupAdReceiveFailed(errorCode);
	}

	@Override
	public void OnPopupAdReceiveSuccess() {
		if (callbackListener != null)
			callbackListener.OnPopupAdReceiveSuccess();
	}

	/**
	 * Clears the stored campaigns but keeps adPayload, the dialog and the callback listener.
	 */
	public void reset() {
		clearAdList();
		initialize();
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void loadPopupAd(Context context, String key) {
		setContext(context);
		if (this.requester == null)
			this.requester = new AdRequestSender(context);
		// 3: popup ad campaign request
		this.requester.requestCampaign(3, "", key, this);
	}
	
	public void setCallbackListener(IPopupEventCallbackListener callbackListener) {
		this.callbackListener = callbackListener;
	}
	
	/**
	 * Uses the translucent no-title theme, or its fullscreen variant when the host window has
	 * FLAG_FULLSCREEN set. A context that is not an Activity throws on the cast and falls back to
	 * the non-fullscreen theme.
	 */
	public int getDialogTheme(Context context) {
		int dialogTheme = android.R.style.Theme_Translucent_NoTitleBar;
		
		try {
			Activity hostActivity = (Activity)context;

			WindowManager.LayoutParams params = hostActivity.getWindow().getAttributes();  
			int flags = params.flags;  
			if((flags&WindowManager.LayoutParams.FLAG_FULLSCREEN)==WindowManager.LayoutParams.FLAG_FULLSCREEN)
				dialogTheme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
		} catch (Exception e) {}
		
		return dialogTheme;
	}
	
	public void showPopupAd() {
		try {
			int theme = getDialogTheme(context);
			
			// An empty or null list throws here, and the catch below reports it as failure code
			// 200.
			CampaignInfo campaignInfo = (CampaignInfo)this.adList.get(0);
			
			// The tracking request goes out before the dialog is built, so it is sent even if
			// creating or showing the dialog then fails.
			this.sendTrackingUrl(campaignInfo.getTrackingUrl());
			
			// Dismissing the previous dialog keeps at most one popup from this manager on screen.
			if (this.dialog != null)
				this.dialog.dismiss();
			
			this.dialog = new PopupDialog(context, theme, campaignInfo, adPayload);
			this.dialog.show();
			this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

				public void onDismiss(DialogInterface dialog) {
					OnPopupAdClosed();
				}
			});
			
			OnPopupAdReceiveSuccess();
		} catch (Exception e) {
			e.printStackTrace();
			OnPopupAdReceiveFailed(new DAErrorCode(200));
		}
		
	}
	
	/**
	 * Maps the reply to one outcome. A timeout gives code 5000, a null or empty body 200, and a
	 * parser-reported failure the server's own code. Success with no campaigns gives 5002, success
	 * with campaigns shows the first, and any exception gives 200.
	 */
	private void handlePopupResponse(String httpResponseString, String placementId, boolean responseTimeOut){
		try {
			if (responseTimeOut) {
				OnPopupAdReceiveFailed(new DAErrorCode(5000));
			} else if (httpResponseString != null  && httpResponseString.length() > 0) {
				
				if (ResponseParser.isSuccess(httpResponseString)) {
					
					this.adList = ResponseParser.getAdList(httpResponseString);
					this.adPayload = ResponseParser.getAdPayload(httpResponseString);
					
					if (this.adList != null && this.adList.size() >0) {
						this.showPopupAd();
					}
					else {
						this.OnPopupAdReceiveFailed(new DAErrorCode(5002));
					}
					
				} else {
					int errorCode = ResponseParser.getErrorCode(httpResponseString);
					this.OnPopupAdReceiveFailed(new DAErrorCode(errorCode));
				}
			} else {
				this.OnPopupAdReceiveFailed(new DAErrorCode(200));
			}
		}catch(Exception ex) {
			this.OnPopupAdReceiveFailed(new DAErrorCode(200));
		}
	}
	
	private void sendTrackingUrl(String trackingUrl){
		// Only URLs longer than four characters are sent. ResponseDispatcher returns early for
		// type 6, so no reply reaches this manager.
		if(trackingUrl != null && trackingUrl.length()>4){
			// 6: tracking request
			requester.sendTrackingRequest(6, trackingUrl, this);
		}
	}

	@Override
	public void onNetResponseListener(int requestType, String httpResponseString, String paramValue, boolean responseTimeOut) {
		// ResponseDispatcher may broadcast other request types here when it finds no listener for
		// them, so only type 3 is acted on.
		switch (requestType) {
			case 3: // popup ad
				handlePopupResponse(httpResponseString, paramValue, responseTimeOut);
				break;
		}
	}
}
