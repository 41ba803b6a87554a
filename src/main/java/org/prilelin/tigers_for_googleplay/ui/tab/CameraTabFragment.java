package org.prilelin.tigers_for_googleplay.ui.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.checkin.TrainSearchFragment;

/**
 * Camera tab host. Its child area starts with TrainSearchFragment.
 */
public class CameraTabFragment extends TabBaseFragment {

    private boolean initialized = false;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_tab, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Guards against replacing the child stack when onActivityCreated runs again on this
        // instance. A restored instance keeps its restored child stack.
        if (!initialized) {
            initialized = true;
            if (savedInstanceState == null) {
                showFragment(new TrainSearchFragment());
            }
        }
    }
}
