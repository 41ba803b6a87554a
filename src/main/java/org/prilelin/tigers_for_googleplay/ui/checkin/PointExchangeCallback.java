/*
 * Handles the server's answer to a point exchange. On success it subtracts the amount the user
 * entered from the stored toradama points, not the value times 100 that was sent, so an entry of 3
 * removes 3. On failure it shows a longer message and leaves the points unchanged.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.widget.Toast;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.ui.ResultCallback;
import org.prilelin.tigers_for_googleplay.utils.GamePrefs;

final class PointExchangeCallback implements ResultCallback {
	
	private HomeFragment owner;
	private int points;
	
	PointExchangeCallback(HomeFragment owner, int points) {
		this.owner = owner;
		this.points = points;
	}
	
	@Override
	public final void onFinished() {}
	
	@Override
	public final void onResult(CommonResultModel model) {
		if(model.isOk()) {
			final GamePrefs prefs = new GamePrefs(owner.getActivity());
			prefs.addToradamaPoint(-points);
			Toast.makeText(owner.getActivity(), R.string.toast_exchange_point_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.getActivity(), R.string.toast_exchange_point_failure, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final boolean shouldSkipProgress() {
		return false;
	}
}
