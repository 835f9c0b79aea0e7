// Stand-in for the Baidu location SDK's BDLocationListener: receives the fixes LocationClient delivers.
package com.baidu.location;

public interface BDLocationListener {

    /** Called on the main thread with each fix (or a failure, see BDLocation.getLocType()). */
    void onReceiveLocation(BDLocation location);

    /** Wi-Fi hotspot notice of the SDK; this stand-in never sends one. */
    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
