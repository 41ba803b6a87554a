/*
 * Manages child fragments inside a tab's main_content container. It keeps a list of the canonical
 * class names it uses as tags, bottom first, in the arguments under "fragments". showFragment and
 * replaceFragment swap the shown child, and replaceFragment also clears the list; pushFragment
 * adds a child on the back stack. The two pop methods pop entries, take and reset request and
 * result codes from the popped children's arguments, trim the list, and resume the new top unless
 * a result is pending.
 */
package org.prilelin.tigers_for_googleplay.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.ArrayList;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.BaseFragment;
import org.prilelin.tigers_for_googleplay.ui.checkin.TabChildFragment;
import org.prilelin.tigers_for_googleplay.ui.checkin.TrainSearchFragment;

public class TabBaseFragment extends BaseFragment {

    /**
     * Fragmentのタグを追加
     */
    private void addFragmentTag(Fragment fragment) {
        // Without arguments nothing is recorded. The list is put into the bundle only when it is
        // first created; later calls append to the list the bundle returns.
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<String> fragments = bundle.getStringArrayList("fragments");
            if (fragments == null) {
                fragments = new ArrayList<String>();
                bundle.putStringArrayList("fragments", fragments);
            }
            fragments.add(fragment.getClass().getCanonicalName());
        }
    }

    /**
     * 追加したFragmentのタグの履歴をクリアしてFragmentを置換
     */
    public final void replaceFragment(Fragment fragment) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<String> fragments = bundle.getStringArrayList("fragments");
            if (fragments == null) {
                fragments = new ArrayList<String>();
                bundle.putStringArrayList("fragments", fragments);
            }
            // After clearing, the new fragment's name is the only entry, e.g. [A, B, C] becomes
            // [D]; the back stack itself is not popped here.
            fragments.clear();
        }
        addFragmentTag(fragment);
        FragmentTransaction transaction =
                getChildFragmentManager().beginTransaction().replace(R.id.main_content,
                        fragment, fragment.getClass().getCanonicalName());
        transaction.commit();
        // Runs the commit at once, so the new child can be found by its tag as soon as this call
        // returns.
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Fragment間を置換
     */
    public final void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragment, fragment.getClass().getCanonicalName());
        // Unlike replaceFragment, this appends, so the list grows even though the replaced child
        // leaves the view.
        addFragmentTag(fragment);
        transaction.commit();
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Fragmentをスタックに積んで画面遷移
     */
    public final void pushFragment(Fragment fragment) {
        // Fragmentタグに追加
        addFragmentTag(fragment);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .addToBackStack(fragment.getClass().getCanonicalName());
        // The child is added on top rather than replacing the current one, so the child below
        // stays in place and the entry can be popped later.
        transaction.add(R.id.main_content, fragment, fragment.getClass().getCanonicalName());
        transaction.commit();
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * スタックをすべて取り出して最初のFragmentに戻る
     */
    public final boolean popFragment() {
        boolean isPop = false;
        // -1 and -99 are the nothing-pending values that the children's arguments are reset to
        // below.
        int requestCode = -1;
        int resultCode = -99;
        Log.i("TAB_BASE", "pop fragment: " + getChildFragmentManager().getBackStackEntryCount());
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {

            // Popping the oldest entry inclusively removes every pushed child. popBackStack only
            // queues the pop, so the popped children can still be found by tag below.
            FragmentManager.BackStackEntry entry = getChildFragmentManager().getBackStackEntryAt(0);
            getChildFragmentManager().popBackStack(entry.getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            isPop = true;
        }

        // This part runs even when nothing was popped: with list [Home] and an empty back stack,
        // Home still gets onResume.
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<String> fragments = args.getStringArrayList("fragments");
            // Walks down from the top name until one is left; e.g. [Home, A, B] resets B, then A,
            // and keeps A's codes. The list must exist, and each name must find a
            // TabChildFragment.
            while (fragments.size() > 1) {
                String stackName = fragments.get(fragments.size() - 1);
                TabChildFragment fragment = (TabChildFragment) getChildFragmentManager().findFragmentByTag(stackName);
                Bundle bundle = fragment.getArguments();
                if (bundle != null) {
                    requestCode = bundle.getInt("bkey_request_code", -1);
                    resultCode = bundle.getInt("bkey_result_code", -99);
                    // 消費されずに残っていたらリセットする
                    bundle.putInt("bkey_request_code", -1);
                    bundle.putInt("bkey_result_code", -99);
                }
                fragments.remove(fragments.size() - 1);
            }
            if (fragments.size() > 0) {
                String stackName = fragments.get(fragments.size() - 1);
                TabChildFragment fragment = (TabChildFragment) getChildFragmentManager().findFragmentByTag(stackName);
                // A result is pending only when requestCode > 0 and resultCode is not -99; e.g.
                // codes 5 and -1 skip the reload. Otherwise the new top is resumed by hand.
                if (requestCode <= 0 || resultCode == -99) {
                    // ActivityResultに引き渡すものがないとき常にリロード
                    fragment.onResume();
                }
            }
        }

        return isPop;
    }

    /**
     * Fragmentをスタックから取り出して画面遷移
     */
    public final boolean popFragmentSafely() {
        // Pops one entry only. When one is popped, the top name's codes are read and reset, the
        // name is dropped, and the new top is reloaded unless a result is pending.
        boolean isPop = false;
        int requestCode = -1;
        int resultCode = -99;
        Log.i("TAB_BASE", "pop fragment: " + getChildFragmentManager().getBackStackEntryCount());
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            isPop = true;
        }

        Bundle args = getArguments();
        // Unlike popFragment, the list is left alone when the back stack was empty.
        if (isPop && args != null) {
            ArrayList<String> fragments = args.getStringArrayList("fragments");
            if (fragments.size() > 0) {
                String stackName = fragments.get(fragments.size() - 1);
                TabChildFragment fragment = (TabChildFragment) getChildFragmentManager().findFragmentByTag(stackName);
                Bundle bundle = fragment.getArguments();
                if (bundle != null) {
                    requestCode = bundle.getInt("bkey_request_code", -1);
                    resultCode = bundle.getInt("bkey_result_code", -99);
                    // 消費されずに残っていたらリセットする
                    bundle.putInt("bkey_request_code", -1);
                    bundle.putInt("bkey_result_code", -99);
                }
                fragments.remove(fragments.size() - 1);
            }
            // e.g. [Home, A, B]: B's codes are read and reset, B is dropped, and A is then resumed
            // unless B held a pending result.
            if (fragments.size() > 0) {
                String stackName = fragments.get(fragments.size() - 1);
                TabChildFragment fragment = (TabChildFragment) getChildFragmentManager().findFragmentByTag(stackName);
                if (requestCode <= 0 || resultCode == -99) {
                    // A NullPointerException here, from a name that no longer finds a child or
                    // from inside onResume, is printed and ignored.
                    try {
                        // ActivityResultに引き渡すものがないとき常にリロード
                        fragment.onResume();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return isPop;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Fragment fragment = null;

        // Only the camera request code is routed, to the child found by its canonical class name,
        // which is the tag these methods give it. Every code, routed or not, also goes to super.
        switch (requestCode) {
            case TrainSearchFragment.REQUEST_CODE_CAMERA:
                fragment = getChildFragmentManager().findFragmentByTag(TrainSearchFragment.class.getCanonicalName());
                break;
        }

        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

}
