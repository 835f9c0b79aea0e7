/*
 * Callback contract of five void hooks, for header and footer pulls, header reset, refresh and
 * load-more.
 */
package com.sellario.faceauth;

/**
 * Implementers must define all five methods. Each one returns nothing.
 */
public interface XListViewListener {
    void onHeaderReset();

    void onHeaderPull();

    void onFooterPull();

    void onRefresh();

    void onLoadMore();
}
