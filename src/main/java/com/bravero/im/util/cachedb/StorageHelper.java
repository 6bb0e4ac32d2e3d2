/*
 * A process-wide singleton that builds one StorageDao on first use and passes get and set calls to
 * it.
 */
package com.bravero.im.util.cachedb;

import android.content.Context;

public enum StorageHelper {
    INSTANCE;
    public static final String TAG = "StorageHelper";
    public StorageDao mStorageDao;

    public void init(Context context) {
        if (mStorageDao == null) {
            // Only the application context is passed on, so the DAO never holds on to a caller's
            // activity.
            mStorageDao = new StorageDao(context.getApplicationContext());
        }
    }

    public String getItem(Context context,String key) {
        if (mStorageDao == null) {
            init(context);
        }
        return mStorageDao.getItem(key);
    }

    public boolean setItem(Context context,String key, String value) {
        if (mStorageDao == null) {
            init(context);
        }
        return mStorageDao.setItem(key, value);
    }
}
