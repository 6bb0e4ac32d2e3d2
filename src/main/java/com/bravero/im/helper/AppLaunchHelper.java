/*
 * Singleton enum that registers Weex modules and components, initializes the Baidu map SDK, and
 * opens companion apps. If a target package is installed it starts the given entry activity with
 * login data as JSON; otherwise it installs a previously downloaded APK or downloads one through
 * DownloadManager. mIsDownload, mApkFile and mDownloadId are shared by the launch path, the update
 * path and the completion receiver, so one download is tracked at a time, and the receiver
 * installs whatever file mApkFile points to when the broadcast arrives.
 */
package com.bravero.im.helper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.bravero.im.R;
import com.bravero.im.emas.CommonEvent;
import com.bravero.im.emas.OAVideoView;
import com.bravero.im.util.Logger;
import com.bravero.im.view.OAMapView;
import com.bravero.im.view.SmartCalenderLayout2;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.io.File;
import java.io.IOException;

/**
 * Crm应用启动帮助类
 */

public enum AppLaunchHelper {

    INSTANCE;

    /**
     * True from enqueue until the receiver handles the matching completion broadcast, including a
     * failed one; meanwhile launches and new downloads only show a toast.
     */
    public boolean mIsDownload = false;
    /**
     * Target file of the latest launch or update request; the completion receiver installs this
     * file.
     */
    public File mApkFile = null;
    public DownloadFinishReceiver mReceiver = null;
    /**
     * -1 until a download is enqueued; the receiver ignores broadcasts whose id differs.
     */
    private long mDownloadId = -1;

    /**
     * 初始化百度地图
     * initMainAAR
     */
    public void initMainAAR(Context context) {
        // Registration failures are only logged, so map SDK setup still runs. Within the second
        // block one failure skips the components after it.
        try {
            WXSDKEngine.registerModule("commonEvent", CommonEvent.class);
        } catch (WXException e) {
            Logger.e(e.getMessage());
        }
        try {
            WXSDKEngine.registerComponent("signInMap", OAMapView.class);
            WXSDKEngine.registerComponent("oaCalendar", SmartCalenderLayout2.class);
            WXSDKEngine.registerComponent("oaVideoView", OAVideoView.class);
        } catch (WXException e) {
            Logger.e(e.getMessage());
        }

        SDKInitializer.initialize(context);
        // Map SDK coordinates are set to BD09LL.
        SDKInitializer.setCoordType(CoordType.BD09LL);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    /**
     * 内部方法：启动App
     * @param packageName 包名
     * @param apkName 完整apk名
     * @param activityName 入口Activity
     */
    private void doAppLaunch(Context context, String packageName, String apkName, String activityName) {
        // While a download is in progress this returns before any package check.
        if (mIsDownload) {
            Toast.makeText(context, R.string.toast_downloading, Toast.LENGTH_SHORT).show();
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // A missing package leaves packageInfo null and leads to the install-or-download
            // branch.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e.getMessage());
        }
        if (packageInfo != null) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(packageName, activityName);
            intent.setComponent(cn);

            // The package can be installed yet lack this activity name; resolveActivity then
            // returns null and only a toast is shown.
            ResolveInfo resolve = packageManager.resolveActivity(intent, 0);
            if(resolve == null) {
                Toast.makeText(context, R.string.toast_not_install, Toast.LENGTH_SHORT).show();
            }else {
                intent.setAction(Intent.ACTION_VIEW);

                // The login fields are packed as one JSON string under the "inputpara" extra; only
                // the bundle's keys are logged.
                Bundle bundleObject = new Bundle();
                JSONObject object = new JSONObject();
                LoginInfo loginInfo = LoginHelper.INSTANCE.getLoginInfo(context);
                object.put("emplname", loginInfo.getPersName());
                object.put("mobile", loginInfo.getMobile());
                object.put("password", LoginHelper.INSTANCE.getPassword());
                object.put("platform", "03");
                object.put("token", LoginHelper.INSTANCE.getLoginToken(context));
                object.put("username", LoginHelper.INSTANCE.getUsername(context));
                object.put("appno", "HAO");
                object.put("channelno", "M");
                bundleObject.putString("inputpara", object.toString());
                Logger.d("launch data: " + bundleObject.keySet());
                intent.putExtras(bundleObject);

                context.startActivity(intent);
            }
        } else {
            // An APK already present in the downloads directory is installed as it is, without any
            // version check.
            mApkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
            if (mApkFile.exists()) {
                doApkInstall(context, mApkFile);
            } else {
                // The download URL is the config value keyed by the APK name. A URL ending in
                // "apk", such as ".../crm_android.apk", goes to DownloadManager; any other URL is
                // opened with ACTION_VIEW.
                String url = PropertiesHelper.INSTANCE.getConfigString(context, apkName);
                if ("apk".equals(url.substring(url.length() - 3))) {
                    if (mReceiver == null) {
                        mReceiver = new DownloadFinishReceiver();
                        // Registered once on the application context so it outlives the calling
                        // activity.
                        context.getApplicationContext().registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));//注册广播监听下载结果
                    }

                    if (mIsDownload) {
                        Toast.makeText(context, R.string.toast_downloading, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.toast_start_downloading, Toast.LENGTH_SHORT).show();
                        mIsDownload = true;

                        DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));//下载地址
                        request.setDestinationUri(Uri.fromFile(mApkFile));//设置下载路径
                        // The id is kept so the receiver can match the completion broadcast.
                        mDownloadId = downManager.enqueue(request);
                    }
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * 启动CRM应用
     */
    public void launchCRM(Context context) {
        String packageName = "com.bravero.crm2";
        String apkName = "crm_android.apk";
        String activityName = "com.bravero.crm2.activity.GuideActivity";
        doAppLaunch(context, packageName, apkName, activityName);
    }

