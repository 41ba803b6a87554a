/*
 * Stand-in for IGAWorks' pluslock ResourceIds (an ad service, not rebuilt): the names of the
 * lock screen's images, which BitmapUtils loads.
 */
package com.igaworks.adpopcorn.pluslock.resource;

public class ResourceIds {

	public static final String lockBackground = "lock_background";
	public static final String arrowIcon = "arrow_icon";
	public static final String cardFrame = "card_frame";
}
