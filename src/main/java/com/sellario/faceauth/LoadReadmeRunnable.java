/*
 * Loads the bundled agreement HTML from the app's assets into the AgreementPage WebView when run.
 */
package com.sellario.faceauth;

class LoadReadmeRunnable implements Runnable {
	final AgreementPage page;
	LoadReadmeRunnable(AgreementPage page) {
		this.page = page;
	}
	@Override
	public void run() {
		page.webView.loadUrl("file:///android_asset/html/readme.html");
	}
}
