/*
 * Stand-in for IGAWorks' TrackingRequestThread (an ad service, not rebuilt): a failure report
 * that sends nothing.
 */
package com.igaworks.displayad.network;

class TrackingRequestThread extends Thread {

	TrackingRequestThread(AdRequestSender sender, int requestType, String url, String payload) {
	}

	@Override
	public void run() {
	}
}
