/*
 * Holds a context, the intent to start and a status code, and shows a non-cancelable confirm
 * dialog. Its negative button launches the intent through LaunchClickListener, and its positive
 * button only dismisses.
 */
package org.prilelin.tigers_for_googleplay.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import org.prilelin.tigers_for_googleplay.R;

public final class LaunchDialog {
	Context context;
	int status;
	Intent intent;
	public LaunchDialog(Context context, Intent intent) {
		this.context = context;
		this.intent  = intent;
		status       = 99;
	}
	
	public final void show() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Only status 4 gets the other title; any other value, including the starting 99, gets the
		// app-store title.
		if (4 == status)
			builder.setTitle(R.string.warning_chrome_title);
		else
			builder.setTitle(R.string.warning_appstore_title);
		builder.setMessage(R.string.launch_message);
		builder.setNegativeButton(R.string.launch_decide, new LaunchClickListener(this));
		builder.setPositiveButton(R.string.launch_cancel, new DismissListener());
		builder.setCancelable(false);
		builder.show();
	}
}
