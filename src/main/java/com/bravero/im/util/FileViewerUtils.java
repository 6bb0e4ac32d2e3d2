/*
 * Opens a file under a wildcard type through the system chooser so the user picks any app that
 * accepts it, or shows a toast when none can.
 */
package com.bravero.im.util;

import android.content.Context;
import android.content.Intent;

/**
 * 没有专门的应用时查看文件：交给系统，由用户选择任一能打开的应用。
 */
public class FileViewerUtils {

    public static void viewFile(Context context, String path) {
        Intent intent = IntentUtils.viewIntent(context, path, "*/*");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, "打开方式"));
        } else {
            AppUtils.showToast(context, "没有可以打开该文件的应用");
        }
    }
}
