/*
 * Shows strings as dialog rows, giving each row a background for its place in the list. Items can
 * also be added from string resources.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huyingcall.youliao.R;

/**
 * Dialog list of strings from ItemListAdapter. A mark is shown only on the row at
 * selectedPosition.
 */
public class SingleChoiceDialogAdapter extends ItemListAdapter<String> {

    public SingleChoiceDialogAdapter(Context context) {
        super(context);
    }

    /**
     * The resource id is resolved to text through context, then passed with the key to the
     * inherited addItem.
     */
    public void addItemFromResource(int key, int resId) {
        addItem(key, context.getString(resId));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_dialog_selected_item, null);
        }
        // An empty items list leaves the row without text, background or selection state.
        if (items.size() != 0) {
            if (items.size() == 1) {
                convertView.setBackgroundResource(R.drawable.dialog_selector_item_onlyone);
            } else {
                // With 3 items, position 0 gets the top background, 2 the bottom one and 1 the
                // middle one.
                if (position == 0) {
                    convertView.setBackgroundResource(R.drawable.dialog_selector_item_top);
                } else if (position == items.size() - 1) {
                    convertView.setBackgroundResource(R.drawable.dialog_selector_item_bottom);
                } else {
                    convertView.setBackgroundResource(R.drawable.dialog_selector_item);
                }
            }

            TextView nameText = ((TextView) convertView.findViewById(R.id.tv_item_text));
            nameText.setText(getItem(position));

            View selectedItem = convertView.findViewById(R.id.rb_item_selected);
            // Visibility is set on every bind, so a recycled row cannot keep an old mark.
            selectedItem.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

}
