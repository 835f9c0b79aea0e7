/*
 * Stretches a header view when the list is pulled down at its top and grows the footer's bottom
 * margin when it is pulled up at its end, each by 1/1.8 of the finger's travel. On release or
 * cancel, a header pulled past headerTriggerHeight starts a refresh and a footer margin above 50
 * px starts a load more, both reported to the XListViewListener. One Scroller then animates the
 * header height or the footer margin back, and scrollMode tells computeScroll which one. The list
 * registers itself as its own scroll listener and forwards callbacks to the listener given through
 * setOnScrollListener. Callers end a refresh or a load with stopRefresh and stopLoadMore.
 */
package com.sellario.cloud.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.sellario.faceauth.XListViewListener;
import com.sellario.faceauth.ListViewClickListener;
import com.sellario.faceauth.ScrollTargetListener;
import com.sellario.faceauth.HeaderLayoutListener;

/**
 * ListView whose header grows when pulled at the top and whose footer margin grows when pulled at
 * the bottom. On release it calls the XListViewListener and animates both back.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
        /**
         * -1 marks no gesture in progress; the first event of a gesture seeds it from the raw Y.
         */
        private float lastRawY = -1;
        private ListAdapter adapter;
        private XListViewListener xListViewListener;
        private XListViewHeader headerView;// 标题布局
        // 标题布局父类
        private RelativeLayout headerContainer;
        // 标题的高度
        private int headerTriggerHeight = 60;
        // 底部加载布局
        private XListViewFooter footerView;
        // 列表总项数
        private int lastTotalItemCount;
        // 设置是否允许上拉加载或下拉刷新
        private boolean isPullRefreshEnabled = false;
        /**
         * False until setPullLoadEnable(true) is called.
         */
        private boolean isPullLoadEnabled;
        // 是否正在刷新
        private boolean isRefreshing = false;
        // 是否正在加载
        private boolean isLoading;
        /**
         * Guards setAdapter so the footer row is added only once, even if adapters are swapped.
         */
        private boolean isFooterAdded = false;
        /**
         * Raw Y at touch-down, kept for the whole gesture and compared with the release position.
         */
        private float lastTouchY;
        private Scroller scroller; // used for scroll back
        private OnScrollListener scrollListener; // user's scroll listener

        public XListView(Context context) {
                super(context);
                initView(context);
        }

        public XListView(Context context, AttributeSet attrs) {
                super(context, attrs);
                initView(context);
        }

        public XListView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                initView(context);
        }
        public XListView(Context context, boolean k)
        {
                super(context);
                initView(context);
        }

        private void initView(Context context) {
                scroller = new Scroller(context, new DecelerateInterpolator());
                // Registers through super because setOnScrollListener is overridden to store the
                // caller's listener instead; this keeps the list receiving scroll callbacks, which
                // it needs for lastTotalItemCount.
                super.setOnScrollListener(this);
                // header初始化
                headerView = new XListViewHeader(context);
                // The container is sized to the default trigger height of 60 px; later changes to
                // headerTriggerHeight do not resize it.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                headerTriggerHeight);
                headerContainer =new RelativeLayout(context);
                headerContainer.setLayoutParams(layoutParams);
                addHeaderView(headerView);
                // footer初始化
                footerView = new XListViewFooter(context);
                ViewTreeObserver observer = headerView.getViewTreeObserver();
                // 监听标题控件布局变化事件
                observer.addOnGlobalLayoutListener(new HeaderLayoutListener(this));
        }

        public static RelativeLayout getHeaderContainer(XListView view)
        {
                return view.headerContainer;
        }

        public void setHeaderBackgroundColor(int color)
        {
                if (headerView != null)
                {
                        headerView.setContainerBackgroundColor(color);
                }
        }

        /**
         * Static setter that changes only the release threshold and returns it.
         */
        public static int setHeaderHeight(XListView view,int value)
        {
                view.headerTriggerHeight=value;
                return value;
        }

        public static void triggerLoadMore(XListView view)
        {
                view.startLoadMore();
        }
        /**
         * 注册事件监听器
         *
         * @param l
         */
        public void setXListViewListener(XListViewListener l) {
                xListViewListener = l;
        }

        public void setXHeaderHeight(int value)
        {
                headerTriggerHeight=value;
        }

        /**
         * 允许上拉加载
         *
         * @param pullLoadEnable
         */
        public void setPullLoadEnable(boolean pullLoadEnable) {
                // Disabling collapses the footer content to zero height and drops its click
                // handler; enabling clears isLoading, shows the content in its normal state and
                // gives the footer a click listener built with this list.
                isPullLoadEnabled = pullLoadEnable;
                if (!isPullLoadEnabled) {
                        footerView.hideContent();
                        footerView.setOnClickListener(null);
                } else {
                        isLoading = false;
                        footerView.showContent();
                        footerView.setState(XListViewFooter.STATE_NORMAL);
                        footerView.setOnClickListener(new ListViewClickListener(this));
                }
        }
        /**
         * enable or disable pull refresh feature
         *
         * @param pullRefreshEnable
         */
        public void setPullRefreshEnable(boolean pullRefreshEnable)
        {
                isPullRefreshEnabled = pullRefreshEnable;
                if (!isPullRefreshEnabled)
                {
                        headerContainer.setVisibility(View.INVISIBLE);
                } else
                {
                        headerContainer.setVisibility(View.VISIBLE);
                }
        }

        public void setRefreshTime(String refreshTime) {
        }

        /**
         * Marks loading before calling onLoadMore, so a stopLoadMore made inside the callback
         * takes effect.
         */
        private void startLoadMore()
        {
                isLoading = true;
                footerView.setState(XListViewFooter.STATE_LOADING);
                if (xListViewListener != null) {
                        xListViewListener.onLoadMore();
                }
        }
        public void stopLoadMore() {
                if (isLoading == true) {
                        isLoading = false;
                        footerView.setState(XListViewFooter.STATE_NORMAL);
                }
        }
        /**
         * With isRefreshing cleared first, resetHeader animates the header all the way to height 0
         * instead of holding it at the trigger height.
         */
        public void stopRefresh() {
                // Does nothing unless a refresh is in progress.
                if (isRefreshing == true) {
                        isRefreshing = false;
                        headerView.setState(0);
                        resetHeader();
                }
        }
        private void invokeOnScrolling() {
                // Only a scroll listener that also implements ScrollTargetListener hears about
                // header and footer height changes.
                if (scrollListener instanceof ScrollTargetListener) {
                        ScrollTargetListener l = (ScrollTargetListener) scrollListener;
                        l.onItemView(this);
                }
        }
        // 更新头部状态
        private void updateHeaderHeight(float delta) {
                // The header height accumulates the scaled deltas, and a negative delta shrinks
                // it.
                headerView.setVisiableHeight((int) delta
                                + headerView.getVisiableHeight());
                if (isPullRefreshEnabled && !isRefreshing) { // 未处于刷新状态，更新箭头
                        // Past the trigger the header shows state 1, otherwise 0; during a refresh
                        // the state set at release is left alone.
                        if (headerView.getVisiableHeight() > headerTriggerHeight) {
                                headerView.setState(1);
                        } else {
                                headerView.setState(0);
                        }
                }
                // Keeps the header pinned as the first visible row while its height changes.
                setSelection(0); // scroll to top each time
        }
        // 更新底部状态
        private void updateFooterHeight(float delta) {
                // E.g. margin 40 plus a 15 px scaled pull gives 55, above 50, so the footer shows
                // the ready hint; a result below 0 is ignored by setBottomMargin, leaving the
                // margin unchanged.
                int height = footerView.getBottomMargin() + (int) delta;
                if (isPullLoadEnabled && !isLoading) {
                        if (height > 50) {
                                footerView.setState(XListViewFooter.STATE_READY);
                        } else {
                                footerView.setState(XListViewFooter.STATE_NORMAL);
                        }
                }
                footerView.setBottomMargin(height);
        }
        // 重置头部
        private void resetHeader() {

                // Three outcomes: a fully hidden header reports onHeaderReset and stops; a
                // refreshing header at or below the trigger stays put and also reports; otherwise
                // the height animates to 0, or to the trigger height while refreshing.
                int height = headerView.getVisiableHeight();
                // 正常显示
                if (height == 0) {
                        if (xListViewListener != null) {
                                xListViewListener.onHeaderReset();
                        }
                        return;
                }
                // 如果正在刷新并且可视区域不大于临界高度，则不更新
                if (isRefreshing && height <= headerTriggerHeight) {
                        if (xListViewListener != null) {
                                xListViewListener.onHeaderReset();
                        }
                        return;
                }
                int finalHeight = 0;
                // 如果正在刷新并且可视区域大于临界高度，则将其设置为最终高度
                if (isRefreshing && height > headerTriggerHeight) {
                        finalHeight = headerTriggerHeight;
                }
                scrollMode = 0;
                // E.g. refreshing with height 150 and trigger 60 scrolls from 150 by -90 over 400
                // ms; not refreshing with height 45 scrolls by -45 to 0.
                scroller.startScroll(0, height, 0, finalHeight - height, 400);
                invalidate();
        }
        private void resetFooter() {

                int height = footerView.getBottomMargin();
                if (height > 0) {
                        // Only a positive margin is animated back, and scrollMode 1 makes
                        // computeScroll write the scroller's Y into the footer margin.
                        scrollMode = 1;
                        scroller.startScroll(0, height, 0, -height, 400);
                        invalidate();
                }
        }

        /**
         * Selects the target of the shared scroller: 0 is the header height and 1 the footer
         * margin. A new startScroll replaces whichever animation was running.
         */
        private int scrollMode;
        @Override
        public void computeScroll() {
                // Each animation frame writes the scroller's Y into the chosen target, invalidates
                // again and notifies the scroll-target listener.
                if (scroller.computeScrollOffset()) {
                        if (scrollMode == 0)
                        {
                                headerView.setVisiableHeight(scroller.getCurrY());
                        } else {
                                footerView.setBottomMargin(scroller.getCurrY());
                        }
                        postInvalidate();
                        invokeOnScrolling();
                }
                super.computeScroll();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
                // send to user's listener
                lastTotalItemCount = totalItemCount;
                // totalItemCount includes the header and footer rows, so lastTotalItemCount - 1 in
                // onTouchEvent is the footer's position.
                if (scrollListener != null) {
                        scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                                        totalItemCount);
                }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                        scrollListener.onScrollStateChanged(view, scrollState);
                }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
                // Seeds lastRawY if no DOWN was seen for this gesture, so the first MOVE yields a
                // delta of 0 rather than a jump measured from -1.
                if (lastRawY == -1) {
                        lastRawY = ev.getRawY();
                }
                switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                        lastRawY = ev.getRawY();
                        lastTouchY = ev.getRawY();
                        break;
                case MotionEvent.ACTION_MOVE:
                        // Delta per event; e.g. a 36 px downward step at the top grows the header
                        // by 20 px (36 / 1.8).
                        final float deltaY = ev.getRawY() - lastRawY;
                        lastRawY = ev.getRawY();
                        // At the top, a downward pull or any move while the header is open changes
                        // the header height, so pushing up closes the header before the list
                        // itself scrolls.
                        if (getFirstVisiblePosition() == 0
                                        && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                                updateHeaderHeight(deltaY / 1.8f);
                                this.invokeOnScrolling();
                                if(xListViewListener!=null)
                                        xListViewListener.onHeaderPull();
                        }
                        else if (getLastVisiblePosition() == lastTotalItemCount - 1) {
                                // At the end, an upward pull or any move while the margin is open
                                // changes the footer; the sign is flipped so that pulling up grows
                                // the margin.
                                if ((footerView.getBottomMargin() > 0 || deltaY < 0)) {
                                        updateFooterHeight(-deltaY / 1.8f);
                                        if(xListViewListener!=null)
                                                xListViewListener.onFooterPull();
                                }
                        }
                        break;
                case MotionEvent.ACTION_UP:
                {
                        float finalY=ev.getRawY();
                        Log.v("OA", "finalY:"+finalY+",mLastY:"+lastTouchY+",sub:"+(finalY-lastTouchY)+",h:"+headerView.getVisiableHeight());
                        // A release at or above the touch-down point, or with the header at most 1
                        // px tall, reports onHeaderReset; both checks can fire for the same
                        // release.
                        if(finalY-lastTouchY<=0&&xListViewListener!=null)
                                xListViewListener.onHeaderReset();
                        if(headerView.getVisiableHeight()<=1&&xListViewListener!=null)
                                xListViewListener.onHeaderReset();
                }
                        // 松手后继续按默认方式处理头部和底部
                default:
                        // ACTION_UP falls through to this default branch, which also handles
                        // cancel and other actions: it ends the gesture and decides on refresh and
                        // load more.
                        lastRawY = -1; // reset
                        if (getFirstVisiblePosition() == 0)// 松手时处于顶部，判断是否触发刷新
                        {
                                // invoke refresh
                                if (isPullRefreshEnabled
                                                && headerView.getVisiableHeight() > headerTriggerHeight) {
                                        // The refresh flag is set before onRefresh, so the
                                        // following resetHeader holds the header at the trigger
                                        // height instead of closing it; e.g. 150 px shrinks to 60.
                                        isRefreshing = true;
                                        headerView.setState(2);
                                        if (xListViewListener != null) {
                                                xListViewListener.onRefresh();
                                        }
                                }
                                resetHeader();
                        }
                        // Load more needs the footer row to be visible and its margin above 50 px;
                        // resetFooter then animates the margin back to 0 whether or not loading
                        // started.
                        if (getLastVisiblePosition() == lastTotalItemCount - 1) {
                                // invoke load more.
                                if (isPullLoadEnabled
                                                && footerView.getBottomMargin() > 50
                                               ) {
                                        startLoadMore();
                                }
                                resetFooter();
                        }
                        break;
                }
                return super.onTouchEvent(ev);
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
                // The footer is added before super.setAdapter, so the list wraps the adapter
                // together with the footer row.
                this.adapter = adapter;
                if (isFooterAdded == false) {
                        isFooterAdded = true;
                        addFooterView(footerView);
                }
                super.setAdapter(adapter);
        }

        @Override
        public void setOnScrollListener(OnScrollListener listener) {
                // The caller's listener is only stored and gets the callbacks that onScroll and
                // onScrollStateChanged forward; this list stays registered with the framework.
                scrollListener = listener;
        }
}
