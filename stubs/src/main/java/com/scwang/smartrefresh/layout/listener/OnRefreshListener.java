/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written for this project.
 * It holds only the members the app calls.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the user pulls the header past its threshold, or on autoRefresh. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
