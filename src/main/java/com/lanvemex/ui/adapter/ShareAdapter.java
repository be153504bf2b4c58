/*
 * Renders ShareItem entries as icon-and-title rows, reusing views through a ViewHolder kept as the
 * row tag; the item list and context come from ItemListAdapter.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huyingcall.youliao.R;

public class ShareAdapter extends ItemListAdapter<ShareItem> {
	public ShareAdapter(Context context) {
		super(context);
	}

	static class ViewHolder {
		private ImageView shareIcon;
		private TextView titleText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_order_ticket_share_item, null);
			// Tagging before the fields are filled works because the tag is this same holder
			// object.
			convertView.setTag(viewHolder);
			viewHolder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_order_ticket_share);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_order_ticket_title);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With an empty list, nothing is bound and the view is returned as it was.
		if (items.size() != 0) {
			ShareItem item = getItem(position);
			if (item != null) {
				// Icon ids of 0 or below are skipped, so a recycled row keeps the previous icon.
				if (item.getIconRes() > 0) {
					viewHolder.shareIcon.setImageResource(item.getIconRes());
				}
				viewHolder.titleText.setText(item.getTitle());
			}
		}
		return convertView;
	}

}
