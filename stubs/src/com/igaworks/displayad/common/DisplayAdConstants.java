/*
 * Stand-in for IGAWorks' DisplayAdConstants (an ad service, not rebuilt): the version that the
 * requests and logs name.
 */
package com.igaworks.displayad.common;

public class DisplayAdConstants {

	public static final String SDK_VERSION = "0.0-stand-in";
}
