// Stand-in for Android-PullToRefresh's PullToRefreshBase (the app's modified copy): a vertical LinearLayout
// holding a header, the refreshable view and a footer. Pulling past the ends (or setRefreshing()) opens the
// header/footer and calls the refresh listener; onRefreshComplete() closes it again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.sellario.faceauth.PullStateListener;
import com.sellario.faceauth.Orientation;
import com.sellario.faceauth.RefreshMode;
import com.sellario.faceauth.TransformEffect;
import com.sellario.faceauth.TransformType;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Called for a refresh from either end. */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase<?> refreshView);
    }

    /** Called with the end the refresh came from. */
    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase<?> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<?> refreshView);
    }

    private final TransformEffect header, footer;
    private final T refreshableView;
    private final int touchSlop, trigger;
    private RefreshMode mode = RefreshMode.getDefault();
    private OnRefreshListener onRefresh;
    private OnRefreshListener2 onRefresh2;
    private PullStateListener headerScroll;
    private float downY;
    private int pullDir; // 1 pulling the header (from start), -1 the footer (from end), 0 none
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The pull needed to refresh is a fixed 60 dp, and an open header is that tall; the
        // library takes this distance from the header's measured content size instead.
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
        header = TransformType.getDefault().createEffect(context, RefreshMode.PULL_FROM_START, Orientation.VERTICAL, null);
        footer = TransformType.getDefault().createEffect(context, RefreshMode.PULL_FROM_END, Orientation.VERTICAL, null);
        refreshableView = createRefreshableView(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(RefreshMode mode) {
        this.mode = mode;
        if (!refreshing) reset();
    }

    /**
     * Both listener kinds are kept, and both are called on a refresh; in the library, setting one
     * listener kind clears the other.
     */
    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefresh = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        onRefresh2 = listener;
    }

    /** Told the header's pull distance in pixels (negative: pulled down) as it changes; 0 when closed. */
    public final void setOnHeaderScrollListener(PullStateListener listener) {
        headerScroll = listener;
    }

    /** Labels of both header and footer. */
    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        // The header and footer are added whatever the mode; the library leaves out any layout
        // that the current mode does not show.
        if (includeStart) proxy.add(header);
        if (includeEnd) proxy.add(footer);
        return proxy;
    }

    /** Opens the header and calls the listener, as a full pull down would. */
    public final void setRefreshing() {
        if (!refreshing) startRefresh(true);
    }

    /** Ends the refresh: closes the header/footer. */
    public final void onRefreshComplete() {
        if (!refreshing) return;
        refreshing = false;
        reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mode.isPullEnabled() || refreshing) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullDir = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pullDir = direction(ev.getY() - downY);
        }
        return pullDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mode.isPullEnabled() || refreshing) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: // on no child, or on one that takes no touches (e.g. the empty view)
                downY = ev.getY();
                pullDir = 0;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullDir == 0) pullDir = direction(ev.getY() - downY);
                if (pullDir == 0) break;
                pull(Math.max(0, (int) (pullDir * (ev.getY() - downY) / 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDir == 0) break;
                release();
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int direction(float dy) {
        if (dy > touchSlop && mode.isPullFromStart() && !canScroll(-1)) return 1;
        if (dy < -touchSlop && mode.isPullFromEnd() && !canScroll(1)) return -1;
        return 0;
    }

    private boolean canScroll(int direction) {
        return refreshableView.getVisibility() == VISIBLE && refreshableView.canScrollVertically(direction);
    }

    private void pull(int px) {
        TransformEffect layout = pullDir > 0 ? header : footer;
        setHeight(layout, px);
        layout.pulling(px >= trigger);
        if (layout == header && headerScroll != null) headerScroll.onStateChanged(this, -px);
    }

    private void release() {
        boolean start = pullDir > 0;
        if ((start ? header : footer).getLayoutParams().height >= trigger) startRefresh(start);
        else reset();
    }

    private void startRefresh(boolean start) {
        refreshing = true;
        pullDir = 0;
        TransformEffect layout = start ? header : footer;
        setHeight(layout, trigger);
        layout.refreshing();
        if (start && headerScroll != null) headerScroll.onStateChanged(this, -trigger);
        if (onRefresh != null) onRefresh.onRefresh(this);
        if (onRefresh2 != null) {
            if (start) onRefresh2.onPullDownToRefresh(this);
            else onRefresh2.onPullUpToRefresh(this);
        }
    }

    private void reset() {
        pullDir = 0;
        boolean headerWasOpen = header.getLayoutParams().height != 0;
        setHeight(header, 0);
        setHeight(footer, 0);
        header.pulling(false);
        footer.pulling(false);
        if (headerWasOpen && headerScroll != null) headerScroll.onStateChanged(this, 0);
    }

    /**
     * The header and footer jump to the new height at once; the library moves them with a smooth
     * scroll animation.
     */
    private static void setHeight(View layout, int px) {
        layout.getLayoutParams().height = px;
        layout.requestLayout();
    }
}
