/*
 * Holds one emoji cell's label, drawable and extra value, plus a shared delete entry.
 */
package com.lanvemex.ui.emoji;

import com.huyingcall.youliao.R;

public class EmojiItem {
    public String label;
    public int iconRes;
    public int extra;
    private static EmojiItem deleteItem;

    public EmojiItem(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }

    public EmojiItem(String label, int iconRes, int extra) {
        this.label = label;
        this.iconRes = iconRes;
        this.extra = extra;
    }

    /**
     * Built once under the class lock; isDelete checks only the label, so any item labelled
     * "delete" also counts.
     */
    public synchronized static EmojiItem getDeleteItem() {
        if (deleteItem == null) {
            deleteItem = new EmojiItem("delete", R.drawable.delete_button, 0);
        }
        return deleteItem;
    }

    public boolean isDelete() {
        return "delete".equals(label);
    }
}
