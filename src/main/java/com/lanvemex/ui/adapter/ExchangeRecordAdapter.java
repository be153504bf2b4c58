/*
 * Shows a user's exchange records as rows of name, expiry date and minutes, rebinding recycled
 * rows through a view holder. The record list comes by reference from the constructor or
 * setRecords.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.http.result.UserExchangeRecord;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {

	/**
	 * The empty default keeps getCount at zero when the constructor receives null.
	 */
	private List<UserExchangeRecord> records = new ArrayList<UserExchangeRecord>(
			0);
	private Context context;

	public ExchangeRecordAdapter(List<UserExchangeRecord> records,
			Context context) {
		super();
		if (records != null) {
			this.records = records;
		}
		this.context = context;
	}

	/**
	 * A null list is ignored and, unlike a real list, triggers no refresh.
	 */
	public void setRecords(List<UserExchangeRecord> records) {
		if (records != null) {
			this.records = records;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExchangeViewHolder holder;
		// Each row is inflated once; recycled rows reuse the holder stored as their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_phone_fee,
					null);
			holder = new ExchangeViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_free_name);
			holder.expireView = (TextView) convertView
					.findViewById(R.id.tv_expire_time);
			holder.minuteView = (TextView) convertView
					.findViewById(R.id.tv_free_minute);
			convertView.setTag(holder);
		} else {
			holder = (ExchangeViewHolder) convertView.getTag();
		}

		UserExchangeRecord record = records.get(position);
		holder.nameView.setText(record.getName());
		holder.expireView.setText(record.getExpiredate());
		// The duration is appended with a minutes suffix, so 30 becomes "30分钟".
		holder.minuteView.setText(record.getDuration() + "分钟");

		return convertView;
	}

	class ExchangeViewHolder {
		TextView nameView;
		TextView expireView;
		TextView minuteView;
	}
}
