/*
 * Handles a pull on the news list. It stamps the loading header with the current date and time as
 * the last-updated label, then reloads the news from the network.
 */
package com.sellario.faceauth;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新listView事件监听类
 */
class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final  NewsPage newsPage;
	
	NewsRefreshListener(NewsPage newsPage) {
		this.newsPage = newsPage;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(newsPage.activity, System
				.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// 更新显示上次更新的时间
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		newsPage.loadNews();
	}

}
