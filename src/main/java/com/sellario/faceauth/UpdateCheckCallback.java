/*
 * Handles the app-info response: when code is 0, it reads the remote version and, if that differs
 * from AppConfig.appVersion, shows a dialog whose confirm button starts the download through
 * StartUpdateClickListener. Malformed JSON, other codes, progress and errors are ignored silently.
 */
package com.sellario.faceauth;

import android.app.AlertDialog;

import com.xxd.cloud.xjsocial.R;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckCallback implements AuthCallback {
	final BasePageView page;
	final String appKey;
	
	UpdateCheckCallback(BasePageView page,String appKey)
	{
		this.page=page;
		this.appKey=appKey;
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.has("code") && json.getInt("code") == 0) {
				JSONObject appData = json.getJSONObject("data");
				String newVer = appData.getString("appVersion");
				String installUrl = "https://www.pgyer.com/apiv1/app/install?aKey=" + this.appKey
						+ "&_api_key=" + page.getString(R.string.PGYER_API_KEY);
				// This is plain string inequality, so an older remote version also prompts: a
				// remote 1.0.0 against an installed 1.0.1 still shows the dialog.
				if (!AppConfig.appVersion.equals(newVer)) {
					new AlertDialog.Builder(this.page.activity).setTitle("有新版本更新")
							.setMessage(appData.getString("appUpdateDescription"))
							.setPositiveButton("现在更新", new StartUpdateClickListener(this, installUrl, newVer))
							.setNegativeButton("以后再说", null).show();
				}
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onProgress(String str, int i) {
	}

	@Override
	public void onError(String str) {
	}
}
