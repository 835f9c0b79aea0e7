/*
 * Callback for the home page's news request. On success it hands the HTML to HomePage.parseNews.
 * On error it shows a load-failure toast and hides the progress indicator that loadNews showed.
 */
package com.sellario.faceauth;

class NewsLoadHandler implements AuthCallback {
    final HomePage page;

    NewsLoadHandler(HomePage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(String html) {
        this.page.parseNews(html);
    }

    @Override
    public void onProgress(String message, int percent) {

    }

    @Override
    public void onError(String error) {
        this.page.showToast("加载资讯失败");
        this.page.hideProgress();
    }
}
