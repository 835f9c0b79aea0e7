/*
 * Immutable record of a received push notification: all fields are final and set once in the
 * constructor, with getters only.
 */
package com.sellario.cloud.model;

/**
 * 一条已收到的推送通知（NotificationStore 的一行）
 */
public class XGNotification {
    /**
     * Integer, so unlike the int field it may be null.
     */
    private final Integer id;
    private final String title;
    private final String content;
    /** 链接地址（notificationActionType 为 2 时打开） */
    private final String activity;
    private final int notificationActionType;
    private final String update_time;
    private final String custom_content;

    /**
     * The argument order matches the field order; apart from id and the int, all arguments are
     * Strings, so swapped strings still compile.
     */
    public XGNotification(Integer id, String title, String content, String activity,
                          int notificationActionType, String update_time, String custom_content) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.activity = activity;
        this.notificationActionType = notificationActionType;
        this.update_time = update_time;
        this.custom_content = custom_content;
    }

    public Integer getId() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getActivity() { return activity; }
    public int getNotificationActionType() { return notificationActionType; }
    public String getUpdate_time() { return update_time; }
    public String getCustom_content() { return custom_content; }
}
