/*
 * ListView with a pull-down header and a loading footer. Touch handling moves the header through
 * idle, pull, release and refreshing by changing its top padding, and onScroll shows the footer
 * and asks for more data when the last row is reached. The listener gets onRefresh or
 * onLoadMoreData, and onRefreshFinish returns both header and footer to their hidden state. Both
 * features stay off until their setters enable them.
 */
package com.welvevio.grideasylib.widget.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvevio.grideasylib.R;

/**
 * 下拉刷新、滑到底部加载更多的 ListView。列表始终有一个头部（下拉提示），所以条目的 position 比数据下标大 1。
 * 刷新或加载完成后调用 onRefreshFinish。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Header states: idle is hidden, pull is not far enough, release refreshes on lift, refreshing
     * stays open until onRefreshFinish.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private LinearLayout headerView;
    private TextView headerTextView;
    private TextView footerTextView;
    private int headerHeight;

    private OnRefreshListener onRefreshListener;
    private boolean pullToRefreshEnable;
    private boolean loadingMoreEnable;
    private boolean isLoadingMore;
    private int state = STATE_IDLE;
    private float downY = -1;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50dp, used as header and footer height and as the pull distance that arms a refresh.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        headerTextView = new TextView(context);
        headerTextView.setGravity(Gravity.CENTER);
        headerView = new LinearLayout(context);
        headerView.addView(headerTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // A negative top padding equal to its height hides the header above the list.
        setHeaderTop(-headerHeight);
        // Added as not selectable so taps on it are not reported as item clicks.
        addHeaderView(headerView, null, false);

        footerTextView = new TextView(context);
        footerTextView.setGravity(Gravity.CENTER);
        footerTextView.setHeight(headerHeight);
        footerTextView.setText(R.string.refresh_loading_more);
        footerTextView.setVisibility(View.GONE);
        LinearLayout footerView = new LinearLayout(context);
        footerView.addView(footerTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setPullToRefreshEnable(boolean enable) {
        pullToRefreshEnable = enable;
    }

    public void setLoadingMoreEnable(boolean enable) {
        loadingMoreEnable = enable;
    }

    /**
     * 结束刷新或加载更多：收起头部和底部
     */
    public void onRefreshFinish() {
        state = STATE_IDLE;
        setHeaderTop(-headerHeight);
        isLoadingMore = false;
        footerTextView.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing, touches skip the pull logic and go straight to the list.
        if (pullToRefreshEnable && state != STATE_REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY < 0) {
                        // No DOWN was recorded, so the first MOVE becomes the starting point.
                        downY = ev.getY();
                    }
                    // 拉动距离的一半作为头部露出的高度
                    int offset = (int) (ev.getY() - downY) / 2;
                    if (getFirstVisiblePosition() == 0 && offset > 0) {
                        // At density 2 (header 100px) a 120px drag gives offset 60, header top -40
                        // and the pull state; a 200px drag gives offset 100 and the release state.
                        setHeaderTop(offset - headerHeight);
                        state = offset >= headerHeight ? STATE_RELEASE : STATE_PULL;
                        headerTextView.setText(state == STATE_RELEASE ? R.string.refresh_release : R.string.refresh_pull);
                        // Consumed so the list does not also scroll while the header is being
                        // pulled.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float pulled = ev.getY() - downY;
                    downY = -1;
                    if (state == STATE_RELEASE) {
                        state = STATE_REFRESHING;
                        // Top padding 0 keeps the whole header in view while refreshing.
                        setHeaderTop(0);
                        headerTextView.setText(R.string.refresh_refreshing);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                        return true;
                    } else if (state == STATE_PULL) {
                        state = STATE_IDLE;
                        setHeaderTop(-headerHeight);
                        if (pulled > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                            // A drag longer than the touch slop is passed on as a cancel, so the
                            // list does not treat the release as a tap on a row.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Once the footer comes into view (the last data row is shown) more data is asked for, one
     * request at a time and never during a refresh.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Rows minus the one header and one footer added here: with 10 data rows totalItemCount is
        // 12, and loading starts once first plus visible reaches 12; an empty list, where header
        // and footer alone are visible, never triggers it.
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (loadingMoreEnable && !isLoadingMore && state != STATE_REFRESHING && dataCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            isLoadingMore = true;
            footerTextView.setVisibility(View.VISIBLE);
            if (onRefreshListener != null) {
                onRefreshListener.onLoadMoreData();
            }
        }
    }

    private void setHeaderTop(int top) {
        headerView.setPadding(0, top, 0, 0);
    }
}
