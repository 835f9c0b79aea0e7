/*
 * Bridge handler that lets a script add a left title button. With custom APIs enabled it passes
 * the raw data and callback to the page; otherwise it replies with result -1.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge.WVJBHandler;
import com.sellario.cloud.bridge.WebViewJavascriptBridge.WVJBResponseCallback;

class LeftTitleButtonHandler implements WVJBHandler {
	final WebViewPage page;
	
	LeftTitleButtonHandler(WebViewPage page) {
		this.page = page;
	}

	@Override
	public void handle(String data, WVJBResponseCallback jsCallback) {
    	// Same gate as the other custom API handlers. jsCallback is used without a null check.
    	if(!page.customApiEnabled){
    		jsCallback.callback("{\"result\":\"-1\",\"message\":\"您的应用目前不能使用客户Api\"}");
    		return;
    	}
    	page.addLeftButton(data, jsCallback);
    }
}
