/*
 * Stand-in for IGAWorks' IgawBase64 (an ad service, not rebuilt): Base64 of the UTF-8 bytes, on
 * one line.
 */
package com.igaworks.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class IgawBase64 {

	public static String encodeString(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
