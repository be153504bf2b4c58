/*
 * Binds a list of call log entries to rows, each showing number, duration, time of day and a
 * call-type label. A group header appears above the first row of each run of equal detail-time
 * text. One list holds the rows: setItems replaces it and addItemFirst prepends to it, and both
 * call notifyDataSetChanged so getView rebinds. Header visibility is decided per row from the
 * entry just before it, so the result does not depend on the order in which rows are bound.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.DateUtils;
import com.lanvemex.contact2.UCallLog;

import java.util.ArrayList;
import java.util.List;

public class CallLogAdapter extends AbstractListAdapter<UCallLog> {
	private Context context;
	/**
	 * Holds the group of the row before the one being bound. A header shows only when the current
	 * row's group differs from it.
	 */
	private String lastSection;
	private List<UCallLog> items = new ArrayList<>();

	public CallLogAdapter(Context context) {
		super();
		this.context = context;
	}

	public UCallLog getItemAt(int position) {
		return items.get(position);
	}

	/**
	 * Inserting at index 0 shifts every other entry down one. The old first row now has a
	 * predecessor, so its header is decided again on the next bind.
	 */
	public void addItemFirst(UCallLog cl) {
		items.add(0, cl);
		notifyDataSetChanged();
	}

	@Override
	public void setItems(List<UCallLog> items) {
		// A null argument becomes an empty list, so getCount and getView never dereference null. A
		// non-null list is kept by reference, so later changes the caller makes to it show up
		// here.
		this.items = items != null ? items : new ArrayList<UCallLog>();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CallLogViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_callloginfo_item, null);
			holder = new CallLogViewHolder();
			holder.groupLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_calllog_info_group);
			holder.groupNameView = (TextView) convertView
					.findViewById(R.id.tv_calllog_info_group_name);

			holder.numberView = (TextView) convertView
					.findViewById(R.id.tv_calllog_info_number);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.tv_calllog_info_type);
			holder.durationView = (TextView) convertView
					.findViewById(R.id.tv_calllog_info_duration);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_calllog_info_time);
			convertView.setTag(holder);
		} else {
			holder = (CallLogViewHolder) convertView.getTag();
		}
		UCallLog item = items.get(position);
		if (item != null) {
			String section = item.getDetailTimeText();
			// Example: detail-time texts A, A, B give a header at rows 0 and 2 only, because row 1
			// matches row 0 and row 2 does not match row 1.
			UCallLog prev = position > 0 ? items.get(position - 1) : null;
			lastSection = prev != null ? prev.getDetailTimeText() : null;
			// TextUtils.equals counts two nulls as equal, so a row with null text gets no header
			// when the row before it is also null. Row 0 with null text gets none either, since
			// its predecessor text is null.
			if (TextUtils.equals(section, lastSection)) {
				holder.groupLayout.setVisibility(View.GONE);
				// Cleared because a recycled row may still carry another header's text.
				holder.groupNameView.setText("");
			} else {
				lastSection = section;
				holder.groupLayout.setVisibility(View.VISIBLE);
				holder.groupNameView.setText(section);
			}
			String number = item.getNumber();
			holder.numberView.setText(number);
			holder.durationView.setText(item.formatDuration());
			holder.timeView.setText(DateUtils.formatTime(item.getTime(), ":"));
			// Codes 1 to 4 each set a label and a color. Any other value leaves the type view with
			// whatever text and color the recycled row had.
			switch (item.getType()) {
			case 1:
				holder.typeView.setText(R.string.calllog_info_call_directly);
				holder.typeView.setTextColor(context.getResources().getColor(R.color.lanvemex_text_grey));
				break;
			case 2: // 呼入
				holder.typeView.setText(R.string.calllog_info_call_in);
				holder.typeView.setTextColor(context.getResources().getColor(R.color.lanvemex_text_grey));
				break;
			case 3: // 未接
				holder.typeView.setText(R.string.calllog_info_call_miss);
				holder.typeView.setTextColor(context.getResources().getColor(R.color.red));
				break;
			case 4: // 回拨
				holder.typeView.setText(R.string.calllog_info_callback);
				holder.typeView.setTextColor(context.getResources().getColor(R.color.lanvemex_text_grey));
				break;
			}
		}
		return convertView;
	}

	static class CallLogViewHolder {
		/**
		 * 号码
		 */
		TextView numberView;
		/**
		 * 通话类型
		 */
		TextView typeView;
		/**
		 * 通话时长
		 */
		TextView durationView;
		/**
		 * 通话时间
		 */
		TextView timeView;
		/**
		 * 分组
		 */
		RelativeLayout groupLayout;
		/**
		 * 分组名称
		 */
		TextView groupNameView;

	}

}
