/*
 * Renders a product lookup reply for a scanned barcode into the result activity's WebView.
 * onSuccess parses the JSON reply and builds an HTML page from its fields, HTML-escaping each
 * inserted value. If parsing fails or a field is missing, the page falls back to just the escaped
 * code, and a not-found toast is shown. Both onSuccess and onError finish by setting the result
 * title and hiding the loading view; progress reports are ignored.
 */
package com.sellario.faceauth;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sellario.cloud.activity.EanScanResultActivity;

import org.json.JSONObject;

public class EanProductInfoCallback implements AuthCallback {
    final EanScanResultActivity activity;
    /**
     * The scanned barcode, shown in the page and used alone as the fallback content.
     */
    final String code;
    public EanProductInfoCallback(EanScanResultActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    // 转义HTML特殊字符，null保持不变
    private static String escapeHtml(String text) {
        // htmlEncode turns characters such as <, > and & into entities, so a value like a<b shows
        // as text rather than markup.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public void onProgress(String msg, int progress) { }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // getString throws when a key is absent, so one missing field sends the whole reply to
            // the catch branch.
            String titleSrc = obj.getString("titleSrc");
            String html = "<!DOCTYPE html>";
            html += "<html>";
            html += "<head>";
            html += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">";
            html += "<title>商品信息</title>";
            html += "</head>";
            html += "<body>";
            html += "<div><img src='" + escapeHtml(titleSrc) + "' /></div>";
            html += "<div>条码：" + escapeHtml(code) + "</<div>";
            html += "<div>商品产地：" + escapeHtml(obj.getString("place")) + "</<div>";
            html += "<div>参考价格：<font color='red'>" + escapeHtml(obj.getString("price")) + "</font>元</<div>";
            html += "<div>厂商代码：" + escapeHtml(obj.getString("faccode")) + "</<div>";
            html += "<div>商品国别：" + escapeHtml(obj.getString("guobie")) + "</<div>";
            html += "<div>厂商名称：" + escapeHtml(obj.getString("fac_name")) + "</<div>";
            html += "<div>注册状态：" + escapeHtml(obj.getString("fac_status")) + "</<div>";
            html += "</body></html>";

            EanScanResultActivity.getWebView(activity).loadData(html, "text/html; charset=utf-8", "UTF-8");
        } catch (Exception e) {
            EanScanResultActivity.getWebView(activity).loadData(escapeHtml(code), "text/html; charset=utf-8", "UTF-8");
            Toast.makeText(EanScanResultActivity.getContext(activity), "没有找到相关信息", Toast.LENGTH_LONG).show();
        } finally {
            // Runs after either branch, so the title and loading view are reset even when the
            // fallback is shown.
            EanScanResultActivity.getTitleView(activity).setText("条码扫描结果");
            EanScanResultActivity.getLoadingView(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String error) {
        // Same title and loading reset as the finally block in onSuccess.
        Toast.makeText(EanScanResultActivity.getContext(activity), error, Toast.LENGTH_LONG).show();
        EanScanResultActivity.getTitleView(activity).setText("条码扫描结果");
        EanScanResultActivity.getLoadingView(activity).setVisibility(View.GONE);
    }
}
