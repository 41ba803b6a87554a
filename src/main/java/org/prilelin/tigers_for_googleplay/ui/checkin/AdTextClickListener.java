/*
 * On a click, opens an AdDialogFragment that carries the ad text of the CardModel bound at
 * construction, shown through the host activity's support fragment manager.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.os.Bundle;
import android.view.View;

import org.prilelin.tigers_for_googleplay.db.model.CardModel;
import org.prilelin.tigers_for_googleplay.ui.dialog.AdDialogFragment;

/**
 * 広告クリックリスナー
 */
final class AdTextClickListener implements View.OnClickListener {
    private CardGalleryFragment fragment;
    private CardModel adModel;
    AdTextClickListener(CardGalleryFragment fragment, CardModel adModel) {
        this.fragment = fragment;
        this.adModel = adModel;
    }
    @Override
    public final void onClick(final View v) {
        final AdDialogFragment dialog = new AdDialogFragment();
        final Bundle bundle = new Bundle();
        // The text is read from adModel when the click happens, not at construction, and
        // "bkey_ad_text" is the only argument passed to the dialog.
        bundle.putString("bkey_ad_text",
                adModel.getAdText());
        dialog.setArguments(bundle);
        dialog.show(fragment.getActivity().getSupportFragmentManager(), "dialog");
    }
}
