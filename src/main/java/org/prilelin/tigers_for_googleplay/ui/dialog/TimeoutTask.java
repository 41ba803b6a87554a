/*
 * Runnable posted by ProgressTimeout that closes the owner's progress dialog, if there is one, and
 * then shows a non-cancelable timeout alert on the owner's context.
 */
package org.prilelin.tigers_for_googleplay.ui.dialog;

import android.app.AlertDialog;

import org.prilelin.tigers_for_googleplay.R;

final class TimeoutTask implements Runnable {
	private ProgressTimeout owner;
	 TimeoutTask(ProgressTimeout owner) {
		this.owner = owner;
	}

	/**
	 * 指定時間が経過したらProgressDialogを閉じてタイムアウトのダイアログを表示する
	 */
	@Override
	public final void run() {
		if (null != owner.progressDialog)
			owner.progressDialog.dismiss();
		final AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
		builder.setTitle(R.string.error_timeout_title);
		builder.setMessage(R.string.error_timeout_message);
		builder.setNegativeButton(R.string.error_timeout_confirm, new TimeoutDismissListener());
		builder.setCancelable(false);
		// Any exception from show is dropped, so a failure to show the alert does not propagate to
		// the handler's thread.
		try {
			builder.show();
		} catch (Exception e) {
			// ignore exception
		}
	}
}
