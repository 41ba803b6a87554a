/*
 * Stand-in for IGAWorks' pluslock ImageUtils (an ad service, not rebuilt): the screen density's
 * resource qualifier, and a nine-patch of a plain bitmap that stretches its middle third.
 */
package com.igaworks.adpopcorn.pluslock.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ImageUtils {

	public static String getDensityName(Resources resources) {
		int dpi = resources.getDisplayMetrics().densityDpi;
		if (dpi >= DisplayMetrics.DENSITY_XXXHIGH) return "xxxhdpi";
		if (dpi >= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
		if (dpi >= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
		if (dpi >= DisplayMetrics.DENSITY_HIGH) return "hdpi";
		return dpi >= DisplayMetrics.DENSITY_MEDIUM ? "mdpi" : "ldpi";
	}

	public static NinePatchDrawable createNinePatchDrawable(Resources resources, Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// the serialized nine-patch chunk: 2 x and 2 y divisions, 9 regions with no fixed colour
		ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * 4 + 9 * 4).order(ByteOrder.nativeOrder());
		chunk.put((byte) 1).put((byte) 2).put((byte) 2).put((byte) 9);
		chunk.putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0);
		chunk.putInt(w / 3).putInt(w - w / 3).putInt(h / 3).putInt(h - h / 3);
		for (int i = 0; i < 9; i++) chunk.putInt(1);
		return new NinePatchDrawable(resources, bitmap, chunk.array(), new Rect(), null);
	}
}
