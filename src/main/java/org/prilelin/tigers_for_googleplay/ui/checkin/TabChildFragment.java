/*
 * Base for fragments shown inside a TabBaseFragment. It forwards replace, push and pop requests to
 * that parent and reads the parent's "fragments" argument list, whose last entry stands for the
 * child on top. Each method casts or reads getParentFragment(), so calls are only valid while the
 * fragment is attached under a TabBaseFragment.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.ArrayList;

import org.prilelin.tigers_for_googleplay.ui.BaseFragment;
import org.prilelin.tigers_for_googleplay.ui.tab.TabBaseFragment;

/**
 * タブ内の子Fragment共通
 */
public class TabChildFragment extends BaseFragment {
	/** 子Fragmentを表示 */
    protected final void replaceChildFragment(final Fragment fragment) {
        ((TabBaseFragment)getParentFragment()).replaceFragment(fragment);
    }

    /**
     * Calls pushFragment, whereas replaceChildFragment above calls replaceFragment.
     */
    protected final void pushChildFragment(final Fragment fragment) {
        ((TabBaseFragment)getParentFragment()).pushFragment(fragment);
    }

    /**
     * A request code above 0 together with a set result code pops the parent's child back stack
     * directly and trims the "fragments" list; any other case, including missing arguments, goes
     * through popFragmentSafely.
     */
    protected final void popChildFragment() {
        final Bundle arg = getArguments();

        // The defaults are -1 for no request and -99 for no result. For example, request 3 with no
        // result code still takes the plain popFragmentSafely path.
        final int request;
        final int result;
        if (arg != null) {
            request = arg.getInt("bkey_request_code", -1);
            result = arg.getInt("bkey_result_code", -99);
        } else {
            request = -1;
            result = 0;
        }
        if (request > 0 && result != -99) {
            final TabBaseFragment baseFragment = ((TabBaseFragment)getParentFragment());
            Log.i("TAB_BASE", "pop fragment: " + baseFragment.getChildFragmentManager().getBackStackEntryCount());
            if (baseFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                baseFragment.getChildFragmentManager().popBackStack();
            }

            final Bundle parentArg = baseFragment.getArguments();
            if (parentArg != null) {
                // The last name is dropped from this list, and the entry before it, if there is
                // one, is looked up as a tag in the parent's child fragment manager.
                final ArrayList<String> removeList = parentArg.getStringArrayList("fragments");
                if (removeList.size() > 0) {
                    removeList.remove(removeList.size() - 1);
                }
                if (removeList.size() > 0) {
                    final String tag = removeList.get(removeList.size() - 1);
                    final Fragment f = baseFragment.getChildFragmentManager().findFragmentByTag(tag);

                    if (request > 0) {
                        if (f != null && f instanceof TabChildFragment ){
                        }
                    } else {
                        f.onResume();
                    }
                }
            }

        } else {
            ((TabBaseFragment)getParentFragment()).popFragmentSafely();
        }
    }

    /**
     * <p>最上位のFragmentかどうか確認</p>
     */
    public final boolean isTopFragment() {
        final boolean result;

        final Bundle parentArg = getParentFragment().getArguments();
        if (parentArg != null) {
            final ArrayList<String> removeList = parentArg.getStringArrayList("fragments");
            // Returns true for an empty list or when the last entry equals this class's canonical
            // name. A list ending in another fragment's name gives false, and missing parent
            // arguments count as top.
            result = removeList.size() <= 0 || getClass().getCanonicalName().equals(removeList.get(removeList.size() - 1));
        } else {
            result = true;
        }
        return result;
    }
}
