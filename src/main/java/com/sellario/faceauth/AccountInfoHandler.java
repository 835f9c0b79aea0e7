/*
 * Answers a JavaScript bridge call that passes an account string. When the custom API is on and
 * the string is not blank, it replies with JSON holding the name that WebViewPage.identity
 * returns; otherwise it replies with an error JSON.
 */
package com.sellario.faceauth;

import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge.WVJBHandler;
import com.sellario.cloud.bridge.WebViewJavascriptBridge.WVJBResponseCallback;

import java.util.Hashtable;

class AccountInfoHandler implements WVJBHandler {
	final WebViewPage bridge;
	
	AccountInfoHandler(WebViewPage bridge) {
		this.bridge = bridge;
	}
	
	@Override
	public void handle(String data, WVJBResponseCallback jsCallback) {
		if(!bridge.customApiEnabled){
			if(jsCallback!=null){
				jsCallback.callback("{\"result\":\"-1\",\"message\":\"您的应用目前不能使用客户Api\"}");
			}
    		return;
    	}else{
    		String r = "";
    		if(data != null && data.trim().length()!=0){
    			r= bridge.identity(data);
    			// Hashtable rejects null values, so identity must not return null here. Success
    			// replies carry result as the number 0, while error replies carry the string "-1".
    			Hashtable<String,Object> h = new Hashtable<String, Object>();
    			h.put("result", 0);
    			h.put("name", r);
    			r=new Gson().toJson(h);
    		}else{
    			if(jsCallback!=null){
    				jsCallback.callback("{\"result\":\"-1\",\"message\":\"帐号为空\"}");
    			}
    			return;
    		}
    		if(jsCallback!=null){
    			jsCallback.callback(r);
    		}
    	}
	}
}
