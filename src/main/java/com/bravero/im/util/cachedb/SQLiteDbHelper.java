/*
 * Creates and versions a one-table SQLite key/value cache in which each row holds a key, a text
 * value and a text timestamp; StorageDao reads and writes that table through this helper.
 */
package com.bravero.im.util.cachedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravero.im.util.Logger;

/**
 * 本地缓存数据库
 *
 */
public class SQLiteDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "bravero_cache.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_STORAGE = "table_storage";

    /**
     * keyName is the primary key, so each key has at most one row; StorageDao's INSERT OR REPLACE
     * relies on that to overwrite an existing entry.
     */
    public static final String CREATE_TABLE_STORAGE =
            "create table " + TABLE_STORAGE + "(" +
                    "keyName TEXT PRIMARY KEY, " +
                    "value text, " +
                    "timestamp text);";

    public SQLiteDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d("SQLiteDbHelper onCreate");
        db.execSQL(CREATE_TABLE_STORAGE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d("SQLiteDbHelper onUpgrade");
        // Dropping before recreating discards every cached entry whenever the version changes.
        db.execSQL("drop table if exists " + TABLE_STORAGE);
        onCreate(db);
    }


    /**
     * Like updateOrg, this empties the table by dropping and recreating it on the given database.
     */
    public void updateContact(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + TABLE_STORAGE);
        db.execSQL(CREATE_TABLE_STORAGE);
    }

    public void updateOrg(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + TABLE_STORAGE);
        db.execSQL(CREATE_TABLE_STORAGE);
    }

}
