// Stand-in for the XG push SDK's XGPushNotifactionCallback: lets the app handle an arriving notification.
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {
    void handleNotify(XGNotifaction notification);
}
