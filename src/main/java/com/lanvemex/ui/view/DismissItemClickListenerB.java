/*
 * Passes a tap on a list row inside a custom dialog to an optional listener and then closes the
 * dialog.
 */
package com.lanvemex.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.lanvemex.ui.adapter.ItemListAdapter;

final class DismissItemClickListenerB implements AdapterView.OnItemClickListener {
    final AdapterView.OnItemClickListener itemClickListener;
    final ItemListAdapter adapter;
    final CustomDialog dialog;
    
    DismissItemClickListenerB(AdapterView.OnItemClickListener itemClickListener, ItemListAdapter adapter, CustomDialog dialog) {
        this.itemClickListener = itemClickListener;
        this.adapter = adapter;
        this.dialog = dialog;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The downstream listener gets the adapter's item id, narrowed to int, in place of the row
        // position; the row id is passed as received, and dismissal happens either way.
        if (this.itemClickListener != null)
            this.itemClickListener.onItemClick(adapter, view, (int) this.adapter.getItemId(position), id);
        this.dialog.dismiss();
    }
}
