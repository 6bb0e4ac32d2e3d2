/*
 * Static helpers for toasts, strings, dates, package and device information, screen metrics, file
 * paths and content Uris. The helpers are independent of each other, apart from the last shown
 * toast kept in one static field and the private lookups they share (package info, display
 * metrics, framework dimensions, content queries). Most take a Context and read system services or
 * resources on each call rather than caching results.
 */
package com.bravero.im.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.net.URISyntaxException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 应用常用工具：提示、时间、版本、屏幕尺寸、文件路径与类型、设备信息。
 */
public class AppUtils {

    /**
     * Keeps the last toast so the next one cancels it first instead of queueing behind it.
     */
    private static Toast sToast;

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        // A null context or an empty message shows nothing and leaves the previous toast alone.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context is used so the toast does not keep an Activity reachable.
        sToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        sToast.show();
    }

    public static boolean isEmpty(String s) {
        // Besides null and blank, the text "null" in any case counts as empty, e.g. " NULL "
        // returns true.
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    /** 当前日期，yyyy-MM-dd */
    public static String getCurrentTime() {
        return getCurrentTime("yyyy-MM-dd");
    }

    public static String getCurrentTime(String pattern) {
        // A new formatter is built on each call, so callers on different threads never share one.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns "" when the package lookup fails; a present PackageInfo is returned as is.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Returns null when the package manager cannot find this app's own package, and both version
     * getters fall back from that.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 系统版本名，如 Android 10 */
    public static String getSdkVersionName(int sdkInt) {
        // The release text comes from the device while the API number is the argument, e.g. 29 on
        // a device reporting release 10 gives "Android 10 (API 29)".
        return "Android " + Build.VERSION.RELEASE + " (API " + sdkInt + ")";
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getWifiMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // Any missing service, connection info or address, or any exception, gives an empty
            // string rather than null.
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getDisplayWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    private static DisplayMetrics getMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics reports the full display size, including areas covered by system bars.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values, e.g. 10 dp at density
        // 2.75 is 27.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        return getDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getDimen(context, "navigation_bar_height");
    }

    private static int getDimen(Context context, String name) {
        // Looks the dimension up by name in the framework's resources; an id of 0 means it does
        // not exist there, and 0 px is returned.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 是否有虚拟导航栏 */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // Reads the framework's navigation-bar flag; false when that resource is absent.
        return id > 0 && context.getResources().getBoolean(id);
    }

    /**
     * 自动签到是否开启。定位回调每次都上报，是否算签到/签退由服务端 signTiming 按时间判断。
     */
    public static boolean isAutoSign() {
        // Always true, so every caller takes the auto-sign path.
        return true;
    }

    /** 振动并播放通知提示音 */
    @SuppressLint("MissingPermission")
    public static void vibratorAndRing(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates for 500 ms, then plays the default notification sound if one resolves.
            vibrator.vibrate(500);
        }
        android.media.Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /** 应用是否在前台 */
    public static boolean checkActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null manager or process list is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly like the package is checked; other processes of the
            // app are ignored, and false is returned when it is not listed.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** 模拟器 */
    public static boolean isSimulator(Context context) {
        // Any one of these build-property matches is enough to return true.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || "google_sdk".equals(Build.PRODUCT);
    }

    /** 透明或浮动主题 */
    public static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray ta = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent,
                android.R.attr.windowSwipeToDismiss, android.R.attr.windowIsFloating});
        boolean result = ta.getBoolean(0, false) || ta.getBoolean(1, false) || ta.getBoolean(2, false);
        // The TypedArray is recycled only after all three values have been read.
        ta.recycle();
        return result;
    }

    /** 8.0 透明主题不能设置方向：把 Activity 的方向改为未指定 */
    public static boolean fixOrientation(Activity activity) {
        try {
            // Sets the orientation on the Activity's private ActivityInfo through reflection; any
            // failure, such as the field being absent, returns false and changes nothing.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 相册目录 */
    public static String getAlbumPath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File album = new File(dir, "Camera");
        // Creates DCIM/Camera when missing and returns its path either way.
        if (!album.exists()) {
            album.mkdirs();
        }
        return album.getAbsolutePath();
    }

    /** 扩展名（带点），无扩展名返回空串 */
    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only the last path segment is examined, so a dot in a directory name is ignored, e.g.
        // "/a.b/c" gives "".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // A trailing dot gives "", e.g. "file."; otherwise lower case, e.g. "/x/B.JPG" gives
        // ".jpg", and ".hidden" gives ".hidden" because the dot sits at index 0.
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot).toLowerCase(Locale.ROOT);
    }

    /** 文件类型（不带点） */
    public static String getFileType(String fileName) {
        String extension = getExtension(fileName);
        // Drops the leading dot, e.g. "x.PNG" gives "png".
        return extension.isEmpty() ? "" : extension.substring(1);
    }

    /**
     * 删除目录下以 suffix 结尾的文件；deleteDir 为 true 时连同目录一起删除。
     */
    public static void delete(String path, boolean deleteDir, String suffix) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        // listFiles is null when the path is not a readable directory, and then only the directory
        // delete below is tried.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only plain files directly inside the directory are removed; a null suffix
                // matches every file, and subdirectories are never entered.
                if (file.isFile() && (suffix == null || file.getName().endsWith(suffix))) {
                    file.delete();
                }
            }
        }
        if (deleteDir) {
            // File.delete removes a directory only when it is empty, so it stays if subdirectories
            // or unmatched files remain.
            dir.delete();
        }
    }

    /** 由 content/file Uri 得到文件路径 */
    public static String getFilePath(Context context, Uri uri) throws URISyntaxException {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // The document id has the form "volume:relative path", e.g. "primary:DCIM/a.jpg"
                // gives the external storage root plus "/DCIM/a.jpg"; the volume part is not used.
                return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    // A numeric id is looked up in the public downloads table; an id such as
                    // "raw:/storage/x.pdf" fails to parse and returns the part after the colon.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(docId));
                    return queryData(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return split.length > 1 ? split[1] : null;
                }
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // The type before the colon picks the table, e.g. "image:42" queries images with
                // _id 42; any type other than image or video queries audio.
                Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                return queryData(context, contentUri, "_id=?", new String[]{split[1]});
            }
        }
        // Other document Uris and plain content Uris are queried directly for their data column.
        return queryData(context, uri, null, null);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        // The cursor is closed by try-with-resources; null is returned when there is no row, when
        // the column is missing or when the query throws.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return null;
    }
}
