/*
 * Shows a NewsDetailPage for the NewsInfo passed as the serializable "newInfo" extra. A missing
 * extra arrives as null.
 */
package com.xxd.cloud.xjsocial;

import android.os.Bundle;

import com.sellario.cloud.activity.BaseActivity;
import com.sellario.cloud.model.NewsInfo;
import com.sellario.faceauth.NewsDetailPage;

/**
 * 显示 NewsDetailPage 页面
 */
public class ShowNewInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(new NewsDetailPage(this, (NewsInfo) getIntent().getSerializableExtra("newInfo")));
    }
}
