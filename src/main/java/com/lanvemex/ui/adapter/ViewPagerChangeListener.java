/*
 * An OnPageChangeListener with empty callbacks, so a subclass needs to override only the callbacks
 * it uses.
 */
package com.lanvemex.ui.adapter;

import android.support.v4.view.ViewPager;

public class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