    /**
     * Same flow as launchCRM with the legal app's package, APK name and entry activity.
     */
    public void launchLegal(Context context) {
        String packageName = "com.bravero.legal";
        String apkName = "legal_android.apk";
        String activityName = "com.bravero.legaltextproject.activity.SplashActivity";
        doAppLaunch(context, packageName, apkName, activityName);
    }

    /**
     * 内部方法：启动Apk安装
     */
    private void doApkInstall(Context context, File apkFile) {
        // Returns without action when no target file has been set or context is null.
        if (mApkFile == null || context == null) {
            return;
        }
        setPermission(mApkFile.getPath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 another app cannot be given a file URI, so a content URI from FileProvider
        // is used with a read grant. The authority string must match the provider declared in the
        // manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            Uri contentUri = FileProvider.getUriForFile(context, "com.bravero.im.fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 广播监听下载完成,再安装
     */
    public class DownloadFinishReceiver extends BroadcastReceiver {
        /**
         * The private constructor limits creation to this enum.
         */
        private DownloadFinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Completion broadcasts for other downloads are ignored.
            if (completeDownloadId == -1 || completeDownloadId != mDownloadId) {
                return;
            }
            boolean success = false;
            DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downManager.query(new DownloadManager.Query().setFilterById(completeDownloadId));
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only STATUS_SUCCESSFUL triggers installation; a failed download or missing
                    // row just clears mIsDownload so a retry is possible.
                    success = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                }
                cursor.close();
            }
            if (success) {
                doApkInstall(context, mApkFile);
            }
            mIsDownload = false;
        }
    }

    /**
     * 安装更新
     */
    public void installUpdate(Context context, String url, int versionCode) {
        // The update always uses "moa.apk". An existing file is installed directly only when its
        // length in bytes equals versionCode: passing 5242880 reuses a file of exactly that size,
        // and anything else is downloaded again.
        mApkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "moa.apk");
        if (mApkFile.exists() && mApkFile.length() == versionCode) {
            doApkInstall(context, mApkFile);
        } else {
            if ("apk".equals(url.substring(url.length() - 3))) {
                if (mReceiver == null) {
                    mReceiver = new DownloadFinishReceiver();
                    context.getApplicationContext().registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));//注册广播监听下载结果
                }

                if (mIsDownload) {
                    Toast.makeText(context, R.string.toast_downloading, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.toast_start_downloading, Toast.LENGTH_SHORT).show();
                    mIsDownload = true;

                    DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));//下载地址
                    request.setDestinationUri(Uri.fromFile(mApkFile));//设置下载路径
                    // Removes the existing file so the new download starts with the destination
                    // path free.
                    mApkFile.delete();
                    mDownloadId = downManager.enqueue(request);
                }
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        }
    }

    public static void setPermission(String filePath) {
        String command = "chmod 777 " + filePath;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            Logger.e(e.getMessage());
        }
    }
}
