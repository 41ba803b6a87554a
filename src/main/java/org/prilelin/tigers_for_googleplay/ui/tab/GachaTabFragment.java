package org.prilelin.tigers_for_googleplay.ui.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.checkin.GachaFragment;

/**
 * Gacha tab host. Its child area starts with GachaFragment.
 */
public class GachaTabFragment extends TabBaseFragment {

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

        // Only the first onActivityCreated of an unrestored instance installs the child. Later
        // calls keep whatever was pushed since.
        if (!initialized) {
            initialized = true;
            if (savedInstanceState == null) {
                showFragment(new GachaFragment());
            }
        }
    }
}
