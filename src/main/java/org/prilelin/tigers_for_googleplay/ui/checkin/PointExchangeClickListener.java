/*
 * Positive-button handler of the point exchange dialog. It reads the entered amount and checks it
 * against the balance captured when the dialog opened. If enough remains, it sends a PointRequest
 * whose answer goes to PointExchangeCallback.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.PointRequest;

final class PointExchangeClickListener implements DialogInterface.OnClickListener {
	
	private HomeFragment owner;
	private EditText amountInput;
	private int availablePoints;
	
	PointExchangeClickListener(HomeFragment owner, EditText amountInput, int availablePoints) {
		this.owner = owner;
		this.amountInput = amountInput;
		this.availablePoints = availablePoints;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final int input;
		try {
			// Empty text also throws here, so a press with no entry sends nothing.
			input = Integer.valueOf(amountInput.getText().toString());
		} catch(NumberFormatException e) {
			// 数値として読めない入力は交換しない
			return;
		}
		final int remainPoint = availablePoints - input;
		// With 5 available, an entry of 3 leaves 2 and is sent as 300. An entry of 6 leaves -1,
		// and the press ends with no request and no message.
		if(remainPoint >= 0) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(owner.getActivity());
			// The stored user id defaults to -1 when none has been saved.
			final long uid = pref.getLong(owner.getString(R.string.preference_key_user), -1);
			final JSONObject paramInfo = new JSONObject();
			try {
				paramInfo.put("uid", uid);
				paramInfo.put("point", input * 100);
				paramInfo.put("acode", "game");
			} catch(JSONException e) {
				//can't happen
				e.printStackTrace();
				return;
			}
			final PointRequest model = new PointRequest(owner.getActivity(), uid, input * 100, paramInfo);
			owner.requestModel(model, new PointExchangeCallback(owner, input));
		}
	}
}
