/*
 * WebView that forwards every scroll change to the single listener set with
 * setOnCustomScrollChanged.
 */
package com.sellario.b2c.vbasket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.sellario.faceauth.PageScrollListener;

/**
 * Web 容器的 WebView：把页面滚动告诉监听者（透明标题栏随滚动渐变）
 */
public class InnerWebView extends WebView {
    private PageScrollListener scrollListener;

    public InnerWebView(Context context) {
        super(context);
    }

    public InnerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomScrollChanged(PageScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A listener is optional; with none set, scrolling behaves like a plain WebView, and the
        // four positions are passed on exactly as the platform reports them.
        if (scrollListener != null) {
            scrollListener.onPageScroll(l, t, oldl, oldt);
        }
    }
}
