/*
 * Copies an image or video file into the shared media store, or asks the media scanner to index an
 * existing file.
 */
package com.bravero.im.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.bravero.im.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 保存到系统相册并通知媒体库。
 */
public class SaveUtils {

    /** 通知媒体库刷新这张图片 */
    public static void updatePhotoMedia(File file, Context context) {
        // The scanner indexes a file already on disk; it does not copy anything.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    public static boolean saveImage(Context context, File file, String mimeType) {
        return save(context, file, mimeType, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static boolean saveVideo(Context context, File file, String mimeType) {
        return save(context, file, mimeType, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Inserts a new media row named after the file, then streams the file's bytes into it. Returns
     * false when the input is unusable, the insert fails or the copy fails.
     */
    private static boolean save(Context context, File file, String mimeType, Uri collection) {
        // Directories and missing files are rejected before any row is created.
        if (context == null || file == null || !file.isFile()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // The resolver returns null when it cannot create the entry.
        Uri uri = context.getContentResolver().insert(collection, values);
        if (uri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            // The loop ends when read returns -1 at end of file. Each chunk is at most 8192 bytes,
            // so a 20,000-byte file is written in 8192, 8192 and 3616.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger.e(e.getMessage());
            // Removes the half-written entry, so a failed copy leaves no empty item in the
            // gallery.
            context.getContentResolver().delete(uri, null, null);
            return false;
        }
    }
}
