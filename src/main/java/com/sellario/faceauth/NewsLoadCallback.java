/*
 * Receives the result of the news page request. On success the HTML is handed to parseNews; on
 * error a toast is shown and both the refresh spinner and the progress indicator are ended.
 */
package com.sellario.faceauth;

class NewsLoadCallback implements AuthCallback {
	final NewsPage newsPage;

	NewsLoadCallback(NewsPage newsPage) {
		this.newsPage = newsPage;
	}

	@Override
	public void onProgress(String url, int percent) {
	}
	
	@Override
	public void onSuccess(String html) {
		newsPage.parseNews(html);
	}

	@Override
	public void onError(String error) {
		newsPage.showToast("加载资讯失败");
		newsPage.listView.onRefreshComplete();
		newsPage.hideProgress();
	}
}
