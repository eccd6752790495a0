package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshListener; SmartRefreshLayout calls it when the
 * served 2.x layout refreshes.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
