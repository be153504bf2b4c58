/*
 * Shows pre-built TabPageFragment pages in a ViewPager. Each fragment is added to the
 * FragmentManager the first time its page is needed, and then its view is placed directly into the
 * pager container. The object returned to the pager is the fragment's view, which isViewFromObject
 * compares by identity. destroyItem only removes that view from the container and leaves the
 * fragment added, so returning to a page puts the same view back.
 */
package com.lanvemex.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanvemex.ui.fragment.TabPageFragment;

import java.util.List;

public class TabViewPagerAdapter extends PagerAdapter {
    private List<TabPageFragment> pages;
    private FragmentManager fragmentManager;

    public TabViewPagerAdapter(FragmentManager fragmentManager, List<TabPageFragment> pages) {
        this.fragmentManager = fragmentManager;
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment itself is not removed or detached, so its view and state survive and
        // instantiateItem can put that view back in place later.
        container.removeView(pages.get(position).getView());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = pages.get(position);
        // Attach the fragment first so that it creates its view
        if (!page.isAdded()) {
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            transaction.add(page, page.getClass().getSimpleName());
            // commitAllowingStateLoss lets the add go through even when it happens after the
            // activity state has been saved.
            transaction.commitAllowingStateLoss();
            // Runs the add synchronously, so page.getView() below is already non-null instead of
            // waiting for the next main-loop pass.
            fragmentManager.executePendingTransactions();
        }
        // A view that is still attached is not added again; addView throws IllegalStateException
        // for a child that already has a parent.
        if (page.getView().getParent() == null) {
            container.addView(page.getView());
        }
        return page.getView();
    }
}
