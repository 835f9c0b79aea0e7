// Stand-in for Android-PullToRefresh's LoadingLayoutProxy: sets labels/icon on the chosen header and footer.
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

import com.sellario.faceauth.PullLoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class LoadingLayoutProxy implements PullLoadingLayout {
    private final List<PullLoadingLayout> layouts = new ArrayList<>();

    /**
     * Layouts are added as given, null included; the library's addLayout skips a null layout.
     */
    void add(PullLoadingLayout layout) {
        layouts.add(layout);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        for (PullLoadingLayout l : layouts) l.setLastUpdatedLabel(label);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        for (PullLoadingLayout l : layouts) l.setLoadingDrawable(drawable);
    }

    @Override
    public void setPullLabel(CharSequence label) {
        for (PullLoadingLayout l : layouts) l.setPullLabel(label);
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        for (PullLoadingLayout l : layouts) l.setRefreshingLabel(label);
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        for (PullLoadingLayout l : layouts) l.setReleaseLabel(label);
    }
}
