/*
 * Converts a Uri to a file path through AppUtils.getFilePath, returning null when that throws
 * URISyntaxException.
 */
package com.bravero.im.util;

import android.content.Context;
import android.net.Uri;

/**
 * Uri 转文件路径。
 */
public class UriUtil {

    public static String getRealPathFromUri(Context context, Uri uri) {
        try {
            return AppUtils.getFilePath(context, uri);
        } catch (java.net.URISyntaxException e) {
            return null;
        }
    }
}
