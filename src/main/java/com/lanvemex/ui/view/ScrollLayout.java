package com.lanvemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pages its children side by side, each as wide as the layout; a sideways drag turns the page
 * and a release snaps to the nearest one, reporting it to the page listener.
 */
public class ScrollLayout extends ViewGroup {
    private final int touchSlop;
    private OnPageChangedListener pageListener;
    private int currentPage;
    private float lastX;
    private float downX;
    private boolean dragging;

    public interface OnPageChangedListener {
        void onPageSelected(int page);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getPageNum() {
        return getChildCount();
    }

    public void setPageListener(OnPageChangedListener listener) {
        this.pageListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        scrollTo(currentPage * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = ev.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            int max = Math.max(0, (getChildCount() - 1) * getWidth());
            scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - ev.getX()))), 0);
            lastX = ev.getX();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            int page = getWidth() == 0 ? 0 : (getScrollX() + getWidth() / 2) / getWidth();
            currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
            scrollTo(currentPage * getWidth(), 0);
            dragging = false;
            if (pageListener != null)
                pageListener.onPageSelected(currentPage);
            break;
        }
        return true;
    }
}
