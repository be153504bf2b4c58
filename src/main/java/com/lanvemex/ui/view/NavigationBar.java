package com.lanvemex.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.huyingcall.youliao.R;

/**
 * The four-tab bar at the bottom of the main screen: messages, dial pad, contacts and find. A tap
 * marks its tab selected and reports the tab's index.
 */
public class NavigationBar implements View.OnClickListener {
    private static final int[] TAB_IDS = {R.id.iv_navigationbar_chatlist, R.id.iv_navigationbar_dialpad,
            R.id.iv_navigationbar_contact, R.id.iv_navigationbar_setting};
    private final View view;
    private final View[] tabs = new View[TAB_IDS.length];
    private NavigationTabListener tabListener;

    public interface NavigationTabListener {
        void onTabSelected(int position);
    }

    public NavigationBar(Activity activity) {
        view = View.inflate(activity, R.layout.layout_navigation_bar, null);
    }

    public View getView() {
        return view;
    }

    /** Finds the tabs and selects the first one. */
    public void init() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = view.findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
        select(0);
    }

    public void setTabListener(NavigationTabListener listener) {
        this.tabListener = listener;
    }

    /** Sets the icon of the dial pad tab, which shows the pad or the keyboard state. */
    public void setTabIcon(int resId) {
        ((ImageView) view.findViewById(R.id.iv_navigationbar_dialpad)).setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v != null && v.getId() == TAB_IDS[i]) {
                select(i);
                if (tabListener != null)
                    tabListener.onTabSelected(i);
            }
        }
    }

    private void select(int index) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null)
                tabs[i].setSelected(i == index);
        }
    }
}
