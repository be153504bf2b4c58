/*
 * Base adapter that shows a list of D items and keeps a separate list of selected S items.
 * Selection changes refresh the view only when the caller asks. setItems refreshes and then tells
 * the listener.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class TwoTypeListAdapter<S, D> extends AbstractListAdapter<D> {

	protected Context context;
	protected boolean multiSelect;
	protected List<S> selectedItems = new ArrayList<S>(2);
	protected List<D> dataItems = new ArrayList<D>(256);

	public TwoTypeListAdapter(Context context) {
		super();
		this.context = context;
	}

	public List<S> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Null is ignored, and an item already selected is not added twice. The refresh still runs
	 * when requested.
	 */
	public void selectItem(S item, boolean refresh) {
		if (item != null) {
			if (!selectedItems.contains(item)) {
				selectedItems.add(item);
			}
			if (refresh) {
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public void setItems(List<D> items) {
		// The list is kept by reference and may be null; getCount then gives 0 and getItem gives
		// null.
		this.dataItems = items;
		notifyDataSetChanged();
		if (listener != null) {
			listener.onDataChanged(this);
		}
	}
	
	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
		notifyDataSetChanged();
	}

	public void deselectItem(S item, boolean refresh) {
		if (item != null) {
			selectedItems.remove(item);
			if (refresh) {
				notifyDataSetChanged();
			}
		}
	}

	public void clearSelection(boolean refresh) {
		selectedItems.clear();
		if (refresh) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return dataItems != null ? dataItems.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public D getItem(int position) {
		// An out-of-range position gives null instead of an exception.
		return dataItems != null && !dataItems.isEmpty() && position < dataItems.size() && position >= 0 ? dataItems
				.get(position) : null;
	}

	
}
