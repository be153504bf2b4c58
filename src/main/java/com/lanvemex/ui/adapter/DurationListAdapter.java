/*
 * Shows a list of UserDurationTrans records, each row giving the record's source, date obtained,
 * expiry date and duration in minutes. setItems replaces the backing list (null becomes an empty
 * list), while addDurations appends to it. Both notify observers and the optional listener after
 * the change. getView inflates or recycles a row and fills it through a view holder.
 */
package com.lanvemex.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.http.result.UserDurationTrans;

import java.util.ArrayList;
import java.util.List;

public class DurationListAdapter extends AbstractListAdapter<UserDurationTrans>
{

	/**
	 * A field reused across getView calls; it only holds the holder of the row currently being
	 * bound.
	 */
	private DurationViewHolder holder;
	/**
	 * Starts empty so getCount works before any items are set.
	 */
	private List<UserDurationTrans> durations = new ArrayList<UserDurationTrans>(1);

	private Context context;

	public DurationListAdapter(Activity activity)
	{
		context = activity;
	}

	/**
	 * Null or empty lists are ignored entirely, so no change notification is sent. Items are
	 * otherwise appended in place to whatever list is currently stored.
	 */
	public void addDurations(ArrayList<UserDurationTrans> list)
	{
		if (list != null && !list.isEmpty())
		{
			durations.addAll(list);
			notifyDataSetChanged();
			if (listener != null)
			{
				listener.onDataChanged(this);
			}
		}
	}

	@Override
	public void setItems(List<UserDurationTrans> items)
	{
		if (items == null)
			durations = new ArrayList<UserDurationTrans>(0);
		else
			durations = items;
		notifyDataSetChanged();
		if (listener != null)
		{
			listener.onDataChanged(this);
		}
	}

	@Override
	public int getCount()
	{
		return durations.size();
	}

	@Override
	public Object getItem(int position)
	{
		// No range check is made; a position outside the list throws IndexOutOfBoundsException.
		return durations.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_durationitem_dec, null);
			holder = new DurationViewHolder();
			holder.sourceView = (TextView) convertView.findViewById(R.id.tv_gain_way);
			holder.expireTimeView = (TextView) convertView.findViewById(R.id.tv_expire_time);
			holder.freeMinuteView = (TextView) convertView.findViewById(R.id.tv_free_minute);
			holder.gainTimeView = (TextView) convertView.findViewById(R.id.tv_gain_time);
			convertView.setTag(holder);

		} else
		{
			holder = (DurationViewHolder) convertView.getTag();
		}

		UserDurationTrans duration = durations.get(position);
		holder.sourceView.setText(duration.getSource());
		holder.expireTimeView.setText(duration.getExpiredDate());
		holder.gainTimeView.setText(duration.getGetDate());
		// The duration value is shown with a minute suffix appended.
		holder.freeMinuteView.setText(duration.getDuration() + "分钟");
		return convertView;
	}

	private final class DurationViewHolder
	{
		TextView sourceView;
		TextView gainTimeView;
		TextView expireTimeView;
		TextView freeMinuteView;
	}

}
