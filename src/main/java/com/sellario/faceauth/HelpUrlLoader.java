/*
 * Runnable posted by HelpPage that loads the bundled help HTML from the app assets into the page's
 * WebView.
 */
package com.sellario.faceauth;

class HelpUrlLoader implements Runnable {
    final HelpPage page;

    HelpUrlLoader(HelpPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.webView.loadUrl("file:///android_asset/html/help.html");
    }
}
