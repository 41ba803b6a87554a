/*
 * Handles OK in the name dialog that CharacterCreateFragment builds. A non-empty entry goes to the
 * screen's name label, then from that label into selectedPlayer, and the dialog closes. An empty
 * entry shows a long, centered toast and leaves the dialog open; since it cannot be cancelled, a
 * name is needed to go on.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.prilelin.tigers_for_googleplay.R;

final class NameConfirmListener implements View.OnClickListener {

	private CharacterCreateFragment owner;
	private EditText nameEdit;
	private TextView nameLabel;
	private AlertDialog alert;
	
	NameConfirmListener(CharacterCreateFragment owner,
			EditText editText,
			TextView textView,
			AlertDialog alertDialog) {
		this.owner = owner;
		this.nameEdit = editText;
		this.nameLabel = textView;
		this.alert = alertDialog;
	}

	@Override
	public final void onClick(View v) {
		// Only a zero-length entry is rejected; spaces count as a name.
		if (nameEdit.getText().length() > 0) {
			nameLabel.setText(nameEdit.getText().toString());
			owner.gameActivity.selectedPlayer.setPlayerName(nameLabel.getText().toString());
			alert.dismiss();
		} else {
			Toast toast = Toast.makeText(owner.getActivity(), owner.getString(R.string.sn_insert_name),
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

}
