/*
 * Shows plain region-name strings in the same row layout that the region list uses, with a holder
 * kept in each row's tag. Item ids are simply the row positions.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huyingcall.youliao.R;

import java.util.List;

public class StringRegionAdapter extends BaseAdapter{
	private Context context;
	private List<String> regions;
	private int selectedPosition = -1;
	
	public StringRegionAdapter(Context context,List<String> regions){
		this.context = context;
		this.regions = regions;
	}
	/**
	 * Stores the position and asks the list to redraw.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return regions.size();
	}

	@Override
	public Object getItem(int position) {
		return regions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is passed in. The holder caches both the
		// name view and the arrow view.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_region, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.layout_region_tv);
			holder.arrowView = (ImageView)convertView.findViewById(R.id.layout_region_arrow);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Only the name is written here; the arrow view keeps whatever visibility the layout gives
		// it.
		String r = regions.get(position);
		holder.nameView.setText(r);

		
		return convertView;
	}
	class ViewHolder{
		public TextView nameView;
		public ImageView arrowView;
	}

}
