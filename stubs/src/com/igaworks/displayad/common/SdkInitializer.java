/*
 * Stand-in for IGAWorks' SdkInitializer (an ad service, not rebuilt): the stand-in SDK has no
 * settings to load, so there is nothing to initialize.
 */
package com.igaworks.displayad.common;

import android.content.Context;

public class SdkInitializer {

	public static void init(Context context) {
	}
}
