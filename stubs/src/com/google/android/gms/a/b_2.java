/*
 * Stand-in for a Google Play services ads class under its obfuscated name (an ad service, not
 * rebuilt): com.google.ads.AdRequest only reads its static string a, which loads the class.
 */
package com.google.android.gms.a;

public final class b_2 {

	public static String a = "";

	private b_2() {
	}
}
