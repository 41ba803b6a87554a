/*
 * Stand-in for IGAWorks' display-ad Logger (an ad service, not rebuilt): level is an
 * android.util.Log priority; a message goes to the log when forced or in debug mode.
 */
package com.igaworks.displayad.common;

import android.util.Log;

import com.igaworks.displayad.a.AdSpotManager;

public class Logger {

	public void log(String tag, String message, int level, boolean force) {
		if (force || AdSpotManager.debugMode) Log.println(level, tag, message);
	}
}
