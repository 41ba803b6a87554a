/*
 * Handles the result of a check-in made from a place's info window. On a successful result it
 * updates local state by the kind of check-in, then opens CheckinActivity with the check-in and
 * place models. A result that is not OK is ignored.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.content.Intent;
import android.content.SharedPreferences;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.db.dao.CardDao;
import org.prilelin.tigers_for_googleplay.db.model.PlaceModel;
import org.prilelin.tigers_for_googleplay.model.CheckinModel;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.ui.CheckinActivity;
import org.prilelin.tigers_for_googleplay.ui.ResultCallback;

final class CheckinResultListener implements ResultCallback {
    private PlaceModel place;
    private PlaceInfoWindow owner;
    private SharedPreferences preferences;

    CheckinResultListener(PlaceInfoWindow owner, SharedPreferences preferences, PlaceModel place) {
        this.owner = owner;
        this.preferences = preferences;
        this.place = place;
    }

    @Override
    public final boolean shouldSkipProgress() {
        return false;
    }

    @Override
    public final void onResult(CommonResultModel result) {
        if (result.isOk()) {
            CheckinModel model = (CheckinModel)result;
            if (model.isNormalCheckin()) {
                String pointKey = this.owner.fragment.getString(R.string.key_chance_number);
                int points = this.preferences.getInt(pointKey, 0);
                // A normal check-in adds its points to the count stored under key_chance_number,
                // starting from 0 if unset. For example, 3 stored plus 2 earned saves 5. apply
                // writes in the background.
                this.preferences.edit().putInt(pointKey, points + model.getPoint()).apply();

            } else if (model.isSpecialCheckin()) {
                CardDao dao = new CardDao(this.owner.fragment.getActivity());
                dao.open();
                // A special check-in records the awarded card through CardDao.incrementPossession
                // while the DAO is open.
                CardDao.incrementPossession(model.getCardId());

                dao.close();

            }

            // This runs for either kind of check-in, after the local update above.
            Intent intent = new Intent(this.owner.fragment.getActivity(), CheckinActivity.class);
            intent.putExtra("ikey_checkin_model", model);
            intent.putExtra("ikey_place_model", this.place);
            this.owner.fragment.startActivity(intent);
        }
    }

    @Override
    public final void onFinished() {

    }
}
