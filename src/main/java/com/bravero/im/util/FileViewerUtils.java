package com.bravero.im.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 没有专门的应用时查看文件：交给系统，由用户选择任一能打开的应用。
 */
public class FileViewerUtils {

    public static void viewFile(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, "com.bravero.im.fileProvider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, "打开方式"));
        } else {
            AppUtils.showToast(context, "没有可以打开该文件的应用");
        }
    }
}
