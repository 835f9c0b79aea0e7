/*
 * Turns every WebView download request into a WebViewPage.requestUpdate call with the URL and
 * AppConfig.downloadDir. The other download details are ignored.
 */
package com.sellario.faceauth;

import android.webkit.DownloadListener;

class DownloadStartListener implements DownloadListener {
	final WebViewPage controller;
	
	DownloadStartListener(WebViewPage controller) {
		this.controller = controller;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        controller.requestUpdate(url, AppConfig.downloadDir);
    }
}
