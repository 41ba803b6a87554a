/*
 * Runs on the main thread to hand a finished HttpRequestThread's result to a listener. The
 * listener registered for the request type gets it and is then removed, so each registration
 * serves one reply. With none registered, every listener is called with this type and must filter
 * it.
 */
package com.igaworks.displayad.network;

import com.igaworks.displayad.interfaces.NetResponseListener;

import java.util.Iterator;

class ResponseDispatcher implements Runnable {
	final HttpRequestThread thread;
	
	ResponseDispatcher(HttpRequestThread t){
		thread = t;
	}
	
	public void run() {
		try {
			// tracking requests (6, 9) get no callback
			if (thread.requestType == 6 || thread.requestType == 9)
				return;
			
			if (thread.sender.listeners != null) {
				NetResponseListener listener = null;
				
				// Load the listener for the request type
				listener = (NetResponseListener)thread.sender.listeners.get(thread.requestType);
	
				// If listener doesn't exist, dispatch to all listeners
				if (listener == null ) {
					Iterator iter = thread.sender.listeners.keySet().iterator();
					while (iter.hasNext()) {
						Object key = iter.next(); 	
						listener = (NetResponseListener)thread.sender.listeners.get(key);
						listener.onNetResponseListener(thread.requestType , thread.responseString, thread.paramValue, thread.timedOut);
					}
				} 
				else { 
					thread.sender.logger.log("GetHttpThread", "timeout = " + thread.timedOut + ", httpResponseString = " + thread.responseString, 3, false);
					listener.onNetResponseListener(thread.requestType , thread.responseString, thread.paramValue, thread.timedOut);
					// Removal follows the callback, so if the callback throws, the catch below
					// skips it and the listener stays registered.
					thread.sender.listeners.remove(thread.requestType);					
				}
			}
		}catch(Exception e){ }
	}
}
