/*
 * Reacts to changes in pull distance by tinting the second title bar and by sizing and fading the
 * background image over it. Both use the same alpha, taken from the absolute pull offset.
 */
package com.sellario.faceauth;

import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullScrollListener implements PullStateListener {

    final WebViewPage owner;

    PullScrollListener(WebViewPage owner) {
        this.owner = owner;
    }

    // Fades the title bar and its background image in with the pull distance.
    @Override
    public void onStateChanged(PullToRefreshBase ptrb, int moveY) {
        int my = Math.abs(moveY);
        // A zero offset leaves both views untouched.
        if (my > 0) {
            int nv = 255;
            // 255 - (255 - my) is just my, so alpha follows the pull in pixels, capped at 255: a
            // pull of 100 gives 100, a pull of 400 gives 255.
            nv -= 255 - my;
            nv = Math.min(255, nv);
            owner.titleBarLayout2.setBackgroundColor(owner.pageConfig.getColorWithAlpha(nv));

            // The image is stretched to the title bar's measured size so it covers the bar
            // exactly.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.backImage.getLayoutParams();
            params.width = owner.titleBarLayout2.getMeasuredWidth();
            params.height = owner.titleBarLayout2.getMeasuredHeight();
            params.bottomMargin = 0;
            owner.backImage.setLayoutParams(params);
            int na = 255;
            na -= 255 - my;
            na = Math.min(255, na);
            // setAlpha expects 0 to 1, so the 0–255 value is scaled; 100 becomes about 0.39.
            owner.backImage.setAlpha(na / 255.0f);
        }
    }
}
