/*
 * Handler that forwards every message to the owning page's handleMessage on the Looper of the
 * thread that created it.
 */
package com.sellario.faceauth;

import android.os.Handler;
import android.os.Message;

class PageMessageHandler extends Handler {

	final BasePageView page;
	
	PageMessageHandler(BasePageView page)
	{
		this.page=page;
	}

	@Override
	public void handleMessage(Message msg) {
		page.handleMessage(msg);
	}
}
