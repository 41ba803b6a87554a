/*
 * Stand-in for IGAWorks' pluslock ImageLoadCallback (an ad service, not rebuilt): receives a
 * loaded card image, or null.
 */
package com.igaworks.adpopcorn.pluslock.image;

import android.graphics.Bitmap;

public interface ImageLoadCallback {

	void onImageLoaded(Bitmap bitmap);
}
