/*
 * Renders DialogItem entries for an exit dialog, using the item list and context held by
 * ItemListAdapter. Each row shows the item's title, plus an icon and a description only when the
 * item supplies them. Recycled rows reuse a cached holder.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.ui.view.DialogItem;

public class ExitDialogItemAdapter extends ItemListAdapter<DialogItem>
{

	public ExitDialogItemAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DialogItemViewHolder holder;
		if (convertView == null)
		{
			holder = new DialogItemViewHolder();
			// The holder is set as the tag before its views are looked up; because it is the same
			// object, the filled-in fields are still reachable later through getTag.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_exit_dialog_selected_item, null);
			convertView.setTag(holder);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_dialog_icon);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_dialog_item_desc);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_dialog_item_title);
		} else
		{
			holder = (DialogItemViewHolder) convertView.getTag();
		}
		// With no items, the row is returned without binding and keeps whatever a recycled view
		// last showed.
		if (items.size() != 0)
		{
			DialogItem item = getItem(position);
			if (item != null)
			{
				// An icon resource of -1 means the item has no icon, so the view is hidden.
				if (item.getIconRes() != -1)
				{
					holder.iconView.setImageResource(item.getIconRes());
					holder.iconView.setVisibility(View.VISIBLE);
				} else
				{
					holder.iconView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(item.getDescription()))
				{
					holder.descView.setVisibility(View.VISIBLE);
					holder.descView.setText(item.getDescription());
				} else
				{
					holder.descView.setVisibility(View.GONE);
				}
				holder.titleView.setText(item.getTitle());
			}
		}
		return convertView;
	}

	static class DialogItemViewHolder
	{
		ImageView iconView;
		TextView titleView;
		TextView descView;
	}

}
