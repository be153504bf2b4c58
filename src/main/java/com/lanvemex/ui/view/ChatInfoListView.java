package com.lanvemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Chat message list that asks for older messages when it comes to rest scrolled to the top.
 * onLoadMoreComplete allows the next request.
 */
public class ChatInfoListView extends ListView implements AbsListView.OnScrollListener {
    private LoadMoreListener loadMoreListener;
    private boolean loading;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public ChatInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void onLoadMoreComplete() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() == 0 && !loading
                && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
