/*
 * Opens the detail screen for a tapped news item, taking the item from the page's adapter at the
 * tapped position and passing it under "newInfo".
 */
package com.sellario.faceauth;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sellario.cloud.model.NewsInfo;
import com.xxd.cloud.xjsocial.ShowNewInfoActivity;

/**
 * 列表项的单击事件监听
 */
class NewsListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final NewsPage newsPage;
	
	NewsListItemClickListener(NewsPage newsPage) {
		this.newsPage = newsPage;
	}
	
	@Override
	@SuppressWarnings({"unchecked","rawtypes"})
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Every adapter item must be a NewsInfo, or this cast throws.
		NewsInfo obj = (NewsInfo) newsPage.adapter.getItem(position);
		Intent intent = new Intent(newsPage.activity, ShowNewInfoActivity.class);
		intent.putExtra("newInfo", obj);
		newsPage.activity.startActivity(intent);
	}
}
