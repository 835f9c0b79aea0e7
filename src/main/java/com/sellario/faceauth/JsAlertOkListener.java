/*
 * Button listener for the native JavaScript alert dialog. A click confirms the held JsResult,
 * which lets the page's blocked alert() call return.
 */
package com.sellario.faceauth;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements android.content.DialogInterface.OnClickListener {
	final BridgeChromeClient chromeClient;
	final JsResult result;
	
	JsAlertOkListener(BridgeChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
