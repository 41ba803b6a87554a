/*
 * Maps dialog buttons to link choices for a CardGalleryFragment: the dialog is dismissed first,
 * then the neutral button opens choice 1 and the positive button opens choice 0.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.content.DialogInterface;

/**
 * ダイアログ選択肢のリスナー
 */
final class DialogChoiceListener implements DialogInterface.OnClickListener {
    private CardGalleryFragment fragment;
    DialogChoiceListener(CardGalleryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                CardGalleryFragment.openLinkForChoice(fragment, 1);
                break;

            case DialogInterface.BUTTON_POSITIVE:
                CardGalleryFragment.openLinkForChoice(fragment, 0);
                break;

            // The negative button and any other value only dismiss the dialog.
            default:
                break;
        }
    }
}
