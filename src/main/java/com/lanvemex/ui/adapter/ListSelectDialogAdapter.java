/*
 * Shows strings as dialog rows, giving each row a background for its place in the list (only, top,
 * bottom or middle) and setting its text.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huyingcall.youliao.R;

public class ListSelectDialogAdapter extends ItemListAdapter<String> {

    public ListSelectDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. Background and text are set again below on every
        // bind.
        if (convertView == null) { //初始化视图布局
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_dialog_list_select, null);
        }
        // With an empty items list, the row is returned with no text or background set.
        if (items.size() != 0) { //如果列表里有项
            if (items.size() == 1) {        //仅一个项
                convertView.setBackgroundResource(R.drawable.dialog_selector_item_onlyone);
            } else {
                // With 3 items, position 0 gets the top background, 2 the bottom one and 1 the
                // middle one.
                if (position == 0) {        //第一个项
                    convertView.setBackgroundResource(R.drawable.dialog_selector_item_top);
                } else if (position == items.size() - 1) {  //最后一个项
                    convertView.setBackgroundResource(R.drawable.dialog_selector_item_bottom);
                } else {        //中间项
                    convertView.setBackgroundResource(R.drawable.dialog_selector_item);
                }
            }

            TextView subjectText = ((TextView) convertView
                    .findViewById(R.id.custom_list_select));//获取视图中的文本显示区
            // getItem returns a String here, so it can go straight into setText.
            subjectText.setText(getItem(position)); //设置视图中的文本内容
        }
        return convertView;
    }

}
