/*
 * Bridge handler that hands the JS callback to bridge.startScan when custom APIs are enabled.
 * Otherwise it replies result "-1" at once.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge.WVJBHandler;
import com.sellario.cloud.bridge.WebViewJavascriptBridge.WVJBResponseCallback;

class CodeScanHandler implements WVJBHandler {
	final WebViewPage bridge;
	
	CodeScanHandler(WebViewPage bridge) {
		this.bridge = bridge;
	}

	@Override
	public void handle(String data, WVJBResponseCallback jsCallback) {
    	// Same gate as the other custom API handlers. jsCallback is used without a null check.
    	if(!bridge.customApiEnabled){
    		jsCallback.callback("{\"result\":\"-1\",\"message\":\"您的应用目前不能使用客户Api\"}");
    		return;
    	}
    	// No reply is sent here; the same callback goes to startScan.
    	bridge.startScan(jsCallback);
    }
}
