/*
 * Calls loadPage(false) when run, whereas the reload handler passes true.
 */
package com.sellario.faceauth;

/**
 * 页面视图就绪后装载网页
 */
class PageLoadRunnable implements Runnable {
    final WebViewPage page;

    PageLoadRunnable(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.loadPage(false);
    }
}
