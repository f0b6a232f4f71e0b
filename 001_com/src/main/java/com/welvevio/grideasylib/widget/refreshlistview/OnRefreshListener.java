/*
 * Callback with two argument-free hooks: one to refresh, one to load more data.
 */
package com.welvevio.grideasylib.widget.refreshlistview;

public interface OnRefreshListener {

    void onRefresh();

    void onLoadMoreData();
}
