/*
 * Pull-to-refresh listener for the page's web view. Pulling in either direction shows the loading
 * view and sends the matching event name to the page script through the bridge.
 */
package com.sellario.faceauth;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final WebViewPage owner;

    PullRefreshListener(WebViewPage owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        owner.refreshLoading.setVisibility(View.VISIBLE);
        owner.jsBridge.dispatchUIEvent("onPullDownToRefresh");
        // The pull gesture is ended at once, without waiting for the script; the loading view made
        // visible above is not hidden here.
        owner.refreshWebView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        owner.refreshLoading.setVisibility(View.VISIBLE);
        owner.jsBridge.dispatchUIEvent("onPullUpToRefresh");
        owner.refreshWebView.onRefreshComplete();
    }
}
