/*
 * Stand-in for IGAWorks' pluslock ImageLoader (an ad service, not rebuilt): ad images are not
 * fetched, so every load answers null and the card keeps its image.
 */
package com.igaworks.adpopcorn.pluslock.image;

import android.widget.ImageView;

public class ImageLoader {

	public static void load(String url, ImageView imageView, int width, int height, ImageLoadCallback callback) {
		callback.onImageLoaded(null);
	}
}
