/*
 * Click listener bound to a PanelHost whose onClick takes no action.
 */
package com.sellario.faceauth;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
    final PanelHost host;

    PanelClickListener(PanelHost panelHost) {
        this.host = panelHost;
    }

    @Override
    public void onClick(View view) {
    }
}
