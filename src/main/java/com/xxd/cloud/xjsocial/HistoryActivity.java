/*
 * Activity that creates a HistoryPage bound to itself and passes it to BaseActivity.showPage after
 * base creation runs.
 */
package com.xxd.cloud.xjsocial;

import android.os.Bundle;

import com.sellario.cloud.activity.BaseActivity;
import com.sellario.faceauth.HistoryPage;

/**
 * 显示 HistoryPage 页面
 */
public class HistoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(new HistoryPage(this));
    }
}
