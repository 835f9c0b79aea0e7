/*
 * Bridge handler that, once the custom API flag allows it, passes the argument string and callback
 * to the page's uploadImages. A refused call answers a JSON result of -1.
 */
package com.sellario.faceauth;

import com.sellario.cloud.bridge.WebViewJavascriptBridge.WVJBHandler;
import com.sellario.cloud.bridge.WebViewJavascriptBridge.WVJBResponseCallback;

class UploadImageHandler implements WVJBHandler {
	final WebViewPage bridge;
	
	UploadImageHandler(WebViewPage bridge) {
		this.bridge = bridge;
	}

	@Override
	public void handle(String args, final WVJBResponseCallback jsCallback) {
    	// Same gate as the other custom API handlers, but the refusal tolerates a null jsCallback.
    	if(!bridge.customApiEnabled){
    		if(jsCallback!=null){
    			jsCallback.callback("{\"result\":\"-1\",\"message\":\"您的应用目前不能使用客户Api\"}");
    		}
    		return;
    	}
    	bridge.uploadImages(args, jsCallback);
    }
	
}
