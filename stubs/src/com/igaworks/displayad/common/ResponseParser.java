/*
 * Stand-in for IGAWorks' ResponseParser (an ad service, not rebuilt): every ad server answer
 * reads as "no ad" (code 5002) with no campaigns.
 */
package com.igaworks.displayad.common;

import java.util.ArrayList;

public class ResponseParser {

	public static boolean isSuccess(String response) {
		return false;
	}

	public static int getErrorCode(String response) {
		return 5002;
	}

	public static ArrayList getAdList(String response) {
		return new ArrayList();
	}

	public static String getAdPayload(String response) {
		return "";
	}
}
