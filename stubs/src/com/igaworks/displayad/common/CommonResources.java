/*
 * Stand-in for IGAWorks' CommonResources (an ad service, not rebuilt): the stand-in SDK has no
 * shared resources, so init and release have nothing to do.
 */
package com.igaworks.displayad.common;

import android.content.Context;

public class CommonResources {

	public static void init(Context context) {
	}

	public static void release() {
	}
}
