/*
 * Lists UserWare entries as rows showing each one's name, expiry date and duration in minutes.
 * setItems replaces the list and then redraws and notifies the inherited listener, if one is set.
 */
package com.lanvemex.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.http.result.UserWare;

import java.util.ArrayList;
import java.util.List;

public class PhoneFeeAdapter extends AbstractListAdapter<UserWare> {

    private Context context;

    /**
     * A single holder field is shared by all rows. Each getView call reassigns it, so it refers
     * only to the row bound last.
     */
    private PhoneFeeViewHolder holder;

    private List<UserWare> wares = new ArrayList<UserWare>();

    public PhoneFeeAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public void setItems(List<UserWare> wares) {
        // The list is stored by reference and must not be null, since getCount calls size() on it.
        this.wares = wares;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onDataChanged(this);
        }
    }

    @Override
    public int getCount() {
        return wares.size();
    }

    @Override
    public Object getItem(int position) {
        return wares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_phone_fee, null);
            holder = new PhoneFeeViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_free_name);
            holder.expireText = (TextView) convertView.findViewById(R.id.tv_expire_time);
            holder.minuteText = (TextView) convertView.findViewById(R.id.tv_free_minute);
            holder.divider = convertView.findViewById(R.id.viewline);
            convertView.setTag(holder);
        } else {
            holder = (PhoneFeeViewHolder) convertView.getTag();
        }
        UserWare ware = wares.get(position);
        holder.nameText.setText(ware.getWareName());
        holder.expireText.setText(ware.getExpiredDate());
        // The duration is shown with a minutes unit suffix. For example, 30 becomes "30分钟".
        holder.minuteText.setText(ware.getWareDuration() + "分钟");
        return convertView;
    }

    private final class PhoneFeeViewHolder {
        TextView nameText;

        TextView expireText;

        TextView minuteText;

        View divider;
    }

}
