/*
 * Shows stored push notifications in a pull-to-refresh list. The constructor clears the system
 * tray notifications and loads the first page from NotificationStore. Each page is added with
 * addFirst, so its order is reversed and it goes before the rows already shown. Message 1, sent
 * after 500 ms, scrolls to the last row. Pulling the header loads the next page through loadMore,
 * and the clear button asks for confirmation before deleting everything.
 */
package com.sellario.pgd;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushManager;
import com.sellario.cloud.base.XListView;
import com.sellario.cloud.model.XGNotification;
import com.sellario.faceauth.AppConfig;
import com.sellario.faceauth.BasePageView;
import com.sellario.faceauth.XListViewListener;
import com.xxd.cloud.xjsocial.R;

import java.util.LinkedList;

public class NotificationPage extends BasePageView implements View.OnClickListener,XListViewListener{
	XListView listView;
	NotificationAdapter adapter;
	ProgressBar progressBar;
	LinearLayout loadingContainer;
	LinkedList notifications;
	TextView titleView;
	/**
	 * The number of notifications requested from the store for each page.
	 */
	int pageSize = 20;
	/**
	 * Stops loadMore from starting again while a load is running.
	 */
	private boolean loadingMore;
    /**
     * Set when a page comes back empty; it blocks further loads and turns off pull-to-refresh.
     */
    private boolean noMoreData;
	public NotificationPage(Activity activity){
		super(activity);
		XGPushManager.cancelAllNotifaction(activity);
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.notification_view, null);
		View titleBarLayout = findView(R.id.titleBarLayout);
		// If the title colours fail to parse, the exception is ignored and the layout's own
		// colours stay.
		try
		{
			titleBarLayout.setBackgroundColor(Color.parseColor(AppConfig.titleBarColor));
	  	    String textColor = activity.getResources().getString(R.string.titleColor);
	  	    if(textColor != null && textColor.trim().length()>0)
	  	    {
	  	    	((TextView)findView(R.id.titleText)).setTextColor(Color.parseColor(textColor));
	  	    }
		}
		catch(Exception e)
		{
		}
		listView=(XListView)this.findView(R.id.pull_refresh_listview);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setSelected(true);
		listView.setHeaderBackgroundColor(Color.parseColor("#ebebeb"));
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setXHeaderHeight(40);
		// A centred 40x40 spinner added as an extra list header. It is shown only while loadMore
		// runs, and it counts in getHeaderViewsCount.
		loadingContainer = new LinearLayout(activity);
		loadingContainer.setGravity(Gravity.CENTER);
		loadingContainer.addView(new ProgressBar(activity), 40, 40);
		listView.addHeaderView(loadingContainer);
		loadingContainer.setVisibility(View.GONE);
		progressBar = (ProgressBar)findView(R.id.progressBar1);
		progressBar.setVisibility(View.GONE);
		titleView = (TextView)findView(R.id.titleText);
		findView(R.id.backButton).setOnClickListener(this);
		findView(R.id.clearButton).setOnClickListener(this);
		// Offset 0 fetches the first page; addFirst reverses it, so the store's first item ends up
		// last.
		LinkedList list = NotificationStore.getInstance(activity).getNotifications(0, pageSize,null);
		notifications = new LinkedList();
		for(Object notification:list){
			notifications.addFirst(notification);
		}
		adapter = new NotificationAdapter(this,activity,notifications,R.layout.chatting_item_health_text);
		listView.setAdapter(adapter);
		// The delay lets the list lay out before the page jumps to its last row.
		this.sendWhatDelayed(1, 500);
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1)
			listView.setSelection(listView.getCount());
	}
	private void scrollTo(XGNotification notification){
		if(notification != null){
			// Searches the adapter by id and selects the matching row, offset by the header views.
			// For example, a match at index 20 with 2 headers selects position 22; if nothing
			// matches, the list does not move.
			int count = adapter.getCount();
			for(int i=0;i<count;i++){
				XGNotification n = (XGNotification)adapter.getItem(i);
				if(n.getId().equals(notification.getId())){
					listView.setSelection(i + listView.getHeaderViewsCount());
				}
			}
		}
	}
	private void loadMore(){
		if(!noMoreData && !loadingMore){
			loadingMore = true;
			loadingContainer.setVisibility(View.VISIBLE);
			// The offset is the number of notifications already loaded, so with 20 shown the store
			// is asked for items from 20 on.
			int offset = notifications==null?0:notifications.size();
			// Saves the current first item so the view can go back to it once older items are
			// added in front.
			XGNotification refer = null;
			if(adapter.getCount()>0){
				refer = (XGNotification)adapter.getItem(0);
			}
			LinkedList list = NotificationStore.getInstance(activity).getNotifications(offset, pageSize,null);
			if(list != null && list.size() >0){
				for(Object notification:list){
					notifications.addFirst(notification);
				}	
			}else{
				noMoreData = true;
				listView.setPullRefreshEnable(false);				
			}
			scrollTo(refer);
			loadingMore = false;
			loadingContainer.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onHeaderPull() {
	}

	@Override
	public void onFooterPull() {
	}

	@Override
	public void onHeaderReset() {
		
	}

	@Override
	public void onRefresh() {
		if(!loadingMore &&!noMoreData){
			loadMore();
		}
		// stopRefresh runs whether or not a page was loaded.
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Pulling the footer loads nothing; it only ends the footer's loading state.
		listView.stopLoadMore();
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.backButton){
			activity.finish();
		}else if(v.getId() == R.id.clearButton){
			new AlertDialog.Builder(activity)
	        .setTitle("清空记录")
	        .setMessage("确定要清空所有消息记录吗？")
	        .setPositiveButton("确定",new ClearConfirmListener(this))
	        .setNegativeButton("取消", null)
	        .show();
		}
		
	}
}
