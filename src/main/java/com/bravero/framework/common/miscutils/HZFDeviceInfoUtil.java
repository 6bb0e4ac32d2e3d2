package com.bravero.framework.common.miscutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * 设备与应用信息
 */
public class HZFDeviceInfoUtil {
    /** the application context last seen, for getInnerStoragePath */
    public static Context appContext;

    private static void remember(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** An id that stays the same for this app on this device: android id, maker, model, package. */
    public static String genStaticId(Context context) {
        remember(context);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return HZFStringUtil.nullor(androidId, "") + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|"
                + context.getPackageName();
    }

    /** the app's cache directory */
    public static String getDefaultDir(Context context) {
        remember(context);
        return context.getCacheDir().getAbsolutePath();
    }

    /** the app's internal files directory, or the data directory before any context was seen */
    public static String getInnerStoragePath() {
        if (appContext != null) {
            return appContext.getFilesDir().getAbsolutePath();
        }
        return Environment.getDataDirectory().getAbsolutePath();
    }

    /** MD5 hex of the APK's first signing certificate, or null when there is none */
    public static String getSig(Context context) {
        remember(context);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] sigs = info.signatures;
            if (sigs == null || sigs.length == 0) {
                return null;
            }
            return HZFStringUtil.bytes2HexString(MessageDigest.getInstance("MD5").digest(sigs[0].toByteArray()));
        } catch (Exception e) {
            HZFLogUtil.ex(e);
            return null;
        }
    }

    public static boolean isDebug(Context context) {
        remember(context);
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
