/*
 * Activity that creates an AboutPage bound to itself and passes it to BaseActivity.showPage after
 * base creation runs.
 */
package com.xxd.cloud.xjsocial;

import android.os.Bundle;

import com.sellario.cloud.activity.BaseActivity;
import com.sellario.faceauth.AboutPage;

/**
 * 显示 AboutPage 页面
 */
public class AboutMeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(new AboutPage(this));
    }
}
