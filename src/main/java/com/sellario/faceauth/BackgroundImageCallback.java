/*
 * Receives the title bar background image and stretches backImage to titleBarLayout2's measured
 * size before showing it.
 */
package com.sellario.faceauth;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

class BackgroundImageCallback implements BitmapCallback {
    final WebViewPage page;

    BackgroundImageCallback(WebViewPage page) {
        this.page = page;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url) {
        // A null bitmap leaves the old image and layout as they were. Measured sizes are 0 if
        // titleBarLayout2 has not been measured yet.
        if (bitmap != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.page.backImage.getLayoutParams();
            layoutParams.width = this.page.titleBarLayout2.getMeasuredWidth();
            layoutParams.height = this.page.titleBarLayout2.getMeasuredHeight();
            layoutParams.bottomMargin = 0;
            this.page.backImage.setLayoutParams(layoutParams);
            this.page.backImage.setImageBitmap(bitmap);
        }
    }
}
