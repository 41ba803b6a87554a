package org.prilelin.tigers_for_googleplay.ui.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.checkin.CardGalleryFragment;

/**
 * Album tab host. Its child area starts with CardGalleryFragment.
 */
public class AlbumTabFragment extends TabBaseFragment {

    private boolean initialized = false;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_tab, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The flag is kept only in this instance. Repeated onActivityCreated calls on the same
        // fragment keep the existing child fragments; a new instance starts over unless restored.
        if (!initialized) {
            initialized = true;
            if (savedInstanceState == null) {
                showFragment(new CardGalleryFragment());
            }
        }
    }
}
