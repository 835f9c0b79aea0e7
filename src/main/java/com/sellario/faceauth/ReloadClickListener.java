/*
 * View click listener that asks the owner page to load its content again, passing true to
 * loadPage.
 */
package com.sellario.faceauth;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final WebViewPage owner;

    ReloadClickListener(WebViewPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadPage(true);
    }
}
