package com.lanvemex.ui.adapter;

import android.content.Context;

/**
 * List dialog rows whose texts are given as string resources.
 */
public class MenuItemAdapter extends ListSelectDialogAdapter {

    public MenuItemAdapter(Context context) {
        super(context);
    }

    public void addItem(int key, int resId) {
        addItem(key, context.getString(resId));
    }
}
