/*
 * Opens the system share sheet for plain text, for a bitmap written as a PNG into the external
 * cache, or for an existing file, passing files as FileProvider content URIs with read permission.
 */
package com.bravero.im.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 系统分享：文本、图片、文件。
 */
public class ShareUtils {

    private static final String AUTHORITY = "com.bravero.im.fileProvider";

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    public static void shareBitmap(Activity activity, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File file = new File(activity.getExternalCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        // The share sheet opens only if the PNG was written; a failed save shows nothing.
        if (ImageUtil.saveBitmapFile(bitmap, file.getAbsolutePath())) {
            share(activity, file, "image/*");
        }
    }

    public static void shareFile(Activity activity, File file) {
        if (file == null || !file.exists()) {
            AppUtils.showToast(activity, "文件不存在");
            return;
        }
        share(activity, file, "*/*");
    }

    private static void share(Activity activity, File file, String type) {
        // The authority must match the app's declared provider and the file must lie under one of
        // its paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the chosen app open the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
