package com.lanvemex.ui.view.drageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * List whose SwipeItemView rows slide left to show their menu (swipe to delete). One row is open
 * at a time; a touch elsewhere closes it. A row left more than half open stays open.
 */
public class DragDelListView extends ListView {
    private final int touchSlop;
    private SwipeListener swipeListener;
    private boolean canSlide = true;
    private boolean swiping;
    private boolean closing;
    private SwipeItemView touchedItem;
    private SwipeItemView openItem;
    private int touchedPosition;
    private float downX;
    private float downY;
    private int startScroll;

    /** Swipe callbacks; override the ones needed. */
    public static class SwipeListener {
        public void onSwipeStart(int position) {
        }

        public void onSwipeEnd(int position) {
        }

        public void onSwipeOpen(int position) {
        }

        public void onSwipeClose(int position) {
        }
    }

    public DragDelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
        if (!canSlide)
            closeMenu();
    }

    public boolean isMenuClosed() {
        return openItem == null || openItem.getScrollX() == 0;
    }

    public void closeMenu() {
        if (openItem != null)
            openItem.scrollTo(0, 0);
        openItem = null;
    }

    public boolean isSlideClosed() {
        return isMenuClosed();
    }

    public void resetSlide() {
        closeMenu();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            touchedPosition = pointToPosition((int) downX, (int) downY);
            View child = getChildAt(touchedPosition - getFirstVisiblePosition());
            touchedItem = child instanceof SwipeItemView ? (SwipeItemView) child : null;
            // A touch on any other row only closes the open one.
            closing = openItem != null && openItem != touchedItem;
            if (closing) {
                closeMenu();
                return true;
            }
            startScroll = touchedItem == null ? 0 : touchedItem.getScrollX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (closing) {
            closing = ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL;
            return true;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            if (swiping || startSwipe(ev)) {
                int x = startScroll + (int) (downX - ev.getX());
                touchedItem.scrollTo(Math.max(0, Math.min(x, touchedItem.getMenuWidth())), 0);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (swiping) {
                swiping = false;
                boolean open = touchedItem.getScrollX() > touchedItem.getMenuWidth() / 2;
                touchedItem.scrollTo(open ? touchedItem.getMenuWidth() : 0, 0);
                openItem = open ? touchedItem : null;
                if (swipeListener != null) {
                    if (open)
                        swipeListener.onSwipeOpen(touchedPosition);
                    else
                        swipeListener.onSwipeClose(touchedPosition);
                    swipeListener.onSwipeEnd(touchedPosition);
                }
                return true;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    /** Starts a swipe once the finger moves sideways more than the touch slop. */
    private boolean startSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (!canSlide || swiping || touchedItem == null || dx < touchSlop || dx < Math.abs(ev.getY() - downY))
            return false;
        swiping = true;
        requestDisallowInterceptTouchEvent(true);
        // The list itself must not take the gesture as a click or long press any more.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (swipeListener != null)
            swipeListener.onSwipeStart(touchedPosition);
        return true;
    }
}
