/*
 * Base adapter over a LinkedHashMap keyed by caller-chosen indexes, where position follows
 * insertion order. getItemId returns the key at a position and getItem returns its value, both by
 * walking the entries. Past the end they give -1 and null.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ItemListAdapter<T> extends BaseAdapter{
	protected int selectedPosition = -1;
	protected LinkedHashMap<Integer, T> items = new LinkedHashMap<>(4);
	protected Context context;

	public ItemListAdapter(Context context) {
		super();
		this.context = context;
	}

	public ItemListAdapter(Context context, int selectedPosition) {
		this(context);
		this.selectedPosition = selectedPosition;
	}

	public void setSelectedPosition(int index) {
		this.selectedPosition = index; 
	}
	
	/**
	 * Reusing a key replaces the value but keeps its original place in the order. No refresh is
	 * triggered.
	 */
	public void addItem(int index, T t) {
		items.put(index, t);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public long getItemId(int position) {
		long id = -1;
		int cnt = 0;
		for (Map.Entry<Integer, T> entry : items.entrySet()) {
			if (cnt++ == position) {
				id = entry.getKey();
				break;
			}
		}
		return id;
	}

	
	@Override
	public T getItem(int position) {
		T item = null;
		int cnt = 0;
		for (Map.Entry<Integer, T> entry : items.entrySet()) {
			if (cnt++ == position) {
				item = entry.getValue();
				break;
			}
		}
		return item;
	}
	
}
