package com.sellario.faceauth;

import android.util.Log;

import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushNotifactionCallback;
import com.sellario.b2c.vbasket.MyApplication;
import com.sellario.pgd.NotificationStore;

public class PushNotifyCallback implements XGPushNotifactionCallback {
	final MyApplication application;
	
	public PushNotifyCallback(MyApplication application) {
		this.application = application;
	}
	
	@Override
	public void handleNotify(XGNotifaction notify) {
		// Logs the whole notification and its custom content, stores it for the notification list,
		// then doNotify shows it in the tray.
		Log.i("test", "处理信鸽通知："+notify);
		String title=notify.getTitle();
		String content=notify.getContent();
		String customContent=notify.getCustomContent();
		System.out.println("customContent:"+customContent);
		NotificationStore.getInstance(application).add(title, content, customContent);
		notify.doNotify();
	}

}
