/*
 * Reads and writes string values by key in the cache table, using one writable database that is
 * opened when the object is constructed.
 */
package com.bravero.im.util.cachedb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StorageDao {

    public static final String TAG = "StorageDao";

    public SQLiteDbHelper storageDBHelper;
    public SQLiteDatabase mSQLiteDatabase;

    public StorageDao(Context context){
        storageDBHelper = new SQLiteDbHelper(context);
        mSQLiteDatabase = storageDBHelper.getWritableDatabase();
    }

    /**
     * Returns an empty string when no row matches; keyName is unique, so the loop reads at most
     * one row.
     */
    public String getItem(String key){
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from " + "table_storage" + " where keyName = ?", new String[]{key});
        String value = "";
        while (cursor.moveToNext()) {
            value = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();
        return value;
    }

    /**
     * Writing the same key again replaces the row and refreshes its timestamp to the current epoch
     * milliseconds; any exception gives false instead of propagating.
     */
    public boolean setItem(String key, String value){
        try {
            mSQLiteDatabase.execSQL("INSERT OR REPLACE INTO " + "table_storage" + " VALUES (?,?,?);", new String[]{key, value, String.valueOf(System.currentTimeMillis())});
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
