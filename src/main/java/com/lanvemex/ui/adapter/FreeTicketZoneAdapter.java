/*
 * Lists strings from ItemListAdapter as rows, each with a check box. Only the row at the inherited
 * selectedPosition is checked. The starting selection is passed to the super constructor.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huyingcall.youliao.R;

public class FreeTicketZoneAdapter extends ItemListAdapter<String> {

    public FreeTicketZoneAdapter(Context context, int initialPosition) {
        super(context, initialPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created when a row is inflated and read back from the tag when a row is
        // recycled.
        FreeTicketZoneViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_free_ticket_zone_item, null);
            viewHolder = new FreeTicketZoneViewHolder();

            viewHolder.areaText = (TextView) convertView.findViewById(R.id.tv_free_ticket_area);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_free_ticket_area);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FreeTicketZoneViewHolder) convertView.getTag();
        }
        // The string is shown as it is.
        String areaCode = getItem(position);

        viewHolder.areaText.setText(areaCode);
        // setChecked runs on every bind, so a recycled row cannot keep a stale check mark. For
        // example, with selectedPosition 2, only position 2 is checked.
        viewHolder.checkBox.setChecked(position == selectedPosition);
        return convertView;
    }

    class FreeTicketZoneViewHolder {
        TextView areaText;

        CheckBox checkBox;

    }

}
