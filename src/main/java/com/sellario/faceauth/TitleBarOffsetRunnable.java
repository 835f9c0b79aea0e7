/*
 * Deferred call to adjustTitleBarHeight with the status bar height, posted by postTitleBarOffset.
 */
package com.sellario.faceauth;

class TitleBarOffsetRunnable implements Runnable {
	final BasePageView page;
	final int offset;
	TitleBarOffsetRunnable(BasePageView page, int offset) {
		this.page = page;
		this.offset = offset;
	}
	@Override
	public void run() {
		this.page.adjustTitleBarHeight(this.offset);
	}
}
