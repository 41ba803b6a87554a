/*
 * Stand-in for IGAWorks' DAErrorCode (an ad service, not rebuilt): the code of a failed ad
 * request (200 failure, 5000 time-out, 5002 no ad).
 */
package com.igaworks.displayad.common;

public class DAErrorCode {

	private final int errorCode;

	public DAErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
