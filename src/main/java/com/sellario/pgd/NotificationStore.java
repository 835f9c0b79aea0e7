/*
 * Stores received push notifications in one SQLite table in notification.db through a single
 * app-wide helper. add inserts a row stamped with the current time and action type 0.
 * getNotifications pages rows newest first as XGNotification objects, and deleteAll empties the
 * table.
 */
package com.sellario.pgd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sellario.cloud.model.XGNotification;
import com.sellario.faceauth.CommonUtils;

import java.util.LinkedList;

/**
 * Push notifications as they arrive, kept in notification.db, newest first
 */
public class NotificationStore extends SQLiteOpenHelper {
	private static NotificationStore instance;

	private NotificationStore(Context context) {
		super(context, "notification.db", null, 1);
	}

	/**
	 * Synchronized, so concurrent first calls still create only one helper.
	 */
	public static synchronized NotificationStore getInstance(Context context) {
		if (instance == null) {
			// Holding the application context means the singleton never keeps the caller's
			// Activity alive.
			instance = new NotificationStore(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order matters, because getNotifications reads columns by index 0 to 6 in exactly
		// this order.
		db.execSQL("create table notification(id integer primary key autoincrement,title text,content text,"
				+ "activity text,notificationActionType integer,update_time text,custom_content text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Stores a notification that has just arrived */
	public void add(String title, String content, String customContent) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("content", content);
		values.put("notificationActionType", 0);
		values.put("update_time", CommonUtils.formatTime(System.currentTimeMillis()));
		values.put("custom_content", customContent);
		getWritableDatabase().insert("notification", null, values);
	}

	/**
	 * count notifications from the offset-th on, newest first; with a beforeId only older ones (smaller ids)
	 */
	public LinkedList getNotifications(int offset, int count, Integer beforeId) {
		LinkedList list = new LinkedList();
		// With a null beforeId the bound is Integer.MAX_VALUE, so every row qualifies. Example:
		// offset 0, count 20, beforeId 57 returns at most 20 rows with ids below 57, highest id
		// first.
		Cursor c = getReadableDatabase().rawQuery(
				"select * from notification where id<? order by id desc limit ? offset ?",
				new String[]{String.valueOf(beforeId == null ? Integer.MAX_VALUE : beforeId), String.valueOf(count), String.valueOf(offset)});
		try {
			while (c.moveToNext()) {
				// add never writes the activity column, so the fourth argument is null for rows it
				// inserted.
				list.add(new XGNotification(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
						c.getInt(4), c.getString(5), c.getString(6)));
			}
		} finally {
			// The cursor is closed even if building a notification throws.
			c.close();
		}
		return list;
	}

	public void deleteAll() {
		getWritableDatabase().delete("notification", null, null);
	}
}
