/*
 * Looks up a scanned product code. onCreate shows a waiting title, posts the qr_result code as
 * parameter "code" to the GetProductInfo endpoint built from AppConfig.baseUrl and apiPath, and
 * hands the reply to EanProductInfoCallback together with the code. The static getters expose the
 * web view, title, loading view and context to code holding the activity, so the result can be
 * drawn into these views once the request returns.
 */
package com.sellario.cloud.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellario.faceauth.AppConfig;
import com.sellario.faceauth.EanCloseClickListener;
import com.sellario.faceauth.EanProductInfoCallback;
import com.sellario.faceauth.HttpRequester;
import com.sellario.faceauth.RequestParams;
import com.xxd.cloud.xjsocial.R;

/**
 * 按扫描到的商品条码（extra "qr_result"）查询商品信息，结果由 EanProductInfoCallback 显示
 */
public class EanScanResultActivity extends Activity {
    private WebView webView;
    private TextView titleView;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ean_scan_result);
        webView = (WebView) findViewById(R.id.webView);
        titleView = (TextView) findViewById(R.id.titleText);
        loadingView = findViewById(R.id.progressBar);
        findViewById(R.id.backButton).setOnClickListener(new EanCloseClickListener(this));
        titleView.setText("正在查询商品信息");
        String code = getIntent().getStringExtra("qr_result");
        RequestParams params = new RequestParams();
        params.put("code", code);
        // The URL is plain string concatenation: a baseUrl B with the default apiPath "/api" gives
        // B + "/api/GetProductInfo".
        HttpRequester.getInstance().post(AppConfig.baseUrl + AppConfig.apiPath + "/GetProductInfo", params,
                new EanProductInfoCallback(this, code));
    }

    public static WebView getWebView(EanScanResultActivity activity) {
        return activity.webView;
    }

    public static Context getContext(EanScanResultActivity activity) {
        return activity;
    }

    public static TextView getTitleView(EanScanResultActivity activity) {
        return activity.titleView;
    }

    public static View getLoadingView(EanScanResultActivity activity) {
        return activity.loadingView;
    }
}
