/*
 * Keeps two kinds of pending SDK work in a local SQLite database: requests waiting to be sent,
 * stored as an endpoint path plus an encoded parameter string, and package names of apps being
 * installed, each with the time it was recorded. SQLiteOpenHelper creates both tables on first
 * open, and onUpgrade adds the installing-apps table when moving from schema 1 to 2. The instance
 * methods each open a database, run one operation and close it. insertEvent instead writes to a
 * database the caller already holds and leaves it open. insertEvent and the inner block of
 * loadEvents lock on the class object, while the synchronized instance methods lock on the helper
 * object.
 */
package com.my.offers.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.my.offers.sdk.Models.InstallingApp;

import java.util.ArrayList;
import java.util.List;

public class EventDatabase extends SQLiteOpenHelper {
    /**
     * Name of the database file that SQLiteOpenHelper opens. A different name would open a
     * separate, empty file, and rows stored under the old name would not be read.
     */
    private static final String DEFAULT_DB_NAME = "caa_events";
    /**
     * When the stored version is lower than this value, onUpgrade runs with both numbers. That
     * method only acts on the step from 1 to 2.
     */
    private static final int DB_VERSION = 2;

    public EventDatabase(Context context) {
        super(context, DEFAULT_DB_NAME, null, DB_VERSION);
    }

    /**
     * The caller owns the database and its closing. A null database is ignored and nothing is
     * saved. event_name receives the endpoint path that HttpRequest.saveEvent passes, so
     * loadEvents can turn it back into an endpoint with ApiEndpoint.fromPath.
     */
    public synchronized static void insertEvent(SQLiteDatabase db, String eventName, String params) {
        if (db != null) {
            ContentValues valuesMain = new ContentValues();
            valuesMain.put("event_name", eventName);
            valuesMain.put("params", params);
            db.insert(EVENTS_TABLE, null, valuesMain);
        }
    }

    /**
     * Reads and then deletes the whole events table in one call. Events are gone from disk once
     * loaded, so the caller must resend or re-save them. It holds the class lock that insertEvent
     * takes, so no event is inserted between the read and the delete.
     */
    public synchronized List<HttpRequest> loadEvents() {
        synchronized (EventDatabase.class) {
            SQLiteDatabase db = getReadableDatabase();
            List<HttpRequest> result = new ArrayList<HttpRequest>();
            if (db != null) {
                Cursor cursor = db.query(EVENTS_TABLE, null, null, null, null, null, null);
                if (cursor != null) {
                    // Column positions are looked up once, before the loop, and reused for every
                    // row.
                    int indexName = cursor.getColumnIndex("event_name");
                    int indexParams = cursor.getColumnIndex("params");
                    while (cursor.moveToNext()) {
                        // A stored path that matches no endpoint gives a request whose endpoint is
                        // null, because fromPath returns null for unknown paths.
                        result.add(new HttpRequest(HttpRequest.ApiEndpoint.fromPath(cursor.getString(indexName)), cursor.getString(indexParams)));
                    }
                    cursor.close();
                }
                db.delete(EVENTS_TABLE, null, null);
                db.close();
            }
            return result;
        }
    }

    /**
     * No unique constraint exists on package_name, so recording the same package twice stores two
     * rows. OffersCore.checkImportedTasks compares timestamp with System.currentTimeMillis(), so
     * it is read as epoch milliseconds.
     */
    public synchronized void insertInstallingApp(InstallingApp installingApp) {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            ContentValues valuesMain = new ContentValues();
            valuesMain.put("package_name", installingApp.packageName);
            valuesMain.put("timestamp", installingApp.timestamp);
            db.insert(TABLE_INSTALLING_APPS, null, valuesMain);
            db.close();
        }
    }

    /**
     * Returns every row in the order the query yields them. The list is empty, not null, when the
     * database is null or the table holds no rows.
     */
    public synchronized List<InstallingApp> loadInstallingApps() {
        SQLiteDatabase db = getReadableDatabase();
        List<InstallingApp> result = new ArrayList<InstallingApp>();
        if (db != null) {
            Cursor cursor = db.query(TABLE_INSTALLING_APPS, null, null, null, null, null, null);
            if (cursor != null) {
                int indexName = cursor.getColumnIndex("package_name");
                int indexTime = cursor.getColumnIndex("timestamp");
                while (cursor.moveToNext()) {
                    result.add(new InstallingApp(cursor.getString(indexName), cursor.getLong(indexTime)));
                }
                cursor.close();
            }
            db.close();
        }
        return result;
    }

    /**
     * Matches on package name only, so every row for that package is removed, whatever its
     * timestamp.
     */
    public synchronized void deleteInstallingApp(InstallingApp installingApp) {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            db.delete(TABLE_INSTALLING_APPS, "package_name=?", new String[]{String.valueOf(installingApp.packageName)});
            db.close();
        }
    }


    /**
     * Table names shared by onCreate, onUpgrade and all the queries above.
     */
    private static final String EVENTS_TABLE = "events";
    private static final String TABLE_INSTALLING_APPS = "installing_apps";

    /**
     * Runs only when the database file does not exist yet. It creates both tables at the current
     * schema. SQLite does not enforce the lengths written in the column types.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table " + EVENTS_TABLE + " (id integer primary key autoincrement,"
                + "event_name var(50),"
                + "params text" + ");");

        sqLiteDatabase.execSQL("create table " + TABLE_INSTALLING_APPS + " (id integer primary key autoincrement,"
                + "timestamp long,"
                + "package_name var(100)" + ");");
    }

    /**
     * Going from version 1 to 2 only creates the new table. The events table and its rows from
     * version 1 stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion == 1 && newVersion == 2) {
            sqLiteDatabase.execSQL("create table " + TABLE_INSTALLING_APPS + " (id integer primary key autoincrement,"
                    + "timestamp long,"
                    + "package_name var(100)" + ");");
        }
    }


}
