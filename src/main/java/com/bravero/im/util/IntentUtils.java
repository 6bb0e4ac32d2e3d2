/*
 * Builds intents that hand local files to other apps as content URIs from the app's FileProvider:
 * viewing with a type from the file extension, viewing with a given type, and capturing a camera
 * photo into a file. getFileViewIntent returns null when the type is unknown or no activity
 * matches, so callers can fall back.
 */
package com.bravero.im.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 打开本地文件的 Intent。
 */
public class IntentUtils {

    /** 按扩展名的 MIME 类型查看文件；没有应用能打开时返回 null */
    public static Intent getFileViewIntent(Context context, String path) {
        // An extension that MimeTypeMap does not know yields null here and so a null intent.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(AppUtils.getFileType(path));
        if (mimeType == null) {
            return null;
        }
        Intent intent = viewIntent(context, path, mimeType);
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }

    /** 经 FileProvider 以 mimeType 查看文件的 Intent */
    public static Intent viewIntent(Context context, String path, String mimeType) {
        Uri uri = FileProvider.getUriForFile(context, "com.bravero.im.fileProvider", new File(path));
        // The read grant lets the receiving app open the content URI; NEW_TASK allows starting it
        // from a context that is not an activity.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** 用系统相机拍照存到 file 的 Intent */
    public static Intent takePhotoIntent(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, "com.bravero.im.fileProvider", file);
        // The write grant lets the camera app store the photo at the URI.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
