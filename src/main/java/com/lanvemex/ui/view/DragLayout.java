package com.lanvemex.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Side drawer: the first child is the left menu, the second the main content, which slides right
 * by up to range px to show the menu. An optional third child follows the main content.
 * DragCallback does the dragging.
 */
public class DragLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private DragListener dragListener;
    private boolean slideEnabled = true;
    private boolean dragging;
    View leftView;
    View mainView;
    View followView;
    boolean followViewEnabled;
    int width;
    int height;
    int range;
    int mainLeft;

    public interface DragListener {
        void onDragStart();

        void onDrag(float percent);

        void onDragEnd();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback(this));
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    /** Turns dragging open on or off; an open drawer can always be closed. */
    public void setSlide(boolean enabled) {
        this.slideEnabled = enabled;
    }

    public boolean isOpen() {
        return mainLeft > 0;
    }

    public void open() {
        if (dragHelper.smoothSlideViewTo(mainView, range, 0))
            ViewCompat.postInvalidateOnAnimation(this);
    }

    public void close() {
        if (dragHelper.smoothSlideViewTo(mainView, 0, 0))
            ViewCompat.postInvalidateOnAnimation(this);
    }

    /** Reports the drawer position as a share of range, 0 closed to 1 open. */
    void dispatchDragEvent(int left) {
        if (dragListener == null)
            return;
        if (!dragging) {
            dragging = true;
            dragListener.onDragStart();
        }
        dragListener.onDrag(range == 0 ? 0 : (float) left / range);
        if (left == 0 || left == range) {
            dragging = false;
            dragListener.onDragEnd();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftView = getChildAt(0);
        mainView = getChildAt(1);
        followView = getChildCount() > 2 ? getChildAt(2) : null;
        followViewEnabled = followView != null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        range = (int) (w * 0.6f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        leftView.layout(0, 0, width, height);
        mainView.layout(mainLeft, 0, mainLeft + width, height);
        if (followViewEnabled)
            followView.layout(mainLeft, 0, mainLeft + width, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (slideEnabled || isOpen()) && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!slideEnabled && !isOpen())
            return false;
        dragHelper.processTouchEvent(e);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true))
            ViewCompat.postInvalidateOnAnimation(this);
    }
}
