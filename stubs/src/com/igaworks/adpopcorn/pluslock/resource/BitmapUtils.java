/*
 * Stand-in for IGAWorks' pluslock BitmapUtils (an ad service, not rebuilt): the SDK's images are
 * not shipped, so each name loads as a solid placeholder of its own colour, in the asked size
 * (30 x 30 when none is asked).
 */
package com.igaworks.adpopcorn.pluslock.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapUtils {

	public static Bitmap loadBitmap(Context context, String name, int width, int height, boolean scale) {
		Bitmap bitmap = Bitmap.createBitmap(width > 0 ? width : 30, height > 0 ? height : 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(ResourceIds.lockBackground.equals(name) ? Color.DKGRAY
				: ResourceIds.arrowIcon.equals(name) ? Color.WHITE : Color.LTGRAY);
		return bitmap;
	}
}
