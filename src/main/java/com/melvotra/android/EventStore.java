/*
 * Stores JSON records in a SQLite database with three tables of identical schema, each row tagged
 * with a token that holds the user id. getInstance caches one store per application context.
 * insertRecord appends a row and reports how many rows that user now has. pullRecords reads the
 * oldest batch together with its last _id, which deleteSentRecords then uses as an upper bound to
 * remove those rows. Every operation closes the helper when it finishes, and a write failure
 * deletes the whole database file, after which the tables are recreated on the next open.
 */
package com.melvotra.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvotra.android.util.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventStore {

	public static final String KEY_DATA = "data";
	public static final String KEY_CREATED_AT = "created_at";
	public static final String KEY_TOKEN = "token";
	public static final int RESULT_ERROR = -1;
	public static final int RESULT_NO_SPACE = -2;
	public static final int RESULT_UNKNOWN_ERROR = -3;
	/**
	 * One store per application context; getInstance fills and reads this map under its lock.
	 */
	public static final Map<Context, EventStore> instances = new HashMap<Context, EventStore>();

	public enum TableName {
		EVENTS("events"), PEOPLE("people"), ACTION("actions");

		TableName(String tableName) {
			this.tableName = tableName;
		}

		public String getTableName() {
			return tableName;
		}

		public final String tableName;
	}

	/**
	 * All three tables share one schema: data holds a JSON string, created_at holds the insert
	 * time in epoch milliseconds, and token holds the user id that scopes the per-user reads and
	 * deletes below.
	 */
	public static final String CREATE_EVENTS_TABLE = "CREATE TABLE " + TableName.EVENTS.getTableName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data STRING NOT NULL, created_at INTEGER NOT NULL, token STRING NOT NULL DEFAULT '')";
	public static final String CREATE_PEOPLE_TABLE = "CREATE TABLE " + TableName.PEOPLE.getTableName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data STRING NOT NULL, created_at INTEGER NOT NULL, token STRING NOT NULL DEFAULT '')";
	public static final String CREATE_ACTION_TABLE = "CREATE TABLE " + TableName.ACTION.getTableName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data STRING NOT NULL, created_at INTEGER NOT NULL, token STRING NOT NULL DEFAULT '')";

	public static final String CREATE_EVENTS_INDEX = "CREATE INDEX IF NOT EXISTS time_idx ON " + TableName.EVENTS.getTableName() + " (created_at);";
	public static final String CREATE_PEOPLE_INDEX = "CREATE INDEX IF NOT EXISTS time_idx ON " + TableName.PEOPLE.getTableName() + " (created_at);";
	public static final String CREATE_ACTION_INDEX = "CREATE INDEX IF NOT EXISTS time_idx ON " + TableName.ACTION.getTableName() + " (created_at);";

	public EventStore(Context context) {
		this(context, "appinsight");
	}

	public static EventStore getInstance(Context context) {
		synchronized (instances) {
			// Keying by the application context means every context of the same app returns the
			// same store.
			Context appContext = context.getApplicationContext();
			EventStore instance;
			if (!instances.containsKey(appContext)) {
				instance = new EventStore(appContext);
				instances.put(appContext, instance);
			} else instance = instances.get(appContext);
			return instance;
		}
	}

	public static String getCreateEventsTable() {
		return CREATE_EVENTS_TABLE;
	}

	public static String getCreatePeopleTable() {
		return CREATE_PEOPLE_TABLE;
	}

	public static String getCreateActionTable() {
		return CREATE_ACTION_TABLE;
	}

	public static String getCreateEventsIndex() {
		return CREATE_EVENTS_INDEX;
	}

	public static String getCreatePeopleIndex() {
		return CREATE_PEOPLE_INDEX;
	}

	public static String getCreateActionIndex() {
		return CREATE_ACTION_INDEX;
	}

	public final EventDbHelper helper;

	public static class EventDbHelper extends SQLiteOpenHelper {
		/**
		 * Any increase of this number makes onUpgrade drop and recreate every table, which
		 * discards the stored rows.
		 */
		private static final int DATABASE_VERSION = 5;
		public final File databaseFile;

		public EventDbHelper(Context context, String databaseName) {
			super(context, databaseName, null, DATABASE_VERSION);
			databaseFile = context.getDatabasePath(databaseName);
		}

		public static File getDatabaseFileOf(EventDbHelper helper) {
			return helper.databaseFile;
		}

		// the configured storage limit counts as available even when the device reports less usable space
		public boolean hasUsableSpace() {
			// A database that has not been created yet counts as having space.
			if (!databaseFile.exists()) {
				return true;
			}

			long usableSpace = databaseFile.getUsableSpace();
			long setSize = RemoteConfig.getInstance().getMaxStorageBytes();

			// Example: 10 MB usable, a 32 MB limit and a 20 MB file give a maximum of 32 MB, which
			// is at least 20 MB, so writes continue; the check fails only when the file is larger
			// than both values.
			long availableBytes = Math.max(usableSpace, setSize);

			return availableBytes >= databaseFile.length();
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Logger2.debug("Creating a new events DB");
			db.execSQL(EventStore.getCreateEventsTable());
			db.execSQL(EventStore.getCreatePeopleTable());
			db.execSQL(EventStore.getCreateActionTable());

			db.execSQL(EventStore.getCreateEventsIndex());
			db.execSQL(EventStore.getCreatePeopleIndex());
			db.execSQL(EventStore.getCreateActionIndex());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Logger2.debug("Upgrading app, replacing events DB");
			db.execSQL("DROP TABLE IF EXISTS " + TableName.EVENTS.getTableName());
			db.execSQL("DROP TABLE IF EXISTS " + TableName.PEOPLE.getTableName());
			db.execSQL("DROP TABLE IF EXISTS " + TableName.ACTION.getTableName());

			db.execSQL(EventStore.getCreateEventsTable());
			db.execSQL(EventStore.getCreatePeopleTable());
			db.execSQL(EventStore.getCreateActionTable());

			db.execSQL(EventStore.getCreateEventsIndex());
			db.execSQL(EventStore.getCreatePeopleIndex());
			db.execSQL(EventStore.getCreateActionIndex());
		}

		/**
		 * After the file is deleted, the next getWritableDatabase call recreates it through
		 * onCreate.
		 */
		public void deleteDatabase() {
			close();
			databaseFile.delete();
		}
	}

	public EventStore(Context context, String dbName) {
		helper = new EventDbHelper(context, dbName);
	}

	/**
	 * Returns the number of rows stored for userId after the insert, RESULT_NO_SPACE (-2) when the
	 * space check fails, or RESULT_ERROR (-1) when SQLite fails; a failure also deletes the whole
	 * database file, losing the rows of every user.
	 */
	public int insertRecord(JSONObject message, String userId, TableName tableName) {
		if (!hasSpaceLeft()) {
			Logger2.debug("There is not enough space left on the device to store AppInsight data, so data was discarded");
			return RESULT_NO_SPACE;
		}

		int queueCount = RESULT_ERROR;
		Cursor cursor = null;

		String tableN = tableName.getTableName();
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(KEY_DATA, message.toString());
			cv.put(KEY_CREATED_AT, System.currentTimeMillis());
			cv.put(KEY_TOKEN, userId);
			db.insert(tableN, null, cv);
			// The count covers only this user's rows, not the whole table.
			String countQuery = "SELECT COUNT(*) FROM " + tableN + " WHERE token=?";
			cursor = db.rawQuery(countQuery, new String[]{String.valueOf(userId)});
			cursor.moveToFirst();
			queueCount = cursor.getInt(0);
		} catch (final SQLiteException e) {
			Logger2.debugWithArgs("Could not add AppInsight data to table " + tableN + ". Re-initializing database.", new Object[]{e});
			if (cursor != null) {
				cursor.close();
				// Nulled so the finally block does not close it a second time.
				cursor = null;
			}
			helper.deleteDatabase();
		} finally {
			if (cursor != null) cursor.close();
			// The helper is closed after every call, so each operation reopens the database.
			helper.close();
		}

		return queueCount;
	}

	/**
	 * Returns null or three strings: the _id of the last row in the batch, a JSON array of up to
	 * 200 of the user's oldest rows, and that user's total row count in the table. Example: 250
	 * stored rows give a 200-element array and a count of "250"; passing the first element to
	 * deleteSentRecords removes that user's rows up to that id.
	 */
	public String[] pullRecords(TableName tableName, String userId) {
		String tableN = tableName.getTableName();
		Cursor cursor = null;
		Cursor userCursor = null;
		SQLiteDatabase db = helper.getReadableDatabase();

		int queueCount = 0;
		String last_id = null;
		JSONArray ja = null;

		try {
			StringBuffer queryString = new StringBuffer("SELECT * FROM " + tableN + " WHERE token = ? ");
			StringBuffer userQueryString = new StringBuffer("SELECT COUNT(*) FROM " + tableN + " WHERE token = ? ");
			String data = queryString.append("ORDER BY created_at ASC LIMIT 200").toString();
			String[] selectionArgs = new String[]{String.valueOf(userId)};

			cursor = db.rawQuery(data, selectionArgs);
			userCursor = db.rawQuery(userQueryString.toString(), selectionArgs);
			userCursor.moveToFirst();
			queueCount = userCursor.getInt(0);
			ja = new JSONArray();

			while (cursor.moveToNext()) {
				// Taken from the final row of the created_at-ordered batch, even when that row's
				// data fails to parse.
				if (cursor.isLast()) {
					last_id = cursor.getString(cursor.getColumnIndex("_id"));
				}

				try {
					// Rows whose data is not valid JSON are skipped, so the array can be shorter
					// than the batch; if no row parses, the method returns null.
					JSONObject j = new JSONObject(cursor.getString(cursor.getColumnIndex(KEY_DATA)));
					ja.put(j);
				} catch (JSONException e) {}
			}
		} catch (final SQLiteException e) {
			Logger2.debugWithArgs("Could not pull records for AppInsight out of database " + tableN + ". Waiting to send.", new Object[]{e});
			// A query failure returns null instead of deleting the database, so stored rows remain
			// for a later attempt.
			last_id = null;
			ja = null;
		} finally {
			helper.close();
			if (cursor != null) cursor.close();
			if (userCursor != null) userCursor.close();
		}

		String data = (ja != null && ja.length() > 0) ? ja.toString() : null;
		String[] ret = null;

		// Null whenever no parsed row exists, so a null result means there is nothing to read.
		if (last_id != null && data != null) {
			ret = new String[3];
			ret[0] = last_id;
			ret[1] = data;
			ret[2] = String.valueOf(queueCount);
		}

		return ret;
	}

	public void deleteSentRecords(String idList, TableName tableName, String userId) {
		String tableN = tableName.getTableName();
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// idList is placed into the SQL text, so it has to be a numeric id such as the first
			// element from pullRecords; every row of this user at or below that id is removed.
			String queryString = "_id <= " + idList + " AND token = ?";
			StringBuffer whereClause = new StringBuffer(queryString);
			db.delete(tableN, whereClause.toString(), new String[]{String.valueOf(userId)});
		} catch (SQLiteException e) {
			Logger2.debugWithArgs("Could not clean sent AppInsight records from " + tableN + ". Re-initializing database.", new Object[]{e});
			helper.deleteDatabase();
		} finally {
			helper.close();
		}

	}

	/**
	 * timeout is an epoch-millisecond cutoff, not a duration: rows created at or before it are
	 * removed for every token. Example: System.currentTimeMillis() minus 604,800,000 removes rows
	 * older than seven days.
	 */
	public void deleteExpiredRecords(long timeout, TableName tableName) {
		String tableN = tableName.getTableName();

		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.delete(tableN, "created_at <= " + timeout, null);
		} catch (SQLiteException e) {
			Logger2.debugWithArgs("Could not clean timed-out AppInsight records from " + tableN + ". Re-initializing database.", new Object[]{e});
			helper.deleteDatabase();
		} finally {
			helper.close();
		}
	}

	/**
	 * Removes every row stored under the given token in one table; an SQLite failure deletes the
	 * whole database file.
	 */
	public void deleteRecordsByToken(TableName tableName, String token) {
		String tableN = tableName.getTableName();

		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.delete(tableN, "token = ?", new String[]{String.valueOf(token)});
		} catch (SQLiteException e) {
			Logger2.debugWithArgs("Could not clean timed-out AppInsight records from " + tableN + ". Re-initializing database.", new Object[]{e});
			helper.deleteDatabase();
		} finally {
			helper.close();
		}
	}

	public void resetDatabase() {
		helper.deleteDatabase();
	}

	public File getDatabaseFile() {
		return EventDbHelper.getDatabaseFileOf(helper);
	}

	public boolean hasSpaceLeft() {
		return helper.hasUsableSpace();
	}
}
