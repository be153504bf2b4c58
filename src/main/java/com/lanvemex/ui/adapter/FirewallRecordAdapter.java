/*
 * Lists call records, showing the name (or the number when there is no name), the time text, the
 * duration text and a location looked up from the number. The record list is changed only through
 * setItems, removeRecord and clear, and each of these refreshes the list with
 * notifyDataSetChanged. getItem returns the same CallRecord that getRecord gives for that
 * position.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PhoneAreaLookup;
import com.lanvemex.contact2.CallRecord;

import java.util.ArrayList;
import java.util.List;

public class FirewallRecordAdapter extends
        AbstractListAdapter<CallRecord> {

    /**
     * Starts empty, so the adapter shows no rows until setItems is called.
     */
    private List<CallRecord> records = new ArrayList<CallRecord>();
    private Context context;

    public FirewallRecordAdapter(Context context) {
        this.context = context;
    }

    // Numbers starting with 95013 get no location
    private String formatLocation(String number) {
        // The method always returns a non-null string. An empty number returns "" before any
        // lookup, and an empty or null lookup result is normalised to "".
        String location = "";
        if (TextUtils.isEmpty(number) || number.startsWith("95013")) {
            return location;
        }

        // PhoneAreaLookup is queried on every bind, so each visible row triggers one lookup each
        // time it is drawn.
        location = PhoneAreaLookup.getInstance().getLocation(number);
        if (TextUtils.isEmpty(location)) {
            location = "";
        }

        return location;
    }

    public CallRecord getRecord(int position) {
        return records.get(position);
    }

    /**
     * Empties the current list in place. Because setItems keeps the caller's list by reference,
     * that list is emptied too.
     */
    public void clear() {
        records.clear();
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) matches with CallRecord.equals and removes only the first match. An
     * absent record changes nothing, but the list is still refreshed.
     */
    public void removeRecord(CallRecord record) {
        records.remove(record);
        notifyDataSetChanged();
    }

    @Override
    public void setItems(List<CallRecord> records) {
        // The given list must be non-null. It is stored by reference, not copied, and getCount and
        // getView read it directly afterwards.
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FirewallRecordViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_firewall_record_item, null);
            viewHolder = new FirewallRecordViewHolder();
            viewHolder.phoneView = (TextView) convertView
                    .findViewById(R.id.tv_firewalllog_phone);
            viewHolder.dateView = (TextView) convertView
                    .findViewById(R.id.tv_firewalllog_date);
            viewHolder.addressView = (TextView) convertView
                    .findViewById(R.id.tv_firewalllog_address);
            viewHolder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_firewalllog_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FirewallRecordViewHolder) convertView.getTag();
        }

        // A null record at a position leaves the recycled row's old texts in place.
        CallRecord callRecord = records.get(position);
        if (callRecord != null) {

            // A record with no name falls back to its raw number. For example, an empty name with
            // number 12345 shows 12345.
            if (TextUtils.isEmpty(callRecord.getName())) {
                viewHolder.phoneView.setText(callRecord.getNumber());
            } else {
                viewHolder.phoneView.setText(callRecord.getName());
            }
            viewHolder.dateView.setText(callRecord.getTimeText());
            viewHolder.addressView.setText(formatLocation(callRecord
                    .getNumber()));
            viewHolder.timeView.setText(callRecord.getDurationText());
        }
        return convertView;
    }

    static class FirewallRecordViewHolder {
        TextView phoneView;
        TextView dateView;
        TextView addressView;
        TextView timeView;

    }
}
