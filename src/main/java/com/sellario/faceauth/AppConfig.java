/*
 * Holds app-wide configuration and login state in static fields. load reads resource strings, the
 * package version, screen metrics and the saved login fields, and creates the storage directories.
 * save writes the login fields back to the AppConfig preferences, and the clear methods empty the
 * preferences or the directory contents. Everything is static, so any class can read values once
 * MyApplication has called load.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sellario.b2c.vbasket.MyApplication;
import com.xxd.cloud.xjsocial.R;

import java.io.File;

/**
 * 应用配置与登录状态：启动时由 MyApplication 从 SharedPreferences 载入，save 时写回
 */
public class AppConfig {
    private static final String PREFS = "AppConfig";

    /** 服务器地址（资源 server_url）和接口路径 */
    public static String baseUrl = "";
    public static String apiPath = "/api";
    public static String servicePath = "/service";

    public static String appName = "";
    public static String appVersion = "";
    public static String userAgent = "";

    /**
     * Restored by load and written by save, together with phoneNumber, password, userAccount,
     * userName and community; the other user fields start empty on every launch.
     */
    public static String accessToken = "";
    /** 登录手机号，不为空时启动直接进入主页 */
    public static String phoneNumber = "";
    public static String password = "";
    public static String userId = "";
    public static String userAccount = "";
    public static String userName = "";
    public static String realName = "";
    public static String community = "";
    public static String ticket = "";
    public static String location = "";
    public static String locationAddress = "";
    public static String wxAppId = "";

    public static String titleBarColor = "#1E88E5";
    public static String titleTextColor = "#FFFFFF";
    public static String statusTint = "";
    public static int titleBarHeight;
    public static int statusBarHeight;
    public static boolean showScrollBar;
    public static boolean networkSettingEnabled;
    public static int networkSettingType = 1;

    /** 目录，均以分隔符结尾 */
    public static String cacheDir = "";
    public static String downloadDir = "";
    public static String fileDir = "";
    public static String photoDir = "";
    public static String compressDir = "";
    public static String videoThumbDir = "";

    public static Activity currentActivity;

    private static String lastPhotoPath;
    private static int notificationId;

    public static void load(Context context) {
        baseUrl = context.getString(R.string.server_url);
        appName = context.getString(R.string.app_name);
        try {
            // Any failure while reading the package version leaves an empty string instead of
            // stopping startup.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            appVersion = "";
        }
        userAgent = System.getProperty("http.agent", "Android");
        // 48 scaled by the screen density, so a density of 2.0 gives 96 px.
        titleBarHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // 0.
        statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        statusTint = context.getString(R.string.StatusBarTintColor);

        // External app storage can return null when unavailable; internal files are used then.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        // The cache uses the internal cache directory regardless of which root was picked.
        cacheDir = dir(context.getCacheDir());
        downloadDir = dir(new File(root, "download"));
        fileDir = dir(new File(root, "file"));
        photoDir = dir(new File(root, "photo"));
        compressDir = dir(new File(root, "compress"));
        videoThumbDir = dir(new File(root, "videothumb"));

        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        accessToken = sp.getString("accessToken", "");
        phoneNumber = sp.getString("phoneNumber", "");
        password = sp.getString("password", "");
        userAccount = sp.getString("userAccount", "");
        userName = sp.getString("userName", "");
        community = sp.getString("community", "");
    }

    /**
     * Creates the folder if needed, ignoring the mkdirs result, and adds a trailing separator:
     * root/photo becomes root/photo/, so callers can append file names directly.
     */
    private static String dir(File f) {
        f.mkdirs();
        return f.getAbsolutePath() + File.separator;
    }

    public static void save(Context context) {
        // commit writes synchronously, so the values are stored when save returns.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("accessToken", accessToken)
                .putString("phoneNumber", phoneNumber)
                .putString("password", password)
                .putString("userAccount", userAccount)
                .putString("userName", userName)
                .putString("community", community)
                .commit();
    }

    /** 退出登录：清除登录信息后保存 */
    public static void clearSession(Context context) {
        // Only the phone number and password are cleared; accessToken and the other saved fields
        // stay.
        phoneNumber = "";
        password = "";
        save(context);
    }

    public static void clearPreferences() {
        // Needs the application instance, so it fails before MyApplication.onCreate; the static
        // fields keep their values until the next load.
        MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void clearCacheFiles() {
        deleteFiles(new File(cacheDir));
    }

    public static void clearImageCache() {
        deleteFiles(new File(photoDir));
        deleteFiles(new File(compressDir));
        deleteFiles(new File(videoThumbDir));
    }

    public static void clearTempFiles() {
        deleteFiles(new File(downloadDir));
    }

    /**
     * Deletes contents depth first so each subdirectory is empty before its own delete, while the
     * given directory itself is kept; a missing or unreadable directory makes listFiles return
     * null and is skipped.
     */
    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteFiles(f);
            }
            f.delete();
        }
    }

    public static String getLastPhotoPath() {
        return lastPhotoPath;
    }

    public static void setLastPhotoPath(String path) {
        lastPhotoPath = path;
    }

    /**
     * Synchronized so concurrent callers get distinct ids; the first call returns 1, and the
     * counter restarts at every launch.
     */
    public static synchronized int nextNotificationId() {
        return ++notificationId;
    }
}
