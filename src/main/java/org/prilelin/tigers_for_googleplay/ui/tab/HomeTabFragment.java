/*
 * Tab host whose view is the shared tab layout. On the first onActivityCreated of a fresh
 * instance, it places HomeFragment as the bottom child through TabBaseFragment.showFragment.
 */
package org.prilelin.tigers_for_googleplay.ui.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.checkin.HomeFragment;

/**
 * Home tab host. Its child area starts with HomeFragment.
 */
public class HomeTabFragment extends TabBaseFragment {

    private boolean initialized = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_tab, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!initialized) {
            initialized = true;
            // A restored instance skips this step and keeps the child fragments that were restored
            // with it.
            if (savedInstanceState == null) {
                showFragment(new HomeFragment());
            }
        }
    }
}
