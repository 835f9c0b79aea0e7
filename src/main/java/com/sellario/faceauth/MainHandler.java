/*
 * Handles two messages on the looper of the thread that builds it. Message 10, which
 * SplashImageCallback posts after the splash delay, ends the splash and starts the page. Message
 * 11 dismisses the shared progress dialog.
 */
package com.sellario.faceauth;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.sellario.b2c.vbasket.VBaskMainActivity;

public class MainHandler extends Handler {
	final VBaskMainActivity activity;
	
	public MainHandler(VBaskMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10) {
			// 清除启动图背景
			activity.getWindow().setBackgroundDrawable(null);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 取消全屏设置
			
			VBaskMainActivity.getPageController(activity).show();
			VBaskMainActivity.getPageController(activity).getContentView().setAlpha(1);
			VBaskMainActivity.getPageController(activity).resetLayout();
			VBaskMainActivity.getPageController(activity).startLoad();
			// The page is already loading by this point. Network type 1 opens APN settings with
			// request code 110, type 2 opens VPN settings with request code 111, and any other
			// type opens nothing.
			if (VBaskMainActivity.needsNetworkSettings(activity) && AppConfig.networkSettingEnabled) {
				if (AppConfig.networkSettingType == 1) {
					Intent intent = new Intent();
					intent.setAction(android.provider.Settings.ACTION_APN_SETTINGS);
					activity.startActivityForResult(intent, 110);
				} else if (AppConfig.networkSettingType == 2) {
					Intent intent = new Intent();
					intent.setAction("android.net.vpn.SETTINGS");
					activity.startActivityForResult(intent, 111);
				}
			}
		} else if (msg.what == 11) {
    		ProgressDialogManager.getInstance().dismiss(activity);
		}
	}

}
