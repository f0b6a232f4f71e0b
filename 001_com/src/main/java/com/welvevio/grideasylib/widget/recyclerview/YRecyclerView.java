/*
 * RecyclerView that fires onRefresh when the user lets go after dragging down at the top, and
 * onLoadMore when a downward scroll reaches the end. isLoadingMore gates loading: it is set before
 * onLoadMore is called and cleared only by setloadMoreComplete or setNoMoreData.
 */
package com.welvevio.grideasylib.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可下拉刷新、滑到底部自动加载更多的 RecyclerView。每次加载结束调用 setloadMoreComplete，
 * 没有更多数据时 setNoMoreData(true)。
 */
public class YRecyclerView extends RecyclerView {

    private OnRefreshAndLoadMoreListener listener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean noMoreData;
    private boolean isLoadingMore;
    /**
     * -1 means no press is being tracked.
     */
    private float downY = -1;

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public YRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        // Also ends a pending load, so this call alone can close a request; pass false to allow
        // loading again.
        isLoadingMore = false;
    }

    public void setloadMoreComplete() {
        isLoadingMore = false;
    }

    /**
     * 在顶部继续下拉超过 80dp 后松手即刷新
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshEnabled && listener != null) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                downY = e.getY();
            } else if (e.getAction() == MotionEvent.ACTION_UP) {
                if (downY >= 0 && !canScrollVertically(-1)
                        && e.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
                    listener.onRefresh();
                }
                downY = -1;
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * The next page is asked for once the list can't scroll further down, one request at a time.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // dy > 0 only for scrolls toward the end, so a list too short to scroll never asks for
        // more.
        if (loadMoreEnabled && !noMoreData && !isLoadingMore && listener != null && dy > 0
                && !canScrollVertically(1)) {
            isLoadingMore = true;
            listener.onLoadMore();
        }
    }
}
