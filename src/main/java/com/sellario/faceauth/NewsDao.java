/*
 * Caches news items in a local SQLite table, treating url as the key: insertNewsIfAbsent inserts
 * only when hasNews finds no row with that url, and updateContent rewrites the content of rows
 * matching a url. Each public method closes the helper in its finally block, so the database is
 * reopened on every call. Errors are logged, or in hasNews treated as the url being absent.
 * onUpgrade drops news_info and recreates it, discarding cached rows.
 */
package com.sellario.faceauth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sellario.cloud.model.NewsInfo;

import java.util.ArrayList;

public class NewsDao extends SQLiteOpenHelper {
    final String logTag = "NewsDAO";

    public NewsDao(Context context) {
        // Version 13 of news.db; raising it runs onUpgrade, which empties the table.
        super(context, "news.db", null, 13);
    }

    private void closeQuietly() {
        try {
            close();
        } catch (Exception e) {
        }
    }

    private void createTable(SQLiteDatabase db) {
        // url carries no unique constraint; the only guard against duplicates is the hasNews check
        // before insert.
        db.execSQL("create table if not exists news_info(id integer primary key,title varchar(200),posttime varchar(50),url varchar(255),content text,status integer)");
        Log.v("NewsDAO", "NewsDAO create sucess");
    }

    public ArrayList queryPage(int page, int pageSize) {
        Cursor cursor = null;
        ArrayList list = new ArrayList();
        // Pages start at 1: page 2 with pageSize 15 gives offset 15, and pages of 0 or below clamp
        // to offset 0.
        int offset = (page - 1) * pageSize;
        if (offset < 0) {
            offset = 0;
        }
        try {
            // posttime is a varchar, so desc orders by text; it matches date order only when the
            // stored strings sort that way, as zero-padded year-first formats do.
            String sql = "select * from news_info order by posttime desc limit " + offset + "," + pageSize;
            cursor = getReadableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                NewsInfo newsInfo = new NewsInfo();
                newsInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                newsInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                newsInfo.setPosttime(cursor.getString(cursor.getColumnIndex("posttime")));
                newsInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                newsInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                newsInfo.setContent(cursor.getString(cursor.getColumnIndex("content")));
                list.add(newsInfo);
            }
        } catch (Error e) {
            Log.e("NewsDAO", e.getMessage(), e);
        } catch (Exception e2) {
            Log.e("NewsDAO", e2.getMessage(), e2);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeQuietly();
        }
        return list;
    }

    public void insertNewsIfAbsent(NewsInfo newsInfo) {
        // hasNews closes the helper before returning, and getWritableDatabase below reopens it.
        if (!hasNews(newsInfo.getUrl())) {
            ContentValues contentValues;
            try {
                contentValues = new ContentValues();
                contentValues.put("title", newsInfo.getTitle());
                contentValues.put("posttime", newsInfo.getPosttime());
                contentValues.put("url", newsInfo.getUrl());
                contentValues.put("status", Integer.valueOf(newsInfo.getStatus()));
                contentValues.put("content", newsInfo.getContent());
                getWritableDatabase().insert("news_info", "id", contentValues);
            } catch (Error e) {
                Log.e("NewsDAO", e.getMessage(), e);
            } catch (Exception e2) {
                Log.e("NewsDAO", e2.getMessage(), e2);
            } finally {
                closeQuietly();
            }
        }
    }

    /**
     * Updates every row whose url matches; nothing is added when no row matches.
     */
    public void updateContent(String url, String content) {
        ContentValues contentValues;
        try {
            contentValues = new ContentValues();
            contentValues.put("content", content);
            getWritableDatabase().update("news_info", contentValues, "url=?", new String[]{url});
        } catch (Error e) {
            Log.e("NewsDAO", e.getMessage(), e);
        } catch (Exception e2) {
            Log.e("NewsDAO", e2.getMessage(), e2);
        } finally {
            closeQuietly();
        }
    }

    public boolean hasNews(String url) {
        Cursor cursor = null;
        boolean hasNews = false;
        try {
            cursor = getReadableDatabase().rawQuery("select id from news_info where url=?", new String[]{url});
            // True when at least one row matches; a failure to open or query leaves it false, so
            // insertNewsIfAbsent then attempts an insert.
            hasNews = cursor.moveToNext();
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeQuietly();
        }
        return hasNews;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v("NewsDAO", "NewsDAO onCreate");
        try {
            createTable(db);
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS news_info");
        createTable(db);
    }
}
