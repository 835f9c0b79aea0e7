/*
 * Opens a NewsPage with the topic, dataURL and code string extras from the launching intent. Any
 * extra that is missing arrives as null.
 */
package com.xxd.cloud.xjsocial;

import android.os.Bundle;

import com.sellario.cloud.activity.BaseActivity;
import com.sellario.faceauth.NewsPage;

/**
 * 显示 NewsPage 页面
 */
public class NewInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(new NewsPage(this, getIntent().getStringExtra("topic"),
                getIntent().getStringExtra("dataURL"), getIntent().getStringExtra("code")));
    }
}
