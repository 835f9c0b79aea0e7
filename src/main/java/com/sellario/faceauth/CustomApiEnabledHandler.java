package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge.WVJBHandler;
import com.sellario.cloud.bridge.WebViewJavascriptBridge.WVJBResponseCallback;

class CustomApiEnabledHandler implements WVJBHandler {
	final WebViewPage bridge;
	
	CustomApiEnabledHandler(WebViewPage bridge) {
		this.bridge = bridge;
	}

	@Override
	public void handle(String s, WVJBResponseCallback jsCallback) {
    	// Replies with the string "true" or "false" from customApiEnabled, the flag that gates the other
    	// custom API handlers.
    	String r = "false";
    	if(bridge.customApiEnabled){
    		r = "true";
    	}
    	jsCallback.callback(r);
    }
}
