/*
 * Receives a Baidu location fix and stores the parsed address in the shared
 * AppConfig.locationAddress for other code to read.
 */
package com.sellario.faceauth;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.sellario.b2c.vbasket.MyApplication;

public class BaiduLocationListener implements BDLocationListener {
	final MyApplication application;
	final LocationClient locationClient;
	
	public BaiduLocationListener(MyApplication application, LocationClient locClient) {
		this.application = application;
		this.locationClient = locClient;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// 定位完成后保存地址，并停止定位
		String address = location.getAddrStr();
		AppConfig.locationAddress = MyApplication.parseAddress(application, address);
		System.out.println("onReceiveLocation:"+AppConfig.locationAddress);
		// Stopping the client it was given right after saving means locating ends with the first
		// fix received.
		locationClient.stop();
	}

	@Override
	public void onConnectHotSpotMessage(String s, int i) {
	}

}
