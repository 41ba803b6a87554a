package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.db.model.CardModel;
import org.prilelin.tigers_for_googleplay.utils.AppManager;

final class CardImageTask extends AsyncTask<Void, Void, Bitmap> {

    private GachaFragment fragment;
    private CardModel card;

    CardImageTask(GachaFragment fragment, CardModel card) {
        this.fragment = fragment;
        this.card = card;
    }

    @Override
    protected final Bitmap doInBackground(Void... params) {
        // Decodes one fixed drawable off the UI thread. A null bitmap re-enables drawing and skips
        // the reveal, as does a fragment that has left its activity meanwhile.
        int resId = R.drawable.cardget_tora;
        Activity activity = fragment.getActivity();
        return activity == null ? null : BitmapFactory.decodeResource(activity.getResources(), resId);
    }

    @Override
    protected final void onPostExecute(Bitmap result) {
        if (result == null || fragment.getActivity() == null) {
            fragment.canDraw = true;
            return;
        }
        AppManager.getInstance().trackEvent("Card", "CardGet", String.valueOf(card.getCardId()));
        Bundle args = new Bundle();
        args.putString("bkey_card_file_name", card.getFileName());
        // Possession 1 after the increment marks a new card; any rare level other than 1 marks it
        // rare.
        args.putBoolean("bkey_is_new_card", card
                .getPossession() == 1);
        args.putBoolean("bkey_is_rare_card", card
                .getRareLevelId() != 1);
        CardRevealFragment revealFragment = new CardRevealFragment();
        revealFragment.setArguments(args);
        // The reveal screen is pushed over this fragment; canDraw is left false here.
        this.fragment.pushChildFragment(revealFragment);
    }
}
