/*
 * Stand-in for IGAWorks' NetResponseListener (an ad service, not rebuilt): receives an ad server
 * answer on the main thread.
 */
package com.igaworks.displayad.interfaces;

public interface NetResponseListener {

	void onNetResponseListener(int requestType, String httpResponseString, String paramValue, boolean responseTimeOut);
}
