/*
 * Lists the user's wares as name and expiry rows, separated by divider lines except after the last
 * row. setWares swaps the list and refreshes, and getView rebinds recycled rows through a holder
 * stored in each row's tag.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.contact2.Ware;
import com.lanvemex.http.result.UserWare;

import java.util.ArrayList;
import java.util.List;

public class PackageAdapter2 extends BaseAdapter {

	private List<UserWare> wares = new ArrayList<UserWare>();
	private Context context;

	public PackageAdapter2(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The list is kept by reference and must not be null, because getCount and getView call it
	 * directly.
	 */
	public void setWares(List<UserWare> wares) {
		this.wares = wares;
		notifyDataSetChanged();
	}

	/**
	 * Returns the element as a Ware, so UserWare must be a subtype of Ware.
	 */
	public Ware getWare(int index) {
		return wares.get(index);
	}

	/**
	 * 获得列表长度
	 */
	@Override
	public int getCount() {
		return wares.size();
	}

	@Override
	public Object getItem(int position) {
		return getWare(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WareViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new WareViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_unlimited_package_item, null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_package_name);
			viewHolder.expireView = (TextView) convertView
					.findViewById(R.id.tv_package_timeremaining);
			viewHolder.lineView = convertView.findViewById(R.id.viewline);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WareViewHolder) convertView.getTag();
		}
		if (!wares.isEmpty()) {
		    // The last row's divider is made invisible rather than gone, so it still takes its
		    // space; with three wares, only position 2 hides it.
		    if (position == getCount() - 1) {
		    	viewHolder.lineView.setVisibility(View.INVISIBLE);
		    } else {
		    	viewHolder.lineView.setVisibility(View.VISIBLE);
		    }
			UserWare ware = wares.get(position);
			if (ware != null) {
				String name = ware.getWareName();
				// 设置免费套餐的距离过期日期
				String month = ware.getWareExpiredate2();
				// Missing names clear the text so a recycled row does not show the previous ware's
				// name.
				if (!TextUtils.isEmpty(name)) {
					viewHolder.nameView.setText(name);
				} else {
					viewHolder.nameView.setText("");
				}
				// The expiry comes from getWareExpiredate2 and is shown after a valid-until
				// prefix.
				viewHolder.expireView.setText("有效期至：" + month);
			}
		}
		return convertView;
	}

	static class WareViewHolder {
		private TextView nameView;
		private TextView expireView;
		View lineView;
	}
}
