/*
 * Base for typed list adapters, with a change listener that subclasses can notify when data
 * changes.
 */
package com.lanvemex.ui.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbstractListAdapter<D> extends BaseAdapter {
	
	protected DataChangedListener listener;
	
	public void setListener(DataChangedListener listener) {
		this.listener = listener;
	}


    public abstract void setItems(List<D> items);
}
