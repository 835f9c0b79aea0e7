/*
 * Writes one string value and one count into the private "fetch" preferences in a single edit.
 */
package com.sellario.faceauth;

import android.content.Context;

/**
 * Keeps, in the preferences file "fetch", what was fetched from the web: the start-up picture's URL
 * under "start_pic" (WebViewPage) and the mark of the day's news fetch under
 * yyyyMMdd_FetchNew_window10024 (HomePage), with the fetch's count under name + "_count".
 */
public class NewsFetcher {
    private final Context context;

    public NewsFetcher(Context context) {
        this.context = context;
    }

    public void fetch(String name, String key, String value, int count) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences("fetch", Context.MODE_PRIVATE).edit()
                .putString(key, value).putInt(name + "_count", count).apply();
    }
}
