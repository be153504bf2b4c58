/*
 * Switches between tab fragments inside one container. selectTab hides the current fragment, shows
 * or adds the chosen one, and commits the transaction and executes it at once. It then tells the
 * dial tab to show its pad, or enables sliding on the host activity. currentFragment is the only
 * state kept between calls.
 */
package com.lanvemex.common;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanvemex.ui.activity.MainActivity;
import com.lanvemex.ui.fragment.DialFragment;
import com.lanvemex.ui.fragment.TabPageFragment;

import java.util.List;

public class TabSwitcher {

    private FragmentActivity activity;
    private int containerId;
    private List<TabPageFragment> tabFragments;
    private TabPageFragment currentFragment;

    public TabSwitcher(FragmentActivity activity, int containerId, List<TabPageFragment> fragments) {
        this.activity = activity;
        this.containerId = containerId;
        this.tabFragments = fragments;
    }

    public TabPageFragment selectTab(int tabIndex) {

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // An index outside the list throws before any transaction is changed.
        TabPageFragment targetFragment = tabFragments.get(tabIndex);
        // The pause and resume hooks run alongside hide and show, and a newly added fragment gets
        // no onSubPageResume call here. Reselecting the current tab hides, pauses, shows and
        // resumes it within one transaction.
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
            currentFragment.onSubPagePause();
        }
        if (targetFragment.isAdded()) {
            fragmentTransaction.show(targetFragment);
            targetFragment.onSubPageResume();
        } else {
            fragmentTransaction.add(containerId, targetFragment);
        }

        currentFragment = targetFragment;
        // commitAllowingStateLoss lets a switch go through after state is saved, and
        // executePendingTransactions applies it immediately so the fragment is attached before
        // showDialpad runs.
        fragmentTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        // Tabs other than the dial tab require the host to be a MainActivity; any other
        // FragmentActivity throws ClassCastException here.
        if (targetFragment instanceof DialFragment) {
            ((DialFragment) targetFragment).showDialpad(true);
        } else {
            ((MainActivity)activity).setSlideEnabled(true);
        }

        return currentFragment;
    }
}
