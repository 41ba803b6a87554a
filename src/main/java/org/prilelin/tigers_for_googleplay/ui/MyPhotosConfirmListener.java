/*
 * Dialog click handler that resets the My Photos fragment's state through resetState and then
 * dismisses the dialog.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.content.DialogInterface;

final class MyPhotosConfirmListener implements DialogInterface.OnClickListener {
	private MyPhotosFragment fragment;

	MyPhotosConfirmListener(MyPhotosFragment myPhotosFragment) {
		this.fragment = myPhotosFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MyPhotosFragment.resetState(fragment);
		dialog.dismiss();
	}
}
