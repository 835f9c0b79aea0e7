/*
 * Reloads the history list from page 1 when the title-bar refresh icon is tapped.
 */
package com.sellario.faceauth;

import android.view.View;

class HistoryRefreshClickListener implements View.OnClickListener {
    final HistoryPage page;

    HistoryRefreshClickListener(HistoryPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.refresh();
    }
}
