/*
 * Small static helpers for blank-string tests, SHA-1 hex digests, the ANDROID_ID, the WiFi IPv4
 * address, time formatting and a package check on intents. The device helpers read through
 * MyApplication.getInstance().
 */
package com.sellario.faceauth;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.sellario.b2c.vbasket.MyApplication;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具方法
 */
public class CommonUtils {

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty, so "  " gives true.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** SHA-1 摘要，小写十六进制 */
    public static String sha1(String text) {
        try {
            // Text is hashed as UTF-8 bytes. Any exception, including one from a null text, yields
            // an empty string.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns negative bytes positive, so each byte prints as two digits; -1
                // gives "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** 设备标识（ANDROID_ID） */
    public static String getDeviceId() {
        return Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 当前 WiFi 的 IP 地址，没有时为空串 */
    public static String getWifiIpAddress() {
        WifiManager wm = (WifiManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // ip 0 means there is no WiFi address. It also covers a missing WifiManager or missing
        // connection info.
        int ip = wm == null || wm.getConnectionInfo() == null ? 0 : wm.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return "";
        }
        // The lowest byte is printed first, so 0x0100A8C0 gives 192.168.0.1.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** 广播是否由本程序发出（发送时设置了本程序的包名） */
    public static boolean isSamePackage(Intent intent) {
        // An intent with no package set gives false.
        return MyApplication.getInstance().getPackageName().equals(intent.getPackage());
    }
}
