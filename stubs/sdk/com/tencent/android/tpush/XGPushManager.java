// Stand-in for the XG push SDK's XGPushManager: keeps the app's notification callback and offers the entry
// a push service uses to hand a notification to the app (there is no XG server here).
package com.tencent.android.tpush;

import android.app.NotificationManager;
import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class XGPushManager {
    private static volatile XGPushNotifactionCallback callback;
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private XGPushManager() { }

    /** The callback then decides whether to show the notification (XGNotifaction.doNotify()). */
    public static void setNotifactionCallback(XGPushNotifactionCallback cb) {
        callback = cb;
    }

    /** Removes this app's notifications from the system tray. */
    public static void cancelAllNotifaction(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }

    /**
     * Delivers one pushed notification to the app: to the registered callback, or, with none registered,
     * straight to the system tray. Returns what was delivered.
     */
    public static XGNotifaction deliver(Context context, String title, String content, String customContent) {
        XGNotifaction n = new XGNotifaction(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, nextId.getAndIncrement(), title, content, customContent);
        XGPushNotifactionCallback cb = callback;
        if (cb != null) cb.handleNotify(n);
        else n.doNotify();
        return n;
    }
}
