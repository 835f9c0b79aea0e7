/*
 * Handles a version-check response. When code is 0 and the data's appVersion differs from
 * AppConfig.appVersion, it asks the page to fetch app info by appKey. Every other outcome,
 * including network errors and malformed JSON, shows the up-to-date alert, but only when showTip
 * is set.
 */
package com.sellario.faceauth;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckCallback implements AuthCallback {
	final BasePageView page;
	final boolean showTip;
	VersionCheckCallback(BasePageView page, boolean showTip) {
		super();
		this.page = page;
		this.showTip = showTip;
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// A missing code key counts the same as a nonzero code.
			if (!json.has("code") || json.getInt("code") != 0) {
				if (this.showTip) {
					page.showAlert("您已经是最新版本，不需要更新！");
				}
				return;
			}
			JSONObject appData = json.getJSONObject("data");
			String newVer = appData.getString("appVersion");
			// Any difference counts as an update. For example, a server version lower than the
			// local one also triggers the fetch.
			if (!AppConfig.appVersion.equals(newVer)) {
				String appKey = appData.getString("appKey");
				page.requestAppInfo(appKey);
			} else {
				if (this.showTip) {
					page.showAlert("您已经是最新版本，不需要更新！");
				}
			}
		} catch (JSONException e) {
			if (this.showTip) {
				page.showAlert("您已经是最新版本，不需要更新！");
			}
		}
	}

	@Override
	public void onProgress(String str, int i) {
	}

	@Override
	public void onError(String str) {
		if (this.showTip) {
			page.showAlert("您已经是最新版本，不需要更新！");
		}
	}
}
