/*
 * The adapter itself is passed, so one listener can watch several adapters.
 */
package com.lanvemex.ui.adapter;

import android.widget.BaseAdapter;

/**
 * item数据改变监听器，主要用于通知外部数据的改变 
 */
public interface DataChangedListener {
	public void onDataChanged(BaseAdapter adapter);
}
