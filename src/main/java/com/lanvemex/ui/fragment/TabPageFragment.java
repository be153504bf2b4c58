package com.lanvemex.ui.fragment;

/**
 * Base of the four main tabs. TabSwitcher hides and shows the pages instead of removing them, and
 * tells them through onSubPagePause/onSubPageResume; MainActivity offers them the back key first.
 */
public abstract class TabPageFragment extends BaseFragment {
    /** Returns true when the page consumed the back key. */
    public abstract boolean onBackKeyDown();

    public abstract void onSubPageResume();

    public abstract void onSubPagePause();
}
