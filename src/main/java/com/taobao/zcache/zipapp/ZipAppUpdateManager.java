package com.taobao.zcache.zipapp;

import com.taobao.zcache.packageapp.zipapp.data.ZipAppInfo;
import com.taobao.zcache.packageapp.zipapp.data.ZipGlobalConfig;

/**
 * Compares a new package snapshot with the installed one and queues the packages that are new
 * or have another version.
 */
public class ZipAppUpdateManager {
    public static void startUpdate(ZipGlobalConfig config) {
        if (config == null) {
            return;
        }
        ZipGlobalConfig local = ConfigManager.getLocalConfig();
        for (ZipAppInfo app : config.apps.values()) {
            ZipAppInfo installed = local == null ? null : local.apps.get(app.name);
            if (installed == null || !app.v.equals(installed.v)) {
                ZipAppDownloaderQueue.getInstance().add(app, config.snapshotId);
            }
        }
        ZipAppDownloaderQueue.getInstance().startUpdateAppsTask();
    }
}
