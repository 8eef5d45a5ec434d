/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written for this project.
 * It holds only the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/** The refresh layout as seen by listeners and headers. */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** Ends a running refresh; the header shows its finish text, then closes. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more; the footer closes. */
    RefreshLayout finishLoadMore();

    /** Opens the header and calls the refresh listener at once. */
    boolean autoRefresh();

    /** Same as {@link #autoRefresh()} after the given delay in milliseconds. */
    boolean autoRefresh(int delayed);

    boolean isRefreshing();

    boolean isLoading();
}
