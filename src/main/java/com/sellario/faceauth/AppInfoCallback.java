/*
 * Handles the reply to an app-info request. When the JSON has code 0 and its appVersion differs
 * from AppConfig.appVersion, it shows an update dialog whose confirm button gets a download link
 * built from appKey and the page's API key string. Any other code, a missing field or unparsable
 * text ends without a dialog. Progress and error calls do nothing.
 */
package com.sellario.faceauth;

import android.app.AlertDialog;

import com.xxd.cloud.xjsocial.R;

import org.json.JSONException;
import org.json.JSONObject;

class AppInfoCallback implements AuthCallback {

    final WebViewPage owner;
    /**
     * Key of the build to download; it is used only to build the install link.
     */
    final String appKey;

    AppInfoCallback(WebViewPage owner, String appKey) {
        this.owner = owner;
        this.appKey = appKey;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("code")) {
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    JSONObject subdata = jsonObject.getJSONObject("data");
                    final String currentVersion = subdata.getString("appVersion");
                    final String downLoadUrl = "https://www.pgyer.com/apiv1/app/install?aKey="
                            + this.appKey + "&_api_key="
                            + owner.getString(R.string.PGYER_API_KEY);
                    // Any difference counts, so an older server version also brings up the prompt.
                    if (!AppConfig.appVersion.equals(currentVersion)) {
                        new AlertDialog.Builder(owner.activity)
                                .setTitle("有新版本更新")
                                .setMessage(subdata.getString("appUpdateDescription"))
                                .setPositiveButton("现在更新", new UpdateConfirmClickListener(this, downLoadUrl, currentVersion))
                                .setNegativeButton("以后再说", null)
                                .show();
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
