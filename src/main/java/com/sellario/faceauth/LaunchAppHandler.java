/*
 * Bridge handler that starts a native activity named by the web page, either inside this app or in
 * another installed package. The request JSON carries activityClass, an optional package, and an
 * optional parameter array of name/value pairs that are copied into the Intent as string extras.
 * Both branches start the activity with request code 998 and answer with result 0. A missing app,
 * a missing activityClass or any parse error answers with result -1 and a message. When
 * customApiEnabled is off it does nothing but show a toast.
 */
package com.sellario.faceauth;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import org.json.JSONArray;
import org.json.JSONObject;

class LaunchAppHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    LaunchAppHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!this.page.customApiEnabled) {
            this.page.showToast("您的应用目前不能使用客户Api");
            return;
        }// 打开客户原生界面
        try {
            JSONObject request = new JSONObject(data);
            JSONArray parameters;
            // Without activityClass neither branch can build a target, so the page gets -1 at
            // once.
            if (request.isNull("activityClass")) {
                callback.callback("{\"result\":\"-1\",\"message\":\"无法打应用，请升级客户端\"}");
                return;
            }
            // A null or empty package means the class lives in this app, so the Intent is bound to
            // this app's own package name.
            if (request.isNull("package") || "".equals(request.getString("package"))) {
                String activityClass = request.getString("activityClass");
                Intent intent = new Intent();
                if (!request.isNull("parameter")) {
                    parameters = request.getJSONArray("parameter");
                    for (int j = 0; j < parameters.length(); j++) {
                        JSONObject parameter = parameters.getJSONObject(j);
                        intent.putExtra(parameter.getString("name"), parameter.getString("value"));
                    }
                }
                intent.setClassName(this.page.activity.getPackageName(), activityClass);
                this.page.activity.startActivityForResult(intent, 998);
                callback.callback("{\"result\":\"0\",\"message\":\"成功打开窗口\"}");
                return;
            }
            // A non-null result from getAppInfo is taken to mean the package is installed.
            // Otherwise the final -1 reply below is sent.
            if (this.page.getAppInfo(request.getString("package")) != null) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.putExtra("appName", AppConfig.appName);
                // The session goes only to apps signed with this app's key.
                if (this.page.activity.getPackageManager().checkSignatures(this.page.activity.getPackageName(),
                        request.getString("package")) == PackageManager.SIGNATURE_MATCH) {
                    intent.putExtra("ticket", AppConfig.ticket);
                    intent.putExtra("serverRoot", AppConfig.baseUrl);
                    intent.putExtra("userName", AppConfig.userName);
                    intent.putExtra("userAccount", AppConfig.userAccount);
                }
                if (!request.isNull("parameter")) {
                    parameters = request.getJSONArray("parameter");
                    for (int i = 0; i < parameters.length(); i++) {
                        JSONObject parameter = parameters.getJSONObject(i);
                        intent.putExtra(parameter.getString("name"), parameter.getString("value"));
                    }
                }
                intent.setComponent(new ComponentName(request.getString("package"), request.getString("activityClass")));
                // setFlags replaces any earlier flags on this Intent with FLAG_ACTIVITY_NEW_TASK
                // alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.page.activity.startActivityForResult(intent, 998);
                callback.callback("{\"result\":\"0\",\"message\":\"成功打开窗口\"}");
                return;
            }
            callback.callback("{\"result\":\"-1\",\"message\":\"您点击的App没有安装在手机里\"}");
            return;
        } catch (ActivityNotFoundException e) {
            callback.callback("{\"result\":\"-1\",\"message\":\"您点击的App没有安装在手机里\"}");
            return;
        } catch (Exception e) {
            callback.callback("{\"result\":\"-1\",\"message\":\"无法打应用，请升级客户端\"}");
        }
    }
}
