/*
 * Each uncached request starts its own thread, which downloads and decodes the image and falls
 * back to defaultImage when that fails. The thread then posts to the main looper, where the
 * optional url-keyed cache is filled and the callback is called.
 */
package com.sellario.faceauth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.sellario.b2c.vbasket.MyApplication;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置图片（标题栏背景图、启动图）的异步加载，结果在主线程交给 BitmapCallback
 */
public class ConfigLoader {
    /**
     * Created lazily. getInstance is synchronized, so two threads cannot create two instances.
     */
    private static ConfigLoader instance;
    /**
     * Written only inside runnables posted to the main looper. Entries are never removed, so
     * cached bitmaps stay held for the life of the instance.
     */
    private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    /**
     * @param useCache     已加载过的图片直接用内存里的
     * @param defaultImage 加载失败时用的图片资源，0 为没有
     */
    public void loadImage(final String url, final boolean useCache, final int defaultImage,
                          final BitmapCallback callback) {
        // A cache hit calls back synchronously on the calling thread, before loadImage returns.
        if (useCache && cache.containsKey(url)) {
            callback.onBitmapLoaded(cache.get(url), url);
            return;
        }
        // Two requests for the same url made before either finishes will both download, because
        // the cache is filled only on completion.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(url).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed load with defaultImage 0 delivers null.
                if (bitmap == null && defaultImage != 0) {
                    bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), defaultImage);
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Null results are not cached, so a failed url is fetched again next time.
                        // A fallback default image is cached under the url, though.
                        if (useCache && result != null) {
                            cache.put(url, result);
                        }
                        callback.onBitmapLoaded(result, url);
                    }
                });
            }
        }).start();
    }
}
