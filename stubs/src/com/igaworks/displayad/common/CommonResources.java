/*
 * Stand-in for IGAWorks' CommonResources (an ad service, not rebuilt): keeps the application
 * context between init and release; the stand-in SDK has no other shared resources.
 */
package com.igaworks.displayad.common;

import android.content.Context;

public class CommonResources {

	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void release() {
		appContext = null;
	}
}
