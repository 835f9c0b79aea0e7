/*
 * Wraps a JavaScript callback id so that a Java handler's reply is routed back through the bridge
 * as a response message.
 */
package com.sellario.cloud.bridge;

class CallbackJs implements WebViewJavascriptBridge.WVJBResponseCallback {

	private final String callbackIdJs;
	final WebViewJavascriptBridge bridge;
	
	public CallbackJs(WebViewJavascriptBridge wvjb, String callbackId) {
		this.bridge = wvjb;
		this.callbackIdJs = callbackId;
	}

	@Override
	public void callback(String data) {
		bridge._callbackJs(callbackIdJs, data);
	}
}
