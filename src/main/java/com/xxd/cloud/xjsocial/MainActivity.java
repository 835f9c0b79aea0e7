/*
 * Hosts MainView as the home screen and overrides Back. When the page's onBack returns false,
 * MainView.exitApp runs and this activity finishes; otherwise the page has handled the key.
 */
package com.xxd.cloud.xjsocial;

import android.os.Bundle;

import com.sellario.cloud.activity.BaseActivity;
import com.sellario.faceauth.MainView;

/**
 * 显示 MainView 页面
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(new MainView(this));
    }

    /** 主页按返回键退出应用：关闭本页和其他打开的页面 */
    @Override
    public void onBackPressed() {
        if (!page.onBack()) {
            ((MainView) page).exitApp();
            finish();
        }
    }
}
