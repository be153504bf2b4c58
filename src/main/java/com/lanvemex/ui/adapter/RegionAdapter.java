/*
 * A list adapter over AllRegions objects. It keeps a view holder in each row's tag, so every row
 * is inflated and searched only once. Item ids come from each region's own id rather than from its
 * position.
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
import com.lanvemex.bean.AllRegions;

import java.util.List;

public class RegionAdapter extends BaseAdapter{
	private Context context;
	private List<AllRegions> regions;
	private int selectedPosition = -1;
	
	public RegionAdapter(Context context,List<AllRegions> regions){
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
		return regions.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its holder saved as the tag. A reused row gets its holder back
		// from that tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_region, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.layout_region_tv);
			holder.arrowView = (ImageView)convertView.findViewById(R.id.layout_region_arrow);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		AllRegions r = regions.get(position);
		holder.nameView.setText(r.getName());
		// Every region except the one named "海外" shows the arrow. Visibility is set in both
		// branches because recycled rows keep their last value.
		if(!regions.get(position).getName().equals("海外")){
			  holder.arrowView.setVisibility(View.VISIBLE);
		}else{
			holder.arrowView.setVisibility(View.GONE);
		}

		
		return convertView;
	}
	class ViewHolder{
		public TextView nameView;
		public ImageView arrowView;
	}

}
