/*
 * Binds recommended items into rows that combine a full layout for parent items and a compact sub
 * layout for son items. A son row carries four app action controls: download, install and open
 * buttons and a downloading text. The item's appState decides which one, if any, is visible. Every
 * control is tagged with its item and wired to the single listener from setClickListener, so the
 * listener can read the item from the clicked view's tag. setItems replaces the list by reference
 * and refreshes the list view.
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

public class RecommendAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until setItems supplies data.
     */
    private List<AdsContentItem> items = new ArrayList<AdsContentItem>();
    private Context context;
    private View.OnClickListener clickListener;

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    public AdsContentItem getAdsItem(int position) {
        return items.get(position);
    }

    /**
     * The listener is attached during binding, so rows bound before this call get the previous
     * value, possibly null.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null argument keeps the current list, but notifyDataSetChanged still runs and redraws the
     * existing rows.
     */
    public void setItems(List<AdsContentItem> items) {
        if (items != null) {
            this.items = items;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder viewHolder = null;
        // The holder is built once per inflated row and reused through the view's tag, covering
        // the views of both layouts.
        if (convertView == null) {
            viewHolder = new RecommendViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_callpage_recommends_item, null);

            viewHolder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_find_item);
            viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_find_item);
            viewHolder.descView = (TextView) convertView
                    .findViewById(R.id.tv_find_dec);
            viewHolder.lineView = convertView.findViewById(R.id.view_find_line);
            viewHolder.marginTopView = convertView
                    .findViewById(R.id.view_all_top);
            viewHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.iv_find_itemicon);

            viewHolder.subItemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_find_sub_item);
            viewHolder.subTitleView = (TextView) convertView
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
            viewHolder = (RecommendViewHolder) convertView.getTag();
        }
        // An empty list returns the row unbound, and a null element leaves it as last bound.
        if (!items.isEmpty() && items != null) {
            AdsContentItem item = items.get(position);
            if (item != null) {
                String title = item.getTitle();
                String adsDesc = item.getAdsDesc();
                String imgUrl = item.getImgUrl();
                String appState = item.getAppState();
                if (item.isSonItem()) {
                    viewHolder.marginTopView.setVisibility(View.GONE);
                    viewHolder.lineView.setVisibility(View.VISIBLE);

                    // Tags and listeners are reset on every bind, so a recycled row's controls
                    // point at the current item. For example, a view first used for position 0 and
                    // reused at position 3 reports position 3's item when clicked.
                    viewHolder.downloadButton.setTag(item);
                    viewHolder.downloadButton.setOnClickListener(clickListener);
                    viewHolder.installButton.setTag(item);
                    viewHolder.installButton.setOnClickListener(clickListener);
                    viewHolder.openButton.setTag(item);
                    viewHolder.openButton.setOnClickListener(clickListener);
                    viewHolder.downloadTextView.setTag(item);
                    viewHolder.downloadTextView
                            .setOnClickListener(clickListener);
                    // The son branch hides the full layout and shows the sub layout; the parent
                    // branch below does the reverse.
                    viewHolder.itemLayout.setVisibility(View.GONE);
                    viewHolder.subItemLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(title)) {
                        viewHolder.subTitleView.setText(title);
                    } else {
                        viewHolder.subTitleView.setText("");
                    }
                    // When there is no image URL, the default game icon is set directly instead of
                    // being loaded by Glide.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        Glide.with(context).load(imgUrl).a(R.drawable.icon_game_default).into(viewHolder.subIconView);
                    } else {
                        viewHolder.subIconView
                                .setImageResource(R.drawable.icon_game_default);
                    }

                    // Show the action matching the app's download state
                    if (!TextUtils.isEmpty(appState)) {
                        // In the UNDOWNLOAD state, adsDesc becomes the download button's label.
                        // With an empty adsDesc, the button is hidden too, so the row shows no
                        // action control at all.
                        if ("UNDOWNLOAD".equals(appState)) {
                            viewHolder.installButton.setVisibility(View.GONE);
                            viewHolder.openButton.setVisibility(View.GONE);
                            viewHolder.downloadTextView
                                    .setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(adsDesc)) {
                                viewHolder.downloadButton
                                        .setVisibility(View.VISIBLE);
                                viewHolder.downloadButton.setText(adsDesc);
                            } else {
                                viewHolder.downloadButton.setText("");
                                viewHolder.downloadButton
                                        .setVisibility(View.GONE);
                            }

                        } else if ("安装".equals(appState)) {
                            viewHolder.downloadButton.setVisibility(View.GONE);
                            viewHolder.installButton.setVisibility(View.VISIBLE);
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
                            viewHolder.downloadButton.setVisibility(View.GONE);
                            viewHolder.installButton.setVisibility(View.GONE);
                            viewHolder.openButton.setVisibility(View.GONE);
                            viewHolder.downloadTextView.setVisibility(View.GONE);

                        }
                    } else {
                        // An empty or null appState is treated the same as an unknown one, and
                        // every control is hidden.
                        viewHolder.downloadButton.setVisibility(View.GONE);
                        viewHolder.installButton.setVisibility(View.GONE);
                        viewHolder.openButton.setVisibility(View.GONE);
                        viewHolder.downloadTextView.setVisibility(View.GONE);
                    }

                } else {
                    // Parent rows do not change the action controls' tags, listeners or
                    // visibility; only the layout switch and the text and icon are rebound.
                    viewHolder.marginTopView.setVisibility(View.VISIBLE);
                    viewHolder.lineView.setVisibility(View.GONE);
                    viewHolder.itemLayout.setVisibility(View.VISIBLE);
                    viewHolder.subItemLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(title)) {
                        viewHolder.titleView.setText(title);
                    } else {
                        viewHolder.titleView.setText("");
                    }

                    if (!TextUtils.isEmpty(adsDesc)) {
                        viewHolder.descView.setText(adsDesc);
                    } else {
                        viewHolder.descView.setText("");
                    }

                    // Parent items use a different default icon from son items when there is no
                    // URL or while Glide is loading.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        Glide.with(context).load(imgUrl).a(R.drawable.icon_picktime__recommend).into(viewHolder.iconView);
                    } else {
                        viewHolder.iconView
                                .setImageResource(R.drawable.icon_picktime__recommend);
                    }

                }
            }
        }

        return convertView;
    }

    /**
     * Holds the views of both layouts plus the four action controls so that each bind avoids
     * looking them up again.
     */
    static class RecommendViewHolder {
        RelativeLayout itemLayout;
        TextView titleView;
        TextView descView;
        View lineView;
        ImageView iconView;
        View marginTopView;

        RelativeLayout subItemLayout;
        TextView subTitleView;
        ImageView subIconView;
        Button downloadButton;
        Button installButton;
        Button openButton;
        TextView downloadTextView;
    }
}
