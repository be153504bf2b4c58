package com.lanvemex.ui.view.drageview;

import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row whose menu sits just right of the content; scrolling the row left shows the menu.
 */
public class SwipeItemView extends FrameLayout {
    private final View contentView;
    private final View menuView;

    public SwipeItemView(View contentView, View menuView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    int getMenuWidth() {
        return menuView.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), bottom - top);
    }
}
