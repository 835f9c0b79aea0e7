/*
 * Runs a fixed JavaScript snippet in the owner page's web view each time the view this listener is
 * attached to is clicked.
 */
package com.sellario.faceauth;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {

    final WebViewPage owner;
    final String script;

    RightButtonClickListener(WebViewPage owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    @Override
    public void onClick(View v) {
        owner.webView.loadUrl("javascript:" + script);
    }
}
