package com.lanvemex.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager whose pages wrap around: the given adapter's pages repeat without end.
 */
public class CycleViewPager extends ViewPager {

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new CyclePagerAdapter(adapter));
    }

    /** Maps the endless page numbers onto the wrapped adapter and follows its changes. */
    class CyclePagerAdapter extends PagerAdapter {
        final PagerAdapter adapter;

        CyclePagerAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new CycleDataSetObserver(this, CycleViewPager.this));
        }

        @Override
        public int getCount() {
            return adapter.getCount() <= 1 ? adapter.getCount() : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, position % adapter.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, position % adapter.getCount(), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, position % adapter.getCount(), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }
    }
}
