/*
 * Refresh hook that takes no arguments and returns nothing; the implementer does the reload.
 */
package com.sellario.faceauth;

/**
 * RefreshListView 松手触发刷新时调用
 */
public interface OnRefreshListener {
    void onRefresh();
}
