/*
 * Shows purchasable packages as a single-choice list, where each row has a name, an optional sale
 * badge and a check mark set only on the selected position. setPackages replaces the list and
 * resets the selection to the first row. setSelectedPosition moves the selection and redraws so
 * the check marks follow, and getSelectedPackage returns the ware at the current selection.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.contact2.Ware;

import java.util.ArrayList;
import java.util.List;

public class PackageStoreAdapter extends BaseAdapter {

	private List<Ware> packages = null;
	private Context context;
	/**
	 * Index into packages of the checked row; it starts at 0.
	 */
	private int selectedPosition;

	public PackageStoreAdapter(Context context) {
		super();
		this.context = context;
		packages = new ArrayList<Ware>();
	}

	/**
	 * 获取所选中的套餐
	 * 
	 * @return 选中的套餐，列表为空时返回null
	 */
	public Ware getSelectedPackage() {
		// An empty list yields null; otherwise callers must keep the selected index below
		// getCount.
		if (packages != null && packages.size() > 0) {
			return packages.get(selectedPosition);
		}
		return null;
	}

	/**
	 * 设置所选中的套餐的索引号
	 * 
	 * @param index
	 */
	public void setSelectedPosition(int index) {
		selectedPosition = index;
		notifyDataSetChanged();
	}

	/**
	 * 设置列表内容
	 * 
	 * @param packages
	 */
	public void setPackages(List<Ware> packages) {
		this.packages = packages;
		// A new list always starts with the first package selected.
		selectedPosition = 0;
		notifyDataSetChanged();
	}

	/**
	 * 获得列表长度
	 */
	@Override
	public int getCount() {
		return packages.size();
	}

	/**
	 * 返回对象
	 */
	@Override
	public Object getItem(int position) {
		return packages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PackageViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new PackageViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_yingbi_packagestore, null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_package_name);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_package_img);
			viewHolder.checkView = (CheckedTextView) convertView
					.findViewById(R.id.ctv_package);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PackageViewHolder) convertView.getTag();
		}
		// 根据Id设置内容
		Ware ware = packages.get(position);
		// 设置标签图片
		viewHolder.imageView.setImageDrawable(null);
		if (ware.isMonthHot()) {
			viewHolder.imageView
					.setImageResource(R.drawable.icon_package_hot_sale);
		}
		if (ware.isWeekHot()) {
			viewHolder.imageView
					.setImageResource(R.drawable.icon_package_discount_sale);
		}
		// 设置套餐名称
		String packageName = ware.getWareName();
		viewHolder.nameView.setText(packageName);
		// 设置套餐选中状态
		viewHolder.checkView.setChecked(selectedPosition == position);
		return convertView;
	}

	private class PackageViewHolder {
		TextView nameView;
		ImageView imageView;
		CheckedTextView checkView;
	}
}
