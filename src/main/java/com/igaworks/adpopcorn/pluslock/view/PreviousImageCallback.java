/*
 * Shows a loaded bitmap in the previous card and ignores a null result, so a failed load keeps the
 * old picture.
 */
package com.igaworks.adpopcorn.pluslock.view;

import android.graphics.Bitmap;

import com.igaworks.adpopcorn.pluslock.image.ImageLoadCallback;

class PreviousImageCallback implements ImageLoadCallback {
	final ContentCardView card;

	PreviousImageCallback(ContentCardView card) {
		this.card = card;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap) {
		if(bitmap != null) {
			card.prevImage.setImageBitmap(bitmap);
		}
	}
}
