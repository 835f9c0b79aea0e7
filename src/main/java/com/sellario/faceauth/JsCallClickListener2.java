package com.sellario.faceauth;

import android.view.View;

class JsCallClickListener2 implements View.OnClickListener {

    final WebViewPage owner;
    final String script;

    JsCallClickListener2(WebViewPage owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    @Override
    public void onClick(View v) {
        owner.webView.loadUrl("javascript:" + script);
    }
}
