/*
 * Supplies emoji cells to a list or grid. Each position inflates or reuses a layout holding one
 * icon and sets that icon from the item's drawable resource. The shared click listener is attached
 * to the cell's clickable view. The EmojiItem is stored on that same view under the R.id.iv_emoji
 * key, so a handler can read it back with getTag(R.id.iv_emoji). The listener is applied during
 * binding, so it reaches only rows bound after setClickListener is called.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huyingcall.youliao.R;
import com.lanvemex.ui.emoji.EmojiItem;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends BaseAdapter {
    private List<EmojiItem> items;
    private Context context;
    private View.OnClickListener clickListener;

    public EmojiAdapter(Context context, List<EmojiItem> items) {
        this.context = context;
        this.items = items;
        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing. A
        // non-null list is kept by reference, not copied.
        if (this.items == null) {
            this.items = new ArrayList<EmojiItem>();
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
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
        EmojiViewHolder viewHolder;
        // convertView is null only for a brand-new row. The holder is built once, stored as the
        // view's tag and read back on reuse, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_emoji_item,
                    null);
            viewHolder = new EmojiViewHolder();
            viewHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.iv_emoji);
            viewHolder.itemView = convertView.findViewById(R.id.rl_emoji_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EmojiViewHolder) convertView.getTag();
        }

        EmojiItem emojiItem = items.get(position);
        if (emojiItem != null) {
            // An iconRes of 0 skips setImageResource, so the image view keeps whatever it already
            // showed.
            if (emojiItem.iconRes != 0) {
                viewHolder.iconView.setImageResource(emojiItem.iconRes);
            }
            // While no listener is set, binding leaves the clickable view's existing listener in
            // place.
            if (clickListener != null) {
                viewHolder.itemView.setOnClickListener(clickListener);
            }
            // The keyed tag is rewritten on every bind, so a recycled cell always carries the item
            // for its current position.
            viewHolder.itemView.setTag(R.id.iv_emoji, emojiItem);
        }
        return convertView;
    }

    static class EmojiViewHolder {
        ImageView iconView;
        View itemView;
    }
}
