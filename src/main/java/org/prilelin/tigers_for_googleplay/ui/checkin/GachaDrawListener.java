/*
 * Handles the server's answer to a draw. On success it deducts the cost locally, stores and shows
 * the new balance, bumps the drawn card's possession count in the local database and starts
 * CardImageTask for the reveal. When the server refuses, or the card id has no local row, canDraw
 * goes back to true so the button works again.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.preference.PreferenceManager;
import android.widget.Toast;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.GachaPointRequest;
import org.prilelin.tigers_for_googleplay.db.dao.CardDao;
import org.prilelin.tigers_for_googleplay.db.model.CardModel;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.model.GachaCardModel;
import org.prilelin.tigers_for_googleplay.ui.ResultCallback;

final class GachaDrawListener implements ResultCallback {

    private GachaFragment fragment;
    private long userId;

    GachaDrawListener(GachaFragment fragment, long userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public final void onResult(CommonResultModel result) {
        GachaCardModel gachaCard = (GachaCardModel) result;
        if (gachaCard.isOk()) {
            new GachaPointRequest(fragment.getActivity(), userId).invalidateCache();
            // The balance is updated locally, not reloaded: 120 points with a cost of 50 leaves
            // 70, which is saved to preferences and shown at once.
            fragment.points -= fragment.costPoints;
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putInt(fragment.getString(R.string.saved_key_gacha_points), fragment.points)
                    .apply();
            fragment.pointsText.setText(fragment.getString(R.string.gacha_points_text, fragment.points));

            // カード情報の取得
            int cardId = gachaCard.getCardId();
            CardDao cardDao = new CardDao(fragment.getActivity());
            // The increment runs before findById, so the card read back already carries the new
            // count; a first copy reads back as 1, which CardImageTask passes on as a new card.
            cardDao.open();
            CardDao.incrementPossession(cardId);
            CardModel card = CardDao.findById(cardId);
            cardDao.close();

            // A card id with no local row is named in a toast and drawing is re-enabled; the
            // points already deducted stay deducted.
            if (card == null) {
                Toast.makeText(
                        fragment.getActivity(),
                        fragment.getString(R.string.gacha_no_card_error_message,
                                cardId), Toast.LENGTH_LONG).show();
                fragment.canDraw = true;
                fragment.pointsText.invalidate();
            } else {
                new CardImageTask(fragment, card).execute();
            }
        } else {
            // The server refused the draw, so no points are deducted and its reason is shown.
            fragment.canDraw = true;
            Toast.makeText(fragment.getActivity(), gachaCard.getReason(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onFinished() {

    }

    /**
     * Returns false without touching the refresh spinner, unlike GachaPointsListener.
     */
    @Override
    public final boolean shouldSkipProgress() {
        return false;
    }
}
