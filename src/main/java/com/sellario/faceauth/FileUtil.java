/*
 * Static file helpers that build and start a view intent chosen by file extension, format byte
 * counts for display, read a whole file, and ask the media scanner to index a file.
 */
package com.sellario.faceauth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.sellario.b2c.vbasket.MyApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

/**
 * 文件工具：打开下载的文件、读文件、文件大小显示、通知媒体库
 */
public class FileUtil {

    /** 用系统里能打开该类型的应用打开文件 */
    public static void openFile(Context context, String path) {
        Intent intent = getOpenFileIntent(path);
        if (intent != null) {
            // NEW_TASK lets a non-Activity context start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 打开文件的 Intent，文件不存在时为 null */
    public static Intent getOpenFileIntent(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        return intent;
    }

    public static String formatFileSize(long size) {
        // For example, 512 gives "512B", 1536 gives "1.50KB" and 3145728 gives "3.00MB"; sizes of
        // a GB or more are still shown in MB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.ROOT, "%.2fMB", size / 1024.0 / 1024.0);
    }

    public static byte[] readBytes(String path) throws IOException {
        // Reads the whole file into memory; java.nio.file.Files needs Android API level 26.
        return Files.readAllBytes(new File(path).toPath());
    }

    /** 让媒体库收录该文件 */
    public static void scanFile(File file) {
        // Asks the media scanner to index this one file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        MyApplication.getInstance().sendBroadcast(intent);
    }
}
