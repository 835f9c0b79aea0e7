// Stand-in for the XG push SDK's XGNotifaction: one arrived notification; doNotify() shows it in the
// system tray through NotificationManager, opening the app's launcher screen when tapped.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class XGNotifaction {
    private static final String CHANNEL = "xg_push";
    private final Context context;
    private final int id;
    private final String title, content, customContent;

    XGNotifaction(Context context, int id, String title, String content, String customContent) {
        this.context = context;
        this.id = id;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
    /** The JSON text the sender attached, or null. */
    public String getCustomContent() { return customContent; }

    @SuppressWarnings("deprecation")
    public void doNotify() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        b.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(content).setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            b.setContentIntent(PendingIntent.getActivity(context, id, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(id, b.build());
    }

    @Override
    public String toString() {
        return "XGNotifaction [id=" + id + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + "]";
    }
}
