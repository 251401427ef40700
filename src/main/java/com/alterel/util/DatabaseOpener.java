/*
 * Opens an SQLite database at the given path, first read-only without localized collators and, if
 * that throws SQLException, read-write. Before the second attempt it records the failure through
 * AppSettings.setDbOpenFailed(true). The result is null when the first attempt throws any other
 * exception or when both attempts fail.
 */
package com.alterel.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

/**
 * Opens a database read-only, falling back to read-write when that fails.
 */
public class DatabaseOpener
{
    public static SQLiteDatabase openDatabaseSafely(String databasePath)
    {

        SQLiteDatabase db = null;
        try
        {
            db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        catch(SQLException ex)
        {
        }
        catch(Exception ne)
        {
            return null;
        }

        if (null == db)
        {
            try
            {
                Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
                AppSettings appCfg = AppSettings.getInstance(ctx);
                appCfg.setDbOpenFailed(true);
                // Errors here are swallowed, leaving db null for the caller.
                db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
            }
            catch(SQLException ex)
            {
            }
            catch(Exception ne)
            {
            }
        }
        else
        {
            return db;
        }

        return db;
    }
}
