/*
 * Bridge handler that passes the JS callback to bridge.getLocation, which gets the same callback
 * for its reply.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge.WVJBHandler;
import com.sellario.cloud.bridge.WebViewJavascriptBridge.WVJBResponseCallback;

class GetLocationHandler implements WVJBHandler {
	final WebViewPage bridge;
	
	GetLocationHandler(WebViewPage bridge) {
		this.bridge = bridge;
	}

	@Override
	public void handle(String data, WVJBResponseCallback jsCallback) {
    	// When custom APIs are off, it replies with result "-1" and stops. jsCallback must be
    	// non-null here.
    	if(!bridge.customApiEnabled){
    		jsCallback.callback("{\"result\":\"-1\",\"message\":\"您的应用目前不能使用客户Api\"}");
    		return;
    	}
    	// No reply is sent here.
    	bridge.getLocation(jsCallback);
	}
}
