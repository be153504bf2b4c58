/*
 * Serves a list of pre-built views to a ViewPager. It adds a page's view to the pager when the
 * pager instantiates that page, removes it when the page is destroyed, and logs both calls.
 * getItemPosition always returns POSITION_NONE, so every notifyDataSetChanged makes the pager
 * discard and re-create all of its pages. saveState returns null, so no adapter state is kept when
 * the pager's state is saved.
 */
package com.lanvemex.ui.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvemex.common.AppLogger;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;
    private ViewPager viewPager;

    @Override
    public void destroyItem(View container, int position, Object object) {
        AppLogger.info("ViewPagerAdapter", "destroyItem:" + position);
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object for a page is its view, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        AppLogger.info("ViewPagerAdapter", "instantiateItem:" + position);
        if (viewPager == null) {
            viewPager = (ViewPager) container;
        }
        View view = views.get(position);
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
