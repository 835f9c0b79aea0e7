package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge.WVJBHandler;
import com.sellario.cloud.bridge.WebViewJavascriptBridge.WVJBResponseCallback;

class ExtraHandler implements WVJBHandler {
	final WebViewPage bridge;
	
	ExtraHandler(WebViewPage bridge) {
		this.bridge = bridge;
	}

	@Override
	public void handle(String args, final WVJBResponseCallback jsCallback) {
    	// Same gate as the other custom API handlers, but the refusal tolerates a null jsCallback.
    	if(!bridge.customApiEnabled){
    		if(jsCallback!=null){
    			String json = "{\"result\":\"-1\",\"message\":\"您的应用目前不能使用客户Api\"}";
    			jsCallback.callback(json);
    		}
    		return;
    	}
    	bridge.uploadImages(args, jsCallback);
    }
	
}
