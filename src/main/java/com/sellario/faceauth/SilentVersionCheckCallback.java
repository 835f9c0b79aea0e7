package com.sellario.faceauth;

import org.json.JSONException;
import org.json.JSONObject;

class SilentVersionCheckCallback implements AuthCallback {
	final BasePageView page;
	final boolean showTip;
	SilentVersionCheckCallback(BasePageView page, boolean showTip) {
		super();
		this.page = page;
		this.showTip = showTip;
	}

	@Override
	public void onSuccess(String str) {
		try {
			JSONObject jSONObject = new JSONObject(str);
			if (!jSONObject.has("code") || jSONObject.getInt("code") != 0) {
				if (this.showTip) {
					page.showAlert("您已经是最新版本，不需要更新！");
				}
				return;
			}
			JSONObject jSONObject2 = jSONObject.getJSONObject("data");
			String newVer = jSONObject2.getString("appVersion");
			if (!AppConfig.appVersion.equals(newVer)) {
				String apKey = jSONObject2.getString("appKey");
				page.requestAppInfo(apKey);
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
