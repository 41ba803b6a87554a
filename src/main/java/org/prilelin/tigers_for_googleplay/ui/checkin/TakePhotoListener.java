/*
 * Launches the camera with a URI created up front as the output target. The URI is also saved
 * under PREFERENCES_KEY_PHOTO_IMAGE_URI, because TrainSearchFragment.onActivityResult reads it
 * back to find the picture when the result carries no data, and to delete it when the shot is
 * cancelled.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import org.prilelin.tigers_for_googleplay.utils.BillingManager;

/**
 * カメラ起動リスナ
 */
final class TakePhotoListener implements DialogInterface.OnClickListener {

    private TrainSearchFragment fragment;

    TakePhotoListener(TrainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        Uri uri = BillingManager.createImageUri(fragment.getActivity());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        fragment.preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        fragment.preferences.edit().putString("PREFERENCES_KEY_PHOTO_IMAGE_URI", uri.toString()).apply();
        // Launched through the parent fragment, which receives the result under
        // REQUEST_CODE_CAMERA.
        fragment.getParentFragment().startActivityForResult(intent, TrainSearchFragment.REQUEST_CODE_CAMERA);
    }
}
