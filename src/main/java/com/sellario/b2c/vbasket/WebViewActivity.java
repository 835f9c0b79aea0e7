/*
 * Hosts one WebViewPage built from the intent extras url, title and putSession. It adds its own
 * swipe-back gesture detector, which sees every touch before the base class does.
 */
package com.sellario.b2c.vbasket;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sellario.cloud.activity.BaseActivity;
import com.sellario.faceauth.SwipeBackGestureListener;
import com.sellario.faceauth.WebViewPage;

/**
 * 显示 WebViewPage：extras url、title、putSession（params 由页面自己读）
 */
public class WebViewActivity extends BaseActivity {
    private WebViewPage webPage;
    private GestureDetector swipeBack;

    public static boolean isSwipeBackEnabled(WebViewActivity activity) {
        return activity.swipeBackEnabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        webPage = new WebViewPage(this, intent.getStringExtra("url"), intent.getStringExtra("title"),
                intent.getBooleanExtra("putSession", false), false);
        // Building the page can leave the activity finishing; in that case nothing is shown and
        // swipeBack stays null, so touches fall through to the base class.
        if (!isFinishing()) {
            showPage(webPage);
            swipeBack = new GestureDetector(this, new SwipeBackGestureListener(this));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBack != null && swipeBack.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // WebViewPage.onResume() 释放 WebView
        webPage.onResume();
        super.onDestroy();
    }
}
