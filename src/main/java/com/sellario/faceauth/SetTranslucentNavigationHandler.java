/*
 * Bridge handler that parses data as a JSON object and hands it to the page's
 * translucent-navigation setup. After the gate it always answers with a result code and message.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class SetTranslucentNavigationHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    SetTranslucentNavigationHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!this.page.customApiEnabled) {
            this.page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        Hashtable response = new Hashtable();
        // There are three outcomes: empty data gives -1, unparsable JSON gives 1, and success
        // gives 0. For example, data "{}" parses and yields 0.
        if (CommonUtils.isEmpty(data)) {
            response.put("result", -1);
            response.put("message", "文件名为空");
        } else {
            try {
                JSONObject config = new JSONObject(data);
                // The page setup runs before result 0 is put, so nothing is recorded as success
                // unless it returns normally.
                this.page.setTranslucentNavigation(config);
                response.put("result", 0);
                response.put("message", "配置已成功");
            } catch (JSONException e) {
                response.put("result", 1);
                response.put("message", "参数异常");
            }
        }
        // Every path past the gate reaches this call, which has no null check on the callback.
        callback.callback(new Gson().toJson(response));
    }
}
