/*
 * Shows a loaded bitmap in the centre card and ignores a null result, so a failed load keeps the
 * current picture.
 */
package com.igaworks.adpopcorn.pluslock.view;

import android.graphics.Bitmap;

import com.igaworks.adpopcorn.pluslock.image.ImageLoadCallback;

class CurrentImageCallback implements ImageLoadCallback {
	final ContentCardView card;

	CurrentImageCallback(ContentCardView card) {
		this.card = card;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap) {
		if(bitmap != null) {
			card.currentImage.setImageBitmap(bitmap);
		}
	}
}
