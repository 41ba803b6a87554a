/*
 * Shows a loaded bitmap in the next card and ignores a null result, so a failed load leaves the
 * old picture.
 */
package com.igaworks.adpopcorn.pluslock.view;

import android.graphics.Bitmap;

import com.igaworks.adpopcorn.pluslock.image.ImageLoadCallback;

class NextImageCallback implements ImageLoadCallback {
	final ContentCardView card;

	NextImageCallback(ContentCardView card) {
		this.card = card;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap) {
		if(bitmap != null) {
			card.nextImage.setImageBitmap(bitmap);
		}
	}
}
