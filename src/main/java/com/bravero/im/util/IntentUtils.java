package com.bravero.im.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 打开本地文件的 Intent。
 */
public class IntentUtils {

    /** 按扩展名的 MIME 类型查看文件；没有应用能打开时返回 null */
    public static Intent getFileViewIntent(Context context, String path) {
        String extension = AppUtils.getFileType(path);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        if (mimeType == null) {
            return null;
        }
        Uri uri = FileProvider.getUriForFile(context, "com.bravero.im.fileProvider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }
}
