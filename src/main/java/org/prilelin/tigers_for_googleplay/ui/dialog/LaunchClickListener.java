/*
 * Button listener for LaunchDialog that starts the dialog's intent with its context. When no
 * activity can handle the intent, it shows a warning toast chosen by the dialog's status.
 */
package org.prilelin.tigers_for_googleplay.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.widget.Toast;

import org.prilelin.tigers_for_googleplay.R;

final class LaunchClickListener implements DialogInterface.OnClickListener {
	private LaunchDialog launcher;
	LaunchClickListener(LaunchDialog launcher) {
		this.launcher = launcher;
	}
	
	/**
	 * 選択されたアプリを起動する
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			launcher.context.startActivity(launcher.intent);
		} catch (ActivityNotFoundException e) {
			// Statuses 0 to 3 each map to one warning text; any other value, including the 99 set
			// by LaunchDialog's constructor, shows no toast.
			switch (launcher.status) {
			case 0:
				Toast.makeText(launcher.context, R.string.warning_launch_twitter, Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(launcher.context, R.string.warning_launch_googleplus, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(launcher.context, R.string.warning_launch_facebook, Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(launcher.context, R.string.warning_launch_gmm, Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
}
