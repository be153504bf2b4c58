/*
 * Renders DialogItem entries as filter rows, each with an optional icon, a title and a divider.
 * The divider is hidden on the last row. The item list and context come from ItemListAdapter.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.ui.view.DialogItem;

/**
 * 筛选Item的适配器
 */

public class FilterAdapter extends ItemListAdapter<DialogItem> {

	public FilterAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_filter_item, null);
		}

		DialogItem item = getItem(position);

		ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_filter_icon);
		// An icon resource of -1 hides the icon view as GONE, so it takes no layout space.
		if (item.getIconRes() != -1) {
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(item.getIconRes());
		} else {
			iconView.setVisibility(View.GONE);
		}
		TextView filterType = (TextView) convertView.findViewById(R.id.tv_filter_type);
		filterType.setText(item.getTitle());
		View line = convertView.findViewById(R.id.view_filter_line);
		// This is rechecked against items.size() on every bind, so a recycled view that was once
		// the last row gets its divider back.
		if (position == items.size() - 1) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
		// The tag holds the row id rather than a holder, so the views are looked up again on each
		// call.
		convertView.setTag(getItemId(position));
		return convertView;
	}
}
