/*
 * Bridge handler that loads an activity class by the name given in data and starts it for a
 * result, parking the callback on the page.
 */
package com.sellario.faceauth;

import android.content.Intent;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

/**
 * selectUserHandler：data 为本应用里选择用户的 Activity 类名，它以 json_str 返回所选用户（请求 1002，见 WebViewPage.sendUserResult）
 */
class SelectUserHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    SelectUserHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!page.customApiEnabled) {
            page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        try {
            Intent intent = new Intent(page.activity, Class.forName(data));
            // The callback is stored before the activity starts, so it is in place when the result
            // arrives. A later call overwrites an earlier pending callback.
            page.userCallback = callback;
            page.activity.startActivityForResult(intent, 1002);
        } catch (Exception e) {
            if (callback != null) {
                callback.callback("{\"result\":\"-1\",\"message\":\"无法打开选择用户窗口\"}");
            }
        }
    }
}
