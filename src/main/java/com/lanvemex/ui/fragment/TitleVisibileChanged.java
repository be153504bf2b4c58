package com.lanvemex.ui.fragment;

/**
 * Told by BaseFragment.showTitle when the title bar is shown or hidden.
 */
public interface TitleVisibileChanged {
    void onShowed();

    void onHided();
}
