package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

/**
 * 既存の写真を選ぶリスナ
 */
final class PickPhotoListener implements DialogInterface.OnClickListener {

    private TrainSearchFragment fragment;

    PickPhotoListener(TrainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        // No empty image is made for a pick, so a cancelled pick must find no saved URI to delete.
        fragment.preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        fragment.preferences.edit().remove("PREFERENCES_KEY_PHOTO_IMAGE_URI").apply();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image comes back as data.getData() under the same request code as the camera.
        fragment.getParentFragment().startActivityForResult(intent, TrainSearchFragment.REQUEST_CODE_CAMERA);
    }
}
