/*
 * Callers add (package, snapshot id) pairs, then startUpdateAppsTask drains the queue in one task
 * on ZCacheThreadPool, installing the pairs in queue order. install fetches the zip through
 * ConnectManager and writes its bytes under the app's files directory. It then merges the package
 * into the snapshot read from ConfigManager and saves it, reporting start, ready, and success or
 * failure to AppInfoMonitor.
 */
package com.taobao.zcache.zipapp;

import com.taobao.zcache.config.ZCacheEnvironment;
import com.taobao.zcache.connect.ConnectManager;
import com.taobao.zcache.connect.HttpResponse;
import com.taobao.zcache.monitor.AppInfoMonitor;
import com.taobao.zcache.monitor.GlobalInfoMonitor;
import com.taobao.zcache.packageapp.zipapp.data.ZipAppInfo;
import com.taobao.zcache.packageapp.zipapp.data.ZipGlobalConfig;
import com.taobao.zcache.thread.ZCacheThreadPool;
import com.taobao.zcache.utils.ZLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Downloads the queued packages on ZCache's background thread: each zip is saved as
 * files/zcache/name/version.zip and the package recorded in the local snapshot.
 */
public class ZipAppDownloaderQueue {
    public static final ZipAppDownloaderQueue instance = new ZipAppDownloaderQueue();

    /**
     * Each entry is a two-element array holding the ZipAppInfo at index 0 and the snapshot id at
     * index 1, and install casts them back in that order.
     */
    public final ConcurrentLinkedQueue<Object[]> queue = new ConcurrentLinkedQueue<>();

    public static ZipAppDownloaderQueue getInstance() {
        return instance;
    }

    public void add(ZipAppInfo app, String snapshotId) {
        queue.add(new Object[]{app, snapshotId});
    }

    public void startUpdateAppsTask() {
        ZCacheThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The loop polls until the queue is empty, so entries added while the task runs
                // are installed by this same task; poll hands each entry to only one caller.
                for (Object[] item; (item = queue.poll()) != null; ) {
                    install((ZipAppInfo) item[0], (String) item[1]);
                }
            }
        });
    }

    public void install(ZipAppInfo app, String snapshotId) {
        String key = app.getNameAndVersion();
        AppInfoMonitor.recordStart(key, 0);
        try {
            // Every failure from here on, including a missing url or a non-200 code, goes to the
            // catch, so nothing is written to the snapshot for this package.
            if (app.url == null || app.url.isEmpty()) {
                throw new IllegalStateException("no url");
            }
            HttpResponse response = ConnectManager.getInstance().get(app.url);
            if (response.getHttpCode() != 200) {
                throw new IllegalStateException("http code " + response.getHttpCode());
            }
            AppInfoMonitor.recordReady(key);
            File dir = new File(ZCacheEnvironment.appContext.getFilesDir(), "zcache/" + app.name);
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, app.v + ".zip"))) {
                out.write(response.getData());
            }
            // The snapshot is read again after the download, so packages installed since
            // startUpdate are kept; only this package's name entry and the snapshot id change.
            ZipGlobalConfig local = ConfigManager.getLocalConfig();
            if (local == null) {
                local = new ZipGlobalConfig();
            }
            local.apps.put(app.name, app);
            local.snapshotId = snapshotId;
            ConfigManager.saveLocalConfig(local);
            AppInfoMonitor.recordSuccess(app);
            ZLog.info("ZipAppDownloaderQueue", "installed " + key);
        } catch (Exception e) {
            GlobalInfoMonitor.logInstallFailure(1, key + ": " + e.getMessage());
            AppInfoMonitor.recordFailure(app, 1, e.getMessage());
        }
    }
}
