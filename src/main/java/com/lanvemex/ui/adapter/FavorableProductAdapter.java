/*
 * Shows image-only ad entries. setItems swaps in the backing list. getView inflates or reuses a
 * row with one ImageView and asks ImageManager to load the item's image URL into it. The same
 * default picture drawable is passed for both placeholder arguments. setItems does not trigger a
 * refresh, so the caller must call notifyDataSetChanged after replacing the list.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ImageManager;
import com.lanvemex.http.result.AdsContentItem;

import java.util.ArrayList;
import java.util.List;

public class FavorableProductAdapter extends BaseAdapter {
    /**
     * The capacity of 3 is only a sizing hint; the list starts empty, so getCount is 0 until
     * setItems supplies data.
     */
    private List<AdsContentItem> items = new ArrayList<AdsContentItem>(3);
    private Context context;

    public FavorableProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument is ignored and the current list stays. A non-null list is held by reference,
     * so later changes to it show up on the next redraw.
     */
    public void setItems(List<AdsContentItem> items) {
        if (items != null) {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavorableViewHolder viewHolder;
        // The holder is created once per inflated row and kept in the view's tag for reuse.
        if (convertView == null) {
            viewHolder = new FavorableViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_favorable_product, null);
            viewHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.iv_favoralble);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FavorableViewHolder) convertView.getTag();
        }
        // With an empty list, the row is returned without binding any image.
        if (!items.isEmpty() && items != null) {
            AdsContentItem item = items.get(position);
            String imgUrl = item.getImgUrl();
            ImageManager.getInstance().displayUrl(this, imgUrl,
                    viewHolder.iconView, R.drawable.img_chat_picture_def,
                    R.drawable.img_chat_picture_def);
        }
        return convertView;
    }

    class FavorableViewHolder {
        ImageView iconView;
    }

}
