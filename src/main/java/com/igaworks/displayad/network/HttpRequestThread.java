/*
 * Performs one GET off the main thread. run appends Base64-encoded parameters, chosen by request
 * type, to the base URL and stores the body or a timeout flag in package-visible fields. It then
 * posts a ResponseDispatcher to the main-thread handler, which reads those fields. The post
 * happens after success, timeout or any exception, so a failed request still reaches the
 * dispatcher with an empty body.
 */
package com.igaworks.displayad.network;

import android.os.Handler;
import android.os.Looper;

import com.igaworks.displayad.a.AdRequestParams;
import com.igaworks.displayad.a.AdSpotManager;
import com.igaworks.util.IgawBase64;

import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

class HttpRequestThread extends Thread {
	int requestType;
	/**
	 * Starts as an empty string and stays so on any failure or when the response has no entity.
	 */
	String responseString;
	private String url;
	private String adNetworkName;
	private final String tag ;
	String paramValue;
	/**
	 * True only for socket or connect timeouts; other failures leave it false with an empty body,
	 * which PopupAdManager reports as code 200.
	 */
	boolean timedOut;
	final AdRequestSender sender;
	
	HttpRequestThread(AdRequestSender adRequestSender, int requestType, String url, String adNetworkName, String paramValue){
		sender = adRequestSender;
		
		tag = "GetHttpThread"; 
		this.responseString = "";

		this.requestType = requestType;
		this.url = url;
		this.adNetworkName = adNetworkName;
		this.paramValue = paramValue;
		this.timedOut = false;
	}	

	/**
	 * An exception while posting is swallowed, and then no dispatch happens for this request.
	 */
	private void postResultOnMainThread() {
		try {

			if (sender.mainHandler == null) 
				sender.mainHandler = new Handler(Looper.getMainLooper());

			sender.mainHandler.post(new ResponseDispatcher(this));

		} catch(Exception e) { return; }	
	}
	
	@Override
	public void run() {
		super.run();
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			AdRequestParams params = AdSpotManager.getInstance(sender.context, false).getParams();
			String param_base64 = "";
			
			if ( requestType == 3 ) { // popup ad
				param_base64 =  IgawBase64.encodeString(params.buildUrl(sender.context, "", paramValue, true));
			} 
			else if ( requestType == 1 || requestType == 2 || requestType == 11) { // banner / interstitial
				param_base64 = IgawBase64.encodeString(params.buildUrl(sender.context, adNetworkName, paramValue, true));
			} 
			else if (requestType == 4) { // ending screen ad
				param_base64 = IgawBase64.encodeString(params.buildUrlCounted(sender.context, "", paramValue, true));
			}
			else if (requestType == 5) { // ending screen ad, fail variant
				param_base64 = IgawBase64.encodeString(params.buildUrlCounted(sender.context, "", paramValue, false));
			}
			
			// Types without a branch, such as 6, add nothing, so the URL stays as given.
			this.url = this.url + param_base64;							
			sender.logger.log(tag, "url = " + this.url, 3, false);
			
			HttpGet httpGet = new HttpGet(this.url);				
			HttpParams httpParams = httpClient.getParams();
			// Connect and read timeouts are 3 seconds each; hitting either sets timedOut instead
			// of filling responseString.
			HttpConnectionParams.setConnectionTimeout(httpParams, 3 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 3 * 1000);				
			httpClient.getParams().setParameter("http.useragent", System.getProperty("http.agent" ));
			
			HttpResponse response = httpClient.execute(httpGet);			
			HttpEntity entity = response.getEntity();
			
			if (entity != null) {
				this.responseString = EntityUtils.toString(entity);
				// consumeContent releases the entity's stream once the body has been read into a
				// string.
				entity.consumeContent();
			}
			else {
				this.responseString = "";
			}						
		} 
		catch(SocketTimeoutException ste){  
			timedOut = true;
		}
		catch(ConnectTimeoutException cte){ 
			timedOut = true;
		}
		catch ( Exception ex) {
			ex.printStackTrace();
		}
		finally {
			// Each thread owns its client, so shutting its connection manager down here affects
			// only this request.
			httpClient.getConnectionManager().shutdown();
		}
		
		postResultOnMainThread();
	}
}
