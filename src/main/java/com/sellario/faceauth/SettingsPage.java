/*
 * Builds the settings list from a fixed set of SettingItem entries and wires its row taps to
 * SettingsItemClickListener. loadItems creates the items in the constructor. It runs again when
 * JionToUserActivity returns with request code 9001, replacing both the list and the adapter.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.xxd.cloud.xjsocial.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsPage  extends BasePageView{
	/**
	 * SettingsItemClickListener reads this list to map a tapped position to its item.
	 */
	@SuppressWarnings("rawtypes")
	List items;
	private ListView listView;
	private MultiTypeAdapter adapter;
	public SettingsPage(Activity activity) {
		super(activity);
		super.initView(R.layout.more_view, "设置");
		listView=(ListView)findView(R.id.listView);
		listView.setDivider(null);
		listView.setSelector(R.drawable.transparent);
		loadItems();
		listView.setOnItemClickListener(new SettingsItemClickListener(this));
	}

	
	@SuppressWarnings("unchecked")
	private void loadItems() {
		items=new ArrayList();
		items.add(new SettingItem(true));
        // The user row appears only when AppConfig.userId is non-empty, so the positions of every
        // later row shift by one.
        if(CommonUtils.isNotEmpty(AppConfig.userId)) {
			items.add(new SettingItem("user",R.string.我的,AppConfig.userName,
					AppConfig.realName,false));
        }
        items.add(new SettingItem("jionto",R.string.认证成功,
        		"社管工作人员入口","",true));
	    items.add(new SettingItem("version",R.string.版本,
					"当前版本",AppConfig.appVersion,true));
		items.add(new SettingItem("readme",R.string.使用协议,
					"使用协议","",true));
		items.add(new SettingItem("modpwd",R.string.人脸识别,
					"修改密码","",true));
		items.add(new SettingItem("exit",R.string.退出登录,
				"退出登录","",true));
		int[] layouts={R.layout.blank_item,R.layout.more_item_view};
		adapter=new SettingsAdapter(this, activity, items, layouts);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==9001) {
			loadItems();
		}
	}
	
}
