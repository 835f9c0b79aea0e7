/*
 * Location listener that turns a location fix into a flat JSON object for a JavaScript bridge
 * callback, then stops the client it was given. Text fields go through owner.nullToEmpty, so a
 * missing value arrives as an empty string. Numeric fields are turned into strings, so every value
 * except result is a JSON string. The script side must read the keys exactly as written here,
 * derect and provinc included.
 */
package com.sellario.faceauth;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.sellario.cloud.bridge.WebViewJavascriptBridge;

import java.util.Hashtable;

class LocationResultListener implements BDLocationListener {

    final WebViewPage owner;
    final WebViewJavascriptBridge.WVJBResponseCallback callback;
    final LocationClient client;

    LocationResultListener(WebViewPage owner, WebViewJavascriptBridge.WVJBResponseCallback callback, LocationClient client) {
        this.owner = owner;
        this.callback = callback;
        this.client = client;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        Hashtable responseTable = new Hashtable();
        // Stored as an Integer, so Gson writes the number 0, not the string "0".
        responseTable.put("result", 0);
        responseTable.put("addrStr", owner.nullToEmpty(bdLocation.getAddrStr()));
        // Concatenating with "" turns the primitive into its decimal text; an altitude of 12.5
        // becomes "12.5".
        responseTable.put("altitude", "" + bdLocation.getAltitude());
        responseTable.put("city", owner.nullToEmpty(bdLocation.getCity()));
        responseTable.put("cityCode", owner.nullToEmpty(bdLocation.getCityCode()));
        responseTable.put("coorType", owner.nullToEmpty(bdLocation.getCoorType()));
        responseTable.put("derect", "" + bdLocation.getDerect());
        responseTable.put("district", owner.nullToEmpty(bdLocation.getDistrict()));
        responseTable.put("floor", owner.nullToEmpty(bdLocation.getFloor()));
        responseTable.put("latitude", Double.toString(bdLocation.getLatitude()));
        responseTable.put("locType", "" + bdLocation.getLocType());
        responseTable.put("longitude", Double.toString(bdLocation.getLongitude()));
        responseTable.put("provinc", owner.nullToEmpty(bdLocation.getProvince()));
        responseTable.put("radius", "" + bdLocation.getRadius());

        responseTable.put("satelliteNumber", "" + bdLocation.getSatelliteNumber());
        responseTable.put("speed", "" + bdLocation.getSpeed());
        responseTable.put("street", owner.nullToEmpty(bdLocation.getStreet()));
        responseTable.put("streetNumber", owner.nullToEmpty(bdLocation.getStreetNumber()));
        responseTable.put("time", owner.nullToEmpty(bdLocation.getTime()));

        Gson gson = new Gson();
        // Gson writes the raw Hashtable as a JSON object, and Hashtable keeps no key order, so the
        // field order in the output is not fixed.
        String strResponse = gson.toJson(responseTable);
        callback.callback(strResponse);
        // The client is stopped right after replying, so each request is answered once with the
        // first fix received.
        client.stop();
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {
    }
}
