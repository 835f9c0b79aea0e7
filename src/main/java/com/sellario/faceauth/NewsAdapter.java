/*
 * Binds NewsInfo items to news list rows, filling only the title and post time views. bindView
 * casts each row's data to NewsInfo before binding.
 */
package com.sellario.faceauth;

import android.content.Context;

import com.sellario.cloud.model.NewsInfo;
import com.xxd.cloud.xjsocial.R;

import java.util.List;

class NewsAdapter extends SingleTypeAdapter {
	final NewsPage newsPage;

	NewsAdapter(NewsPage newsPage, Context context, List items, int layout) {
		super(context, items, layout);
		this.newsPage = newsPage;
	}

	public void bindNews(ViewHolder holder, NewsInfo news) {
		holder.setText(R.id.tvTitle, news.getTitle());
		holder.setText(R.id.tvPostTime, news.getPosttime());
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void bindView(ViewHolder holder, Object data) {
		bindNews(holder,(NewsInfo) data);
	}
}
