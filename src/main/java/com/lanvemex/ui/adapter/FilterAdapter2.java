/*
 * Renders DialogItem entries as rows with an optional icon and a title, using ItemListAdapter for
 * storage and lookup.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.ui.view.DialogItem;

public class FilterAdapter2 extends ItemListAdapter<DialogItem> {

	public FilterAdapter2(Context context) {
		super(context);
	}

	public void setItem(int index, DialogItem item) {
		addItem(index, item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView=View.inflate(context, R.layout.adapter_share_list_item, null);
		}
		DialogItem item=getItem(position);
		ImageView iv=(ImageView)convertView.findViewById(R.id.iv_filter_icon);
		// An icon resource of -1 means the item has no icon. The view is hidden explicitly in that
		// case, because a recycled row may still show the previous item's icon.
		if(item.getIconRes()!=-1){
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(item.getIconRes());
		}else{
			iv.setVisibility(View.GONE);
		}
		TextView tv=(TextView)convertView.findViewById(R.id.tv_filter_type);
		tv.setText(item.getTitle());
		
		// The row's tag holds the item id, boxed as a Long.
		convertView.setTag(getItemId(position));
		
		return convertView;
	}

}
