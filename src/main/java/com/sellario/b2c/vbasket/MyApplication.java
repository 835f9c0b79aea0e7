/*
 * Sets up process-wide state when the app starts. It stores itself as the static instance, loads
 * AppConfig and registers the push notification callback. It then starts a one-off location
 * request whose listener is given the client. It also offers whole-app helpers for closing every
 * page and for sending broadcasts inside the package.
 */
package com.sellario.b2c.vbasket;

import android.app.Application;
import android.content.Intent;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sellario.faceauth.ActivityCollector;
import com.sellario.faceauth.AppConfig;
import com.sellario.faceauth.BaiduLocationListener;
import com.sellario.faceauth.PushNotifyCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * 应用入口：载入配置，提供全局 Context
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.load(this);
        XGPushManager.setNotifactionCallback(new PushNotifyCallback(this));
        // 启动时定位一次，地址存入 AppConfig.locationAddress
        LocationClient locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new BaiduLocationListener(this, locationClient));
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        // Without location permission start throws SecurityException, which is swallowed so
        // startup carries on with no address.
        try {
            locationClient.start();
        } catch (SecurityException e) {
            // 没有定位权限
        }
    }

    /** 定位得到的地址，没有时为空串 */
    public static String parseAddress(MyApplication application, String address) {
        return address == null ? "" : address;
    }

    /** 关闭所有页面，退出应用 */
    public void exitApp() {
        ActivityCollector.getInstance().finishAll();
    }

    /** 向本程序发送广播 */
    public void broadcastAction(String action) {
        Intent intent = new Intent(action);
        // Limiting the intent to this package keeps the broadcast away from other apps' receivers.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
