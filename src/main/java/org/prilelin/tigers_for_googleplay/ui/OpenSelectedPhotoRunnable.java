/*
 * Runnable that opens the photo detail for the URL that the item-click listener stored in
 * selectedUrl.
 */
package org.prilelin.tigers_for_googleplay.ui;

final class OpenSelectedPhotoRunnable implements Runnable {
	private MyPhotosItemClickListener owner;

	OpenSelectedPhotoRunnable(MyPhotosItemClickListener listener) {
		this.owner = listener;
	}

	@Override
	public final void run() {
		MyPhotosFragment.openPhotoDetail(owner.owner, owner.owner.selectedUrl);
	}
}
