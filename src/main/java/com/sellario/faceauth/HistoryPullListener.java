/*
 * Turns pull gestures on the history list into page loads. Pulling down stamps the last-updated
 * label and reloads page 1; pulling up requests the next page.
 */
package com.sellario.faceauth;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 拉动监听器
 *
 */
class HistoryPullListener implements PullToRefreshBase.OnRefreshListener2 {
    final HistoryPage page;

    HistoryPullListener(HistoryPage page) {
        this.page = page;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        String label = DateUtils.formatDateTime(page.activity,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        page.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Returning here keeps pageNumber from advancing when loadHistory would ignore the request
        // anyway.
        if(page.isLoading) return;
        page.pageNumber++;
        page.loadHistory(false);
    }
}
