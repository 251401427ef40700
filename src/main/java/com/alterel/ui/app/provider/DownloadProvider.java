/*
 * Content provider over one SQLite table, where query, update and delete share where and args to
 * narrow a request to the row id taken from the URI. Queries register the contract URI on their
 * cursors, and inserts, updates and deletes notify it only when they changed something, so cursor
 * observers refresh only after a real change.
 */
package com.alterel.ui.app.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.ui.app.provider.download.DownloadContract;

/**
 * Serves DownloadContract's rows: content://AUTHORITY/download is the table, .../download/ID one
 * row. A new row starts pending (status 190) with unknown size; every change is announced on the
 * contract's URI, which DownloadService and DownloadTaskManager observe.
 */
public class DownloadProvider extends ContentProvider {
    private static final String TABLE = "download";
    private SQLiteOpenHelper helper;

    static class DownloadDatabase extends SQLiteOpenHelper {
        DownloadDatabase(Context context) {
            super(context, "downloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps SQLite from reusing deleted ids, so an id held in an old row URI
            // never names a newer row; control and current_bytes also default to 0, so a bare
            // insert is complete.
            db.execSQL("CREATE TABLE " + TABLE + " (" + DownloadContract._ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, apkid TEXT, title TEXT,"
                    + " description TEXT, hint TEXT, icon_url TEXT, mimetype TEXT, _data TEXT,"
                    + " destination INTEGER, visibility INTEGER, control INTEGER DEFAULT 0,"
                    + " status INTEGER DEFAULT 190, type INTEGER, other TEXT,"
                    + " notificationpackage TEXT, notificationclass TEXT,"
                    + " total_bytes INTEGER DEFAULT -1, current_bytes INTEGER DEFAULT 0, lastmod INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper defers opening, so the database file is created on the first
        // getReadableDatabase or getWritableDatabase call.
        helper = new DownloadDatabase(getContext());
        return true;
    }

    /** The row's id joins the selection when the URI names one row. */
    private static String where(Uri uri, String selection) {
        // The table URI has one path segment and a row URI has two; anything with two or more is
        // treated as a single row.
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = DownloadContract._ID + "=?";
        // Example: a row URI with selection status=? becomes the id condition AND (status=?); the
        // parentheses keep an OR in the caller's selection from escaping the id filter.
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }

    /** The row's id, as the first argument, when the URI names one row. */
    private static String[] args(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        // Null arguments count as none, so a row URI for row 7 with null arguments gives just
        // {"7"}.
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[n + 1];
        // The id goes first because where puts its placeholder before the caller's; parseId reads
        // the last segment and throws NumberFormatException if it is not numeric.
        all[0] = String.valueOf(ContentUris.parseId(uri));
        for (int i = 0; i < n; i++) {
            all[i + 1] = selectionArgs[i];
        }
        return all;
    }

    private void changed() {
        // Always notifies the whole-table URI, never the row URI, so observers of the contract URI
        // hear every change.
        getContext().getContentResolver().notifyChange(DownloadContract.contentUri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), DownloadContract.contentUri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copies the values so that adding lastmod leaves the caller's object untouched.
        ContentValues row = new ContentValues(values);
        row.put("lastmod", System.currentTimeMillis());
        // Inserts always target the table; an id in the given URI is ignored, and SQLite's -1 on
        // failure becomes a null result.
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        if (id < 0) {
            return null;
        }
        changed();
        return ContentUris.withAppendedId(DownloadContract.contentUri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Unlike insert, update leaves lastmod unchanged unless the caller supplies it.
        int count = helper.getWritableDatabase().update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
        // When no row matched, observers get no notification, so they do not requery for nothing.
        if (count > 0) {
            changed();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, where(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            changed();
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
