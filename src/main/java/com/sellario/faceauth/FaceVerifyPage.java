/*
 * Lists stored ID cards in a sliding list and lets the user add, delete and face-scan them,
 * refreshing the list when a face-result broadcast arrives. Cards are read from IdCardDao using a
 * page index that reload resets to 0. Deletion removes the card from both the adapter and the
 * database, then signals the handler to close the slid-open row. The broadcast receiver is
 * registered in the constructor and unregistered only in onBack.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Message;
import android.view.View;

import com.sellario.cloud.base.IconBadgeTabItem;
import com.sellario.cloud.base.IconFontTextView;
import com.sellario.cloud.base.SlideListView;
import com.sellario.cloud.model.IDCard;
import com.xxd.cloud.xjsocial.R;

import java.util.List;

public class FaceVerifyPage extends BasePageView implements View.OnClickListener {
	SingleTypeAdapter adapter;
	private SlideListView listView;
	private int page;
	private FaceResultReceiver receiver;
	
	public FaceVerifyPage(Activity activity) {
		super(activity);
		// initViews must run before initListeners, because initListeners attaches to the listView
		// created here.
		initViews();
		initListeners();
		registerReceiver();
	}

	void deleteCard(IDCard card) {
		adapter.remove(card);
		IdCardDao dao = new IdCardDao(activity);
		dao.deleteCard(card.getCradnum());
		// -100 is the value handleMessage checks for, so it closes the open slide item after the
		// row is removed.
		sendWhat(-100);
	}

	private void initViews() {
		super.initView(R.layout.person_view, "人脸认证");
		listView = (SlideListView) findView(R.id.listview);
	    listView.setSlideMode(SlideListView.STATE_BOTH);
		IdCardDao dao = new IdCardDao(activity);
		List items = dao.queryPage(-1,page, 100);
		adapter = new FaceCardAdapter(this, activity, items,
					R.layout.person_item_view2);
		listView.setAdapter(adapter);
		IconFontTextView text = new IconFontTextView(activity);
		text.setTextSize(25);
		text.setText(R.string.增加2);
		text.setTextColor(Color.WHITE);
		addRightView(text);
		text.setOnClickListener(new AddCardClickListener(this));
	}
	
	private void initListeners() {
		listView.setOnItemClickListener(new FaceCardItemClickListener(this));
	}
	
	final void reload() {
		page = 0;
		IdCardDao dao = new IdCardDao(activity);
		List items = dao.queryPage(-1,page, 100);
		adapter.setItems(items);
		hideProgress();
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("FaceDetector.Result.Action");
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
		receiver = new FaceResultReceiver(this);
		activity.registerReceiver(receiver, filter);
	}

	private void unregisterReceiver() {
		// Swallows the exception Android throws when the receiver is not registered, so a repeated
		// onBack call does not crash.
		try {
			activity.unregisterReceiver(receiver);
		} catch(Exception e) {
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == -100) {
			listView.closeSlideItem();
		}
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void setTabItem(IconBadgeTabItem tabItem) {
		super.setTabItem(tabItem);
		setTitle(getTabItem().getTopicText());
	}
	
	@Override
	public boolean onBack() {
		unregisterReceiver();
		return super.onBack();
	}

}
