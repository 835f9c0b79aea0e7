/*
 * Bridge handler that shows whatever string the page sends as a toast via WebViewPage.showToast.
 * It never calls the response callback.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge.WVJBHandler;
import com.sellario.cloud.bridge.WebViewJavascriptBridge.WVJBResponseCallback;

class NotifyHandler implements WVJBHandler {
	final WebViewPage bridge;
	
	NotifyHandler(WebViewPage bridge) {
		this.bridge = bridge;
	}

	@Override
	public void handle(String data, WVJBResponseCallback jsCallback) {
		bridge.showToast(data);
	}
}
