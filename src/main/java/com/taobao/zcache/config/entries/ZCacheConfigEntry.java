/*
 * Runs a named config's update on ZCache's single background thread. When a URL is given, the body
 * is downloaded and stored as UTF-8 text under the name plus "_data" in the config preferences,
 * where getContent reads it back. The callback then gets the resulting status, with 0 as its
 * second argument.
 */
package com.taobao.zcache.config.entries;

import android.text.TextUtils;

import com.taobao.zcache.config.BaseConfigManager;
import com.taobao.zcache.config.ZCacheConfigUpdateCallback;
import com.taobao.zcache.connect.ConnectManager;
import com.taobao.zcache.connect.HttpResponse;
import com.taobao.zcache.thread.ZCacheThreadPool;
import com.taobao.zcache.utils.ConfigStorage;
import com.taobao.zcache.utils.ZLog;

/**
 * One named config that a handler updates. The new version comes with the settings; when the
 * handler also has a URL, the config's content is downloaded from it and kept under the name.
 * The result goes to the callback on ZCache's background thread.
 */
public abstract class ZCacheConfigEntry {
    /**
     * Also the prefix of the storage key and the label in log lines.
     */
    public final String name;

    protected ZCacheConfigEntry(String name) {
        this.name = name;
    }

    public void updateConfig(final ZCacheConfigUpdateCallback callback, final String url, final String version) {
        ZCacheThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ZCacheConfigUpdateCallback.CONFIG_UPDATE_STATUS status = ZCacheConfigUpdateCallback.CONFIG_UPDATE_STATUS.SUCCESS;
                // A null or empty URL skips the download and keeps SUCCESS, so an update that only
                // carries a version still reports success.
                if (!TextUtils.isEmpty(url)) {
                    try {
                        HttpResponse response = ConnectManager.getInstance().get(url);
                        // A non-200 code (for example 204 or 404) or an empty body counts as
                        // NULL_DATA, and any content stored earlier is kept.
                        if (response.getHttpCode() != 200 || response.getData() == null || response.getData().length == 0) {
                            status = ZCacheConfigUpdateCallback.CONFIG_UPDATE_STATUS.NULL_DATA;
                        } else {
                            ConfigStorage.putString(BaseConfigManager.SPNAME_CONFIG, name + "_data",
                                    new String(response.getData(), "utf-8"));
                        }
                    } catch (Exception e) {
                        ZLog.warn("ZCacheConfigEntry", name + " download failed: " + e);
                        // I/O errors, including the timeouts ConnectManager.get sets, end here.
                        status = ZCacheConfigUpdateCallback.CONFIG_UPDATE_STATUS.NOT_AVAIABLE;
                    }
                }
                ZLog.info("ZCacheConfigEntry", name + " version " + version + " : " + status);
                callback.onUpdateFinished(status, 0);
            }
        });
    }

    public String getContent() {
        return ConfigStorage.getString(BaseConfigManager.SPNAME_CONFIG, name + "_data", null);
    }
}
