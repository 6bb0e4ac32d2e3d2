/*
 * Creates and versions the local SQLite database that holds a contacts table and an organization
 * table, each with an autoincrement id and text columns. The column names must match the keys that
 * ContactHelper puts in its ContentValues. onUpgrade drops and recreates both tables, so raising
 * the version discards stored rows until the next import. updateContact and updateOrg do the same
 * for one table at a time.
 */
package com.bravero.im.view.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravero.im.util.Logger;

public class SQLiteDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "contacts.db";
    /**
     * Opening a database created with a lower version runs onUpgrade, which clears both tables.
     */
    public static final int    DB_VERSION = 13;

    public static final String TABLE_CONTACTS = "table_contacts";
    /**
     * Sixteen text columns after the id, one for each key of a contact row built in ContactHelper.
     */
    public static final String CREATE_TABLE_CONTACTS = "create table " + TABLE_CONTACTS + "(id integer primary key "
            + "autoincrement, userId text , persName text, orgFullName text, position text, mobile text, emplClass "
            + "text, operNo text, emplNo text, persState text, sex text, organizeId text, isRead text, contactSort text, personID text, operNum text, status text);";

    public static final String TABLE_ORGANIZE = "table_organize";
    /**
     * The count column is not set by ContactHelper's imports, so it stays null for imported rows.
     */
    public static final String CREATE_TABLE_ORGANIZE = "create table " + TABLE_ORGANIZE + "(id integer primary key "
            + "autoincrement, organize_id text , father_id text, order_id text, path_id text, path_name text, " +
            "organize_name text, state text, count text);";

    public SQLiteDbHelper(Context context) {
        // SQLiteOpenHelper opens the file lazily, so onCreate or onUpgrade runs on the first
        // database request rather than here.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d("SQLiteDbHelper" + " onCreate");
        db.execSQL(CREATE_TABLE_CONTACTS);
        db.execSQL(CREATE_TABLE_ORGANIZE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d("SQLiteDbHelper" + " onUpgrade");

        // oldVersion is not checked, so an upgrade from any version drops both tables.
        db.execSQL("drop table if exists " + TABLE_CONTACTS);
        db.execSQL("drop table if exists " + TABLE_ORGANIZE);

        db.execSQL(CREATE_TABLE_CONTACTS);
        db.execSQL(CREATE_TABLE_ORGANIZE);
    }

    /**
     * 更新表中的联系人数据
     */
    public void updateContact(SQLiteDatabase db) {
        // Works on the database the caller passes in, so it runs inside the caller's transaction
        // if one is open.
        db.execSQL("drop table if exists " + TABLE_CONTACTS);
        db.execSQL(CREATE_TABLE_CONTACTS);
    }

    /**
     * 更新表中的组织结构数据
     */
    public void updateOrg(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + TABLE_ORGANIZE);
        db.execSQL(CREATE_TABLE_ORGANIZE);
    }
}
