/*
 * Passes the message codes that the background HTTP tasks send to an AuthCallback on this
 * handler's looper thread, using the string and int values each code carries in its Bundle.
 */
package com.sellario.faceauth;

import android.os.Handler;
import android.os.Message;

/**
 * Like UploadHandler but without code 202; codes other than -110, 201 and 200 are ignored.
 */
class CallbackHandler extends Handler
{
	final HttpRequester manager;
	final AuthCallback listener;

	CallbackHandler(HttpRequester man,AuthCallback l) {
		this.manager=man;
		this.listener=l;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any Error or Exception from a bundle lookup or from the listener itself is swallowed, so
		// nothing thrown here leaves handleMessage.
		try {
			if(msg.what==-110) {
				listener.onError(msg.getData().getString("errorMessage"));
			}
			else if(msg.what==201) {
				String message=msg.getData().getString("message");
				int value=msg.getData().getInt("value");

				listener.onProgress(message,value);
			}
			else if(msg.what==200) {
				String result=msg.getData().getString("result");

				listener.onSuccess(result);
			}
		}
		catch(Error|Exception ignored) {
		}
	}
}
