package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the served 2.x interface under its 1.x
 * name (setEnableAutoLoadMore, finishRefresh, ... come from 2.x).
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
