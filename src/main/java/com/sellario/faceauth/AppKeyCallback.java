/*
 * First step of the update check. When the reply has code 0 and an appVersion unlike
 * AppConfig.appVersion, it passes the reply's appKey to owner.checkUpdate. Equal versions, other
 * codes or bad JSON stop silently.
 */
package com.sellario.faceauth;

import org.json.JSONException;
import org.json.JSONObject;

class AppKeyCallback implements AuthCallback {

    final WebViewPage owner;

    AppKeyCallback(WebViewPage owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("code")) {
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    JSONObject subdata = jsonObject.getJSONObject("data");
                    String currentVersion = subdata.getString("appVersion");
                    if (!AppConfig.appVersion.equals(currentVersion)) {
                        // appKey is read only after the versions differ, so a reply with a
                        // matching version and no appKey raises no error.
                        String downLoadKey = subdata.getString("appKey");
                        owner.checkUpdate(downLoadKey);
                    }
                }
            }
        } catch (JSONException ex) {
        }
    }

    @Override
    public void onProgress(String data, int rate) {
    }

    @Override
    public void onError(String data) {
    }
}
