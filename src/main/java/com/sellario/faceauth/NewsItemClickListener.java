/*
 * Click listener for one home-page news row; it opens ShowNewInfoActivity with that row's NewsInfo
 * as the newInfo extra.
 */
package com.sellario.faceauth;

import android.content.Intent;
import android.view.View;

import com.sellario.cloud.model.NewsInfo;
import com.xxd.cloud.xjsocial.ShowNewInfoActivity;

class NewsItemClickListener implements View.OnClickListener {
    final HomePage page;
    final NewsInfo info;

    NewsItemClickListener(HomePage page, NewsInfo info) {
        this.page = page;
        this.info = info;
    }

    @Override
    public void onClick(View newsItem) {
        Intent intent = new Intent(this.page.activity, ShowNewInfoActivity.class);
        intent.putExtra("newInfo", this.info);
        this.page.activity.startActivity(intent);
    }
}
