/*
 * Feeds a list with ad entries. Each row's layout holds two alternative sections, and one of them
 * is shown per item. Callers replace the list through setItems and register one click listener.
 * getView binds each row and stores the item as the tag of every action control, so the shared
 * listener can tell which entry was tapped. Rows are recycled through a view holder kept in the
 * row's tag, so each bind must reset the visibility and text it depends on.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huyingcall.youliao.R;
import com.lanvemex.http.result.AdsContentItem;

import java.util.ArrayList;
import java.util.List;

public class AdsAdapter extends BaseAdapter {

	/**
	 * Starts empty so getCount and getView work before any setItems call; later it is replaced by
	 * reference with the caller's list.
	 */
	private List<AdsContentItem> items = new ArrayList<AdsContentItem>();
	private Context context;
	/**
	 * One listener is shared by all action controls of all rows. It is attached at bind time, so
	 * rows bound before setClickListener keep the old listener until they are rebound.
	 */
	private View.OnClickListener clickListener;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public AdsAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 按指定索引获得广告项
	 * 
	 * @param position
	 *            索引
	 * @return 广告
	 */
	public AdsContentItem getAdsItem(int position) {
		return items.get(position);
	}

	/**
	 * 设置广告项被点击的监听器
	 * 
	 * @param listener
	 */
	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * 设置列表内容
	 * 
	 * @param packages
	 */
	public void setItems(List<AdsContentItem> packages) {
		// A null list keeps the current items, but the view is still told to refresh.
		if (packages != null) {
			items = packages;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getAdsItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change meaning whenever setItems swaps the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdsViewHolder viewHolder;
		// On a row's first use it is inflated and every child is looked up once; later binds reuse
		// the holder stored in the tag.
		if (convertView == null) {
			viewHolder = new AdsViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_recommends_item, null);
			viewHolder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_find_item);
			viewHolder.marginTopView = (View) convertView
					.findViewById(R.id.view_margintop);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.tv_find_item);
			viewHolder.descView = (TextView) convertView
					.findViewById(R.id.tv_find_dec);
			viewHolder.lineView = (View) convertView
					.findViewById(R.id.view_find_line);
			viewHolder.allTopView = (View) convertView
					.findViewById(R.id.view_all_top);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_find_itemicon);
			viewHolder.subItemLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_find_sub_item);
			viewHolder.subItemTitleView = (TextView) convertView
					.findViewById(R.id.tv_find_sub_item);
			viewHolder.subIconView = (ImageView) convertView
					.findViewById(R.id.iv_find_sub_itemicon);
			viewHolder.downloadButton = (Button) convertView
					.findViewById(R.id.btn_app_download);
			viewHolder.installButton = (Button) convertView
					.findViewById(R.id.btn_app_install);
			viewHolder.openButton = (Button) convertView
					.findViewById(R.id.btn_app_open);
			viewHolder.downloadTextView = (TextView) convertView
					.findViewById(R.id.tv_app_download);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AdsViewHolder) convertView.getTag();
		}
		if (!items.isEmpty() && items != null) {
			AdsContentItem item = items.get(position);
			if (item != null) {
				String title = item.getTitle();
				String desc = item.getAdsDesc();
				String imgUrl = item.getImgUrl();
				String appState = item.getAppState();
				// Child items use the compact sub-item section with download, install and open
				// controls; other items use the plain title, description and icon section.
				if (item.isSonItem()) { // 游戏切换下载布局
					viewHolder.allTopView.setVisibility(View.GONE);
					viewHolder.marginTopView.setVisibility(View.GONE);
					viewHolder.lineView.setVisibility(View.VISIBLE);
					// 下载按钮
					viewHolder.downloadButton.setTag(item);
					// Tagging each control with the item lets the one shared listener find the
					// tapped entry from the clicked view.
					viewHolder.downloadButton.setOnClickListener(clickListener);
					// 安装按钮
					viewHolder.installButton.setTag(item);
					viewHolder.installButton.setOnClickListener(clickListener);
					// 打开按钮
					viewHolder.openButton.setTag(item);
					viewHolder.openButton.setOnClickListener(clickListener);
					// 点击游戏按钮
					viewHolder.downloadTextView.setTag(item);
					viewHolder.downloadTextView.setOnClickListener(clickListener);
					// Only one of the two sections is visible, so a recycled row of the other kind
					// is switched over here.
					viewHolder.itemLayout.setVisibility(View.GONE);
					viewHolder.subItemLayout.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(title)) {
						viewHolder.subItemTitleView.setText(title);
					} else {
						// Empty titles clear the text so a recycled row does not keep the previous
						// item's title.
						viewHolder.subItemTitleView.setText("");
					}
					// 设置图标
					if (!TextUtils.isEmpty(imgUrl)) {
						// Glide loads the URL into the recycled icon view; with no URL the default
						// game drawable is set directly.
						Glide.with(context).load(imgUrl).a(R.drawable.icon_game_default).into(viewHolder.subIconView);

					} else {
						viewHolder.subIconView
						.setImageResource(R.drawable.icon_game_default);
					}
					// 设置游戏下载按钮状态
					if (!TextUtils.isEmpty(appState)) {
						// Each state case sets the visibility of all four controls, so a recycled
						// row never keeps a control from its previous item. For example, appState
						// "安装" shows only the install button, labelled with that same state text.
						if ("UNDOWNLOAD".equals(appState)) {
							viewHolder.installButton.setVisibility(View.GONE);
							viewHolder.openButton.setVisibility(View.GONE);
							viewHolder.downloadTextView
									.setVisibility(View.GONE);
							// Before download, the button label comes from the description; an
							// empty description hides the button entirely.
							if (!TextUtils.isEmpty(desc)) {
								viewHolder.downloadButton
										.setVisibility(View.VISIBLE);
								viewHolder.downloadButton.setText(desc);
							} else {
								viewHolder.downloadButton.setText("");
								viewHolder.downloadButton
										.setVisibility(View.GONE);
							}
						} else if ("安装".equals(appState)) {
							viewHolder.downloadButton.setVisibility(View.GONE);
							viewHolder.installButton
									.setVisibility(View.VISIBLE);
							viewHolder.openButton.setVisibility(View.GONE);
							viewHolder.downloadTextView
									.setVisibility(View.GONE);
							viewHolder.installButton.setText(appState);
						} else if ("打开".equals(appState)) {
							viewHolder.downloadButton.setVisibility(View.GONE);
							viewHolder.installButton.setVisibility(View.GONE);
							viewHolder.openButton.setVisibility(View.VISIBLE);
							viewHolder.downloadTextView
									.setVisibility(View.GONE);
							viewHolder.openButton.setText(appState);
						} else if ("下载中...".equals(appState)) {
							viewHolder.downloadButton.setVisibility(View.GONE);
							viewHolder.installButton.setVisibility(View.GONE);
							viewHolder.openButton.setVisibility(View.GONE);
							viewHolder.downloadTextView
									.setVisibility(View.VISIBLE);
							viewHolder.downloadTextView.setText(appState);
						} else {
							// Any other state string hides all four controls.
							viewHolder.downloadButton.setVisibility(View.GONE);
							viewHolder.installButton.setVisibility(View.GONE);
							viewHolder.openButton.setVisibility(View.GONE);
							viewHolder.downloadTextView
									.setVisibility(View.GONE);
						}
					} else {
						// An empty or null state also hides every control.
						viewHolder.downloadButton.setVisibility(View.GONE);
						viewHolder.installButton.setVisibility(View.GONE);
						viewHolder.openButton.setVisibility(View.GONE);
						viewHolder.downloadTextView.setVisibility(View.GONE);
					}
				} else {
					// Plain items restore the top spacing views and hide the divider that child
					// items show.
					viewHolder.allTopView.setVisibility(View.VISIBLE);
					viewHolder.marginTopView.setVisibility(View.VISIBLE);
					viewHolder.lineView.setVisibility(View.GONE);
					viewHolder.itemLayout.setVisibility(View.VISIBLE);
					viewHolder.subItemLayout.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(title)) {
						viewHolder.titleView.setText(title);
					} else {
						viewHolder.titleView.setText("");
					}
					if (!TextUtils.isEmpty(desc)) {
						viewHolder.descView.setText(desc);
					} else {
						viewHolder.descView.setText("");
					}
					// 设置图标
					if (!TextUtils.isEmpty(imgUrl)) {
						// With no URL, the recommend drawable is set directly instead.
						Glide.with(context)
								.load(imgUrl).a(R.drawable.icon_picktime__recommend)
								.into(viewHolder.iconView);
					} else {
						viewHolder.iconView.setImageResource(R.drawable.icon_picktime__recommend);
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the looked-up child views of one inflated row so getView skips findViewById on reuse.
	 */
	static class AdsViewHolder {
		TextView titleView;
		TextView descView;
		ImageView iconView;
		RelativeLayout itemLayout;
		RelativeLayout subItemLayout;
		View marginTopView;
		TextView subItemTitleView;
		TextView downloadTextView;
		Button downloadButton;
		public Button installButton;
		public Button openButton;
		ImageView subIconView;
		View lineView;
		View allTopView;
	}
}
