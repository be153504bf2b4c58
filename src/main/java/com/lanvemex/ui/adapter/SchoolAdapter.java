/*
 * Shows a list of school names, one text row per name, and caches a view holder in each row's tag.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huyingcall.youliao.R;

import java.util.ArrayList;
import java.util.List;

public class SchoolAdapter extends BaseAdapter{
	private Context context;
	private List<String> schools=new ArrayList<String>();
	
	public SchoolAdapter(Context c,List<String> s){
		context = c;
		 // A null list is ignored and the empty ArrayList stays in place, so the adapter reports
		 // zero rows instead of failing.
		 if(s!=null){
			schools = s;
		}
	}
	
	@Override
	public int getCount() {
		return schools.size();
	}

	@Override
	public Object getItem(int position) {
		return schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			LayoutInflater inflate = LayoutInflater.from(context);
			convertView = inflate.inflate(R.layout.layout_school, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.layout_school_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The holder is filled on every call, because a reused row still holds the text of an
		// earlier position.
		holder.nameView.setText(schools.get(position));		
		return convertView;
	}
	class ViewHolder{
		TextView nameView;
	}
}
