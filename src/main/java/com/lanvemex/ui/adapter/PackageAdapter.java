/*
 * Lists store packages (Ware), each row showing an image, name, description, price and a hot
 * badge, plus a buy button. Each buy button carries its Ware as a tag and shares one
 * OnClickListener. setBuyClickListener installs that listener, then refreshes so visible rows take
 * it up. setPackages swaps in a whole list. refreshTask, once posted on handler, redraws the list
 * every second.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ImageManager;
import com.lanvemex.contact2.Ware;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示商城的套餐包
 */

public class PackageAdapter extends BaseAdapter {
	private Context context;
	private List<Ware> packages = null;
	/**
	 * Package-visible so CountdownTask can post itself on it; the no-argument Handler binds to the
	 * constructing thread's Looper, so that thread needs one.
	 */
	Handler handler = new Handler();
	/**
	 * Each run re-posts itself one second later before refreshing, so once started it repeats
	 * until removed from handler.
	 */
	private Runnable refreshTask = new CountdownTask(PackageAdapter.this);
	private OnClickListener buyClickListener;
	/**
	 * SimpleDateFormat with day-of-month, hour, minute and second fields separated by colons,
	 * using the default locale and time zone.
	 */
	private SimpleDateFormat timeFormat;

	public PackageAdapter(Context context) {
		this.context = context;
		packages = new ArrayList<Ware>();
		timeFormat = new SimpleDateFormat("dd:HH:mm:ss");
	}

	public void releaseResources() {

	}

	public void setBuyClickListener(OnClickListener buyClickListener) {
		this.buyClickListener = buyClickListener;
		// getView sets the listener on every bind, so this refresh is what hands the new listener
		// to rows already on screen.
		PackageAdapter.this.notifyDataSetChanged();
	}

	/**
	 * viewHolder holder类型内部类，方便优化getView方法
	 */
	private class ViewHolder {
		View topLine;
		TextView nameText;
		TextView descText;
		TextView priceText;
		TextView dayText;
		TextView hourText;
		TextView minuteText;
		TextView secondsText;
		ImageView showImage;
		ImageView hotImage;
		Button buyButton;
	}

	@Override
	public int getCount() {
		return packages.size();
	}

	@Override
	public Object getItem(int position) {
		return packages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The caller's list is kept, not copied; later edits to it show only after another
	 * notifyDataSetChanged.
	 */
	public void setPackages(List<Ware> packages) {
		this.packages = packages;
		PackageAdapter.this.notifyDataSetChanged();
	}

	public void resetState() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_packages_store, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_package_name);
			holder.descText = (TextView) convertView.findViewById(R.id.tv_package_dec);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_rmb);
			holder.buyButton = (Button) convertView.findViewById(R.id.btn_buy);
			holder.showImage = (ImageView) convertView.findViewById(R.id.iv_show);
			holder.hotImage = (ImageView) convertView.findViewById(R.id.iv_hot);
			holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
			holder.hourText = (TextView) convertView.findViewById(R.id.tv_hour);
			holder.minuteText = (TextView) convertView.findViewById(R.id.tv_minute);
			holder.secondsText = (TextView) convertView.findViewById(R.id.tv_seconds);
			holder.topLine = convertView.findViewById(R.id.viewtop);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the first row hides its top line, so lines fall between rows.
		if (position == 0) {
			holder.topLine.setVisibility(View.GONE);
		} else {
			holder.topLine.setVisibility(View.VISIBLE);
		}
		Ware galaxyPackage = packages.get(position);
		// The buy listener reads this tag from the clicked view to know which Ware to buy.
		holder.buyButton.setTag(galaxyPackage);
		holder.buyButton.setOnClickListener(buyClickListener);
		String name = galaxyPackage.getWareName();
		String desc = galaxyPackage.getDesc();
		String imageUrl = galaxyPackage.getImgUrl();
		// An empty image URL leaves what the recycled view showed before.
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageManager.getInstance().displayUrl(context, imageUrl, holder.showImage, R.drawable.img_chat_picture_def, R.drawable.img_chat_picture_def);
		}

		// Missing texts are cleared so a recycled row does not keep the previous package's name or
		// description.
		if (!TextUtils.isEmpty(name)) {
			holder.nameText.setText(name);
		} else {
			holder.nameText.setText("");
		}
		if (!TextUtils.isEmpty(desc)) {
			holder.descText.setText(desc);
		} else {
			holder.descText.setText("");
		}

		// getFee is joined to a fixed prefix by string concatenation, with no number formatting.
		holder.priceText.setText("\uffe5 " + galaxyPackage.getFee());

		// The monthly flag wins over the weekly one when both are set; with neither, INVISIBLE
		// hides the badge but keeps its space.
		if (galaxyPackage.isMonthHot()) {
			holder.hotImage.setVisibility(View.VISIBLE);
			holder.hotImage.setImageResource(R.drawable.icon_hot_sale);
		} else if (galaxyPackage.isWeekHot()) {
			holder.hotImage.setVisibility(View.VISIBLE);
			holder.hotImage.setImageResource(R.drawable.icon_hot_halfsale);
		} else {
			holder.hotImage.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
