/*
 * Bridge handler that tells the web page whether a named file exists under AppConfig.fileDir. With
 * customApiEnabled off it only shows a toast and never calls back. Otherwise it always answers
 * with a Gson-serialized table of result and message.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.io.File;
import java.util.Hashtable;

class CheckFileExistsHandler implements WebViewJavascriptBridge.WVJBHandler {
    final WebViewPage page;

    CheckFileExistsHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (!this.page.customApiEnabled) {
            this.page.showToast("您的应用目前不能使用客户Api");
            return;
        }
        Hashtable response = new Hashtable();
        if (CommonUtils.isEmpty(data)) {
            response.put("result", -1);
            response.put("message", "文件名为空");
        } else {
            // The data string is resolved relative to AppConfig.fileDir. The result is 0 when that
            // file exists and 1 when it does not.
            File file = new File(AppConfig.fileDir, data);
            if (file.exists()) {
                response.put("result", 0);
                response.put("message", "文件已存在");
            } else {
                response.put("result", 1);
                response.put("message", "文件不存");
            }
        }
        callback.callback(new Gson().toJson(response));
    }
}
