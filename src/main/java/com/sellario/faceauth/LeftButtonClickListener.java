/*
 * Click listener that runs its stored script in the owner's web view by loading it as a
 * javascript: URL.
 */
package com.sellario.faceauth;

import android.view.View;

class LeftButtonClickListener implements View.OnClickListener {

    final WebViewPage owner;
    final String script;

    LeftButtonClickListener(WebViewPage owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    @Override
    public void onClick(View v) {
        owner.webView.loadUrl("javascript:" + script);
    }
}
