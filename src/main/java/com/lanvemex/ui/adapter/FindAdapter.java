/*
 * Binds AdsContentItem entries to rows that hold two alternative layouts in one inflated view. Son
 * items show the compact sub layout with a separator line. Other items show the full layout with a
 * top margin. The unused half is hidden. Text falls back to empty strings when absent. Images are
 * loaded by Glide from URLs, and a view is hidden or made invisible when its URL is empty. In the
 * full layout, a tip icon is shown or hidden according to a recommend key checked in
 * AppStateCache. The list from the constructor is used as is, with no setter to replace it.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huyingcall.youliao.R;
import com.lanvemex.data.AppStateCache;
import com.lanvemex.http.result.AdsContentItem;

import java.util.ArrayList;
import java.util.List;

public class FindAdapter extends BaseAdapter {
    /**
     * This empty default is kept when the constructor receives null, so getCount returns 0 instead
     * of failing.
     */
    private List<AdsContentItem> items = new ArrayList<AdsContentItem>();
    private Context context;

    public FindAdapter(Context context, List<AdsContentItem> items) {
        this.context = context;
        if (items != null) {
            this.items = items;
        }
    }

    /**
     * getItem delegates here. A position outside 0..size-1 throws IndexOutOfBoundsException from
     * List.get.
     */
    public AdsContentItem getAdsItem(int position) {
        return items.get(position);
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
        FindViewHolder viewHolder = null;
        // Every view of both layouts is looked up once per inflated row. A recycled row may later
        // be bound to either a son item or a parent item, so all of them are needed.
        if (convertView == null) {
            viewHolder = new FindViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_find, null);
            viewHolder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_find_item);
            viewHolder.marginTopView = convertView.findViewById(R.id.view_margintop);
            viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_find_item);
           
            viewHolder.descView = (TextView) convertView
                    .findViewById(R.id.tv_find_dec);
            viewHolder.lineView = convertView.findViewById(R.id.view_find_line);
            viewHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.iv_find_itemicon);
            viewHolder.gameLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_game);
            viewHolder.tipView = (ImageView) convertView
                    .findViewById(R.id.iv_tip);
            
            viewHolder.gameTipView = (ImageView) convertView
                    .findViewById(R.id.iv_gameitem_tip);
            viewHolder.leftTipView = (ImageView) convertView
                    .findViewById(R.id.iv_left_tip);
            viewHolder.subItemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_find_sub_item);
            viewHolder.subTitleView = (TextView) convertView
                    .findViewById(R.id.tv_find_sub_item);
            viewHolder.subDescView = (TextView) convertView
                    .findViewById(R.id.tv_sub_dec);
            viewHolder.subIconView = (ImageView) convertView
                    .findViewById(R.id.iv_find_sub_itemicon);
            viewHolder.subTipView = (ImageView) convertView
                    .findViewById(R.id.iv_find_sub_tip);
            viewHolder.subLineView = convertView.findViewById(R.id.view_find_sub_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FindViewHolder) convertView.getTag();
        }
        // A null element in the list leaves the row exactly as it was last bound.
        if (!items.isEmpty()) {
            AdsContentItem item = items.get(position);
            if (item != null) {
                String title = item.getTitle();
                String adsDesc = item.getAdsDesc();
                String imgUrl = item.getImgUrl();
                String hotUrl = item.getHotUrl();
                String rightImgUrl = item.getRightImgUrl();
                // Each branch sets the visibility of every view it controls, because the row may
                // come from the other kind. For example, a son row reused for a parent item needs
                // itemLayout set back to VISIBLE and subItemLayout set to GONE.
                if (item.isSonItem()) {
                    viewHolder.marginTopView.setVisibility(View.GONE);
                    viewHolder.lineView.setVisibility(View.VISIBLE);
                    viewHolder.itemLayout.setVisibility(View.GONE);
                    viewHolder.subItemLayout.setVisibility(View.VISIBLE);
                    // The explicit empty string stops a recycled row from keeping the previous
                    // item's title.
                    if (!TextUtils.isEmpty(title)) {
                        viewHolder.subTitleView.setText(title);
                    } else {
                        viewHolder.subTitleView.setText("");
                    }

                    if (!TextUtils.isEmpty(adsDesc)) {
                        viewHolder.subDescView.setText(adsDesc);
                    } else {
                        viewHolder.subDescView.setText("");
                    }

                    // INVISIBLE keeps the icon's space in the layout when there is no image URL,
                    // while the tip views below use GONE and collapse entirely.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        viewHolder.subIconView.setVisibility(View.VISIBLE);
                        // Glide fetches imgUrl asynchronously and sets the result on subIconView
                        // once it has loaded.
                        Glide.with(context).load(imgUrl).a(R.drawable.icon_find_game).into(viewHolder.subIconView);
                    } else {
                        viewHolder.subIconView.setVisibility(View.INVISIBLE);
                    }

                    // The sub tip is shown only when hotUrl is non-empty; otherwise it takes no
                    // space.
                    if (!TextUtils.isEmpty(hotUrl)) {
                        viewHolder.subTipView.setVisibility(View.VISIBLE);
                        Glide.with(context).load(hotUrl).into(viewHolder.subTipView);
                    } else {
                        viewHolder.subTipView.setVisibility(View.GONE);
                    }
                    
                } else {
                    // Mirrors the son branch: the top margin appears, the separator line
                    // disappears, and the full layout replaces the sub layout.
                    viewHolder.marginTopView.setVisibility(View.VISIBLE);
                    viewHolder.lineView.setVisibility(View.GONE);
                    viewHolder.itemLayout.setVisibility(View.VISIBLE);
                    viewHolder.subItemLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(title)) {
                        viewHolder.titleView.setText(title);
                    }else {
                        viewHolder.titleView.setText("");
                    }
                 
                    if (!TextUtils.isEmpty(adsDesc)) {
                        viewHolder.descView.setText(adsDesc);
                    }else {
                        viewHolder.descView.setText("");
                    }

                    if (!TextUtils.isEmpty(imgUrl)) {
                        viewHolder.iconView.setVisibility(View.VISIBLE);
                        Glide.with(context).load(imgUrl).a(R.drawable.icon_find_game).into(viewHolder.iconView);
                    } else {
                        viewHolder.iconView.setVisibility(View.INVISIBLE);
                    }

                    // In the full layout, hotUrl drives the left tip instead of the sub tip used
                    // for son items.
                    if (!TextUtils.isEmpty(hotUrl)) {
                        viewHolder.leftTipView.setVisibility(View.VISIBLE);
                        Glide.with(context).load(hotUrl).into(viewHolder.leftTipView);
                    } else {
                        viewHolder.leftTipView.setVisibility(View.GONE);
                    }

            
                    // rightImgUrl is read only for parent items and controls gameTipView on its
                    // own, separate from the left tip.
                    if (!TextUtils.isEmpty(rightImgUrl)) {
                        viewHolder.gameTipView.setVisibility(View.VISIBLE);
                        Glide.with(context).load(rightImgUrl).into(viewHolder.gameTipView);
                    } else {
                        viewHolder.gameTipView.setVisibility(View.GONE);
                    }

                    // The tip is hidden once the recommend key is marked
                    String recommendkey = item.getRecommendkey();
                    // An empty key always hides the tip. For a key that AppStateCache reports as
                    // not enabled, the tip is VISIBLE; once isEnabled returns true for it, the
                    // same row binds with the tip GONE.
                    if (TextUtils.isEmpty(recommendkey)) {
                        viewHolder.tipView.setVisibility(View.GONE);
                    } else {
                        boolean isEnabled = AppStateCache.getInstance().isEnabled(recommendkey);
                        if (isEnabled) {
                            viewHolder.tipView.setVisibility(View.GONE);
                        }else {
                            viewHolder.tipView.setVisibility(View.VISIBLE);
                        }
                    }
                    
                    
                }
            }
        }

        return convertView;
    }

    /**
     * Holds one reference to each view of both layouts, so rebinding never has to search the view
     * tree again.
     */
    static class FindViewHolder {
        RelativeLayout itemLayout;
        TextView titleView;
        TextView descView;
        View lineView;
        ImageView iconView;
        RelativeLayout gameLayout;
        View marginTopView;
        ImageView tipView;
        
        ImageView gameTipView;
        ImageView leftTipView;
        RelativeLayout subItemLayout;
        TextView subTitleView;
        TextView subDescView;
        
        ImageView subIconView;
        ImageView subTipView;
        View subLineView;
        
        
    }
}
