/*
 * Shows a paged, pull-to-refresh list of successful identification records for the logged-in phone
 * number. loadHistory posts the current pageNumber and pageSize to the history endpoint, and
 * HistoryCallback fills the adapter. loadHistory sets isLoading to block overlapping requests, and
 * HistoryCallback clears it when the reply is handled. Pulling down or tapping the refresh icon
 * goes through refresh, which restarts at page 1; pulling up advances pageNumber first. A
 * broadcast receiver is registered at construction and unregistered in onBack.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellario.cloud.base.IconBadgeTabItem;
import com.sellario.cloud.base.IconFontTextView;
import com.sellario.cloud.model.IDCard;
import com.xxd.cloud.xjsocial.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryPage extends BasePageView implements View.OnClickListener {
    PullToRefreshListView listView;
    SingleTypeAdapter adapter;
    /**
     * 1-based page index sent to the server; reset to 1 by refresh and incremented by
     * HistoryPullListener.
     */
    int pageNumber = 1;
    private int pageSize = 10;
    /**
     * True from the moment a request is posted until HistoryCallback finishes handling it; guards
     * against concurrent loads.
     */
    boolean isLoading;

    private HistoryResultReceiver receiver;

    public HistoryPage(Activity activity) {
        super(activity);
        // Order matters: listView must exist before listeners are attached, and the first load
        // needs the adapter created in initViews.
        initViews();//创建界面view
        setRefreshListener();//设置监听器
        registerFaceReceiver();//广播接收者
        loadHistory(true);//加载数据
    }

    void showReLoginDialog(String msg) {
        new AlertDialog.Builder(getActivity()).setTitle("登录过期").setMessage(msg)
                .setPositiveButton("确定", new ReLoginDialogListener(this))
                .setNegativeButton("取消", null).show();
    }

    private void initViews() {
        initView(R.layout.history_view, "认证成功记录");
        listView = (PullToRefreshListView) findView(R.id.listview);
        // BOTH enables pull-down refresh at the top and pull-up paging at the bottom.
        listView.setMode(RefreshMode.BOTH);
        TextView emptyView = new TextView(activity);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("没有数据，下拉刷新试试");
        listView.setEmptyView(emptyView);

        rootView.setOnClickListener(this);
        listView.setOnClickListener(this);

        // Only the end (bottom) loading layout gets these labels, matching the pull-up paging
        // gesture.
        LoadingLayoutProxy loadingLayoutProxy = listView.getLoadingLayoutProxy(false, true);
        loadingLayoutProxy.setPullLabel("正在上拉加载下一页...");
        loadingLayoutProxy.setRefreshingLabel("正在玩命加载中...");
        loadingLayoutProxy.setReleaseLabel("放开以加载");

        List<IDCard> list = new ArrayList<IDCard>();
        adapter = new IdCardAdapter(this,activity, list, R.layout.person_item_view);
        listView.setAdapter(adapter);

        IconFontTextView rightView=new IconFontTextView(activity);
		rightView.setTextSize(25);
		rightView.setText(R.string.刷新);
		rightView.setTextColor(Color.WHITE);
		addRightView(rightView);
		rightView.setOnClickListener(new HistoryRefreshClickListener(this));
    }

	private void setRefreshListener() {
        listView.setOnRefreshListener(new HistoryPullListener(this));
    }

    void loadHistory(final boolean showLoading) {
        // A second call while a request is pending is dropped rather than queued.
        if(isLoading) return;
        isLoading = true;
        RequestParams params = new RequestParams();
        params.put("Operator", AppConfig.phoneNumber);
        params.put("PageNumber", pageNumber);
        params.put("PageSize", pageSize);

        // Only the initial load shows the blocking dialog; refresh and paging rely on the pull
        // indicator instead.
        if(showLoading) ProgressDialogManager.getInstance().show(activity, "正在加载数据");

        HttpRequester httpClient = HttpRequester.getInstance();
        httpClient.post(
                AppConfig.baseUrl + AppConfig.apiPath
                        + "/GetIdentificationHistory", params,
                new HistoryCallback(this));
    }

    final void refresh() {
        pageNumber = 1;
        loadHistory(false);
    }

    private void registerFaceReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("FaceDetector.Result.Action");
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        receiver = new HistoryResultReceiver(this);
        activity.registerReceiver(receiver, filter);
    }

    private void unregisterFaceReceiver() {
        try {
            // Swallows the exception Android throws when the receiver is not currently registered,
            // for example if onBack runs twice.
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    public void setTabItem(IconBadgeTabItem menuItem) {
        super.setTabItem(menuItem);
        setTitle(getTabItem().getTopicText());
    }

    @Override
    public boolean onBack() {
        unregisterFaceReceiver();
        return super.onBack();
    }

    @Override
    public void onClick(View v) {

    }

}
