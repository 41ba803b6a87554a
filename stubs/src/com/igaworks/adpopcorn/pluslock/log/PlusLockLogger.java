/*
 * Stand-in for IGAWorks' PlusLockLogger (an ad service, not rebuilt): level is an
 * android.util.Log priority.
 */
package com.igaworks.adpopcorn.pluslock.log;

import android.content.Context;
import android.util.Log;

public class PlusLockLogger {

	public static void log(Context context, String tag, String message, int level) {
		Log.println(level, tag, message);
	}
}
