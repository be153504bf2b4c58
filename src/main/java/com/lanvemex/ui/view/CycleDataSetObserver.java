/*
 * Relays both change and invalidation events from an observed data set to the cycle pager adapter
 * as one notifyDataSetChanged call, so the two events are handled the same way.
 */
package com.lanvemex.ui.view;

import android.database.DataSetObserver;

class CycleDataSetObserver extends DataSetObserver {
    final CycleViewPager.CyclePagerAdapter adapter;
    final CycleViewPager pager;
    
    CycleDataSetObserver(CycleViewPager.CyclePagerAdapter adapter, CycleViewPager pager) {
        this.adapter = adapter;
        this.pager = pager;
    }
    
    @Override
    public void onChanged() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        this.adapter.notifyDataSetChanged();
    }
}
