package com.lanvemex.ui.view;

import com.lanvemex.ui.adapter.ShareItem;

/**
 * One row of a pop menu or item dialog: an icon (-1 for none), a title and an optional
 * description.
 */
public class DialogItem extends ShareItem {

    private String description;

    public DialogItem(int iconRes, String title) {
        super(iconRes, title);
    }

    public DialogItem(int iconRes, String title, String description) {
        super(iconRes, title);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
