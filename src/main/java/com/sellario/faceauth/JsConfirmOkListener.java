/*
 * OK-button listener for the native confirm dialog. A click confirms the held JsResult, so the
 * page's confirm() call returns true.
 */
package com.sellario.faceauth;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements android.content.DialogInterface.OnClickListener {
	final BridgeChromeClient chromeClient;
	final JsResult result;
	
	JsConfirmOkListener(BridgeChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
