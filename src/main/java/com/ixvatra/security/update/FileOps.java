/*
 * Opens the database read-write, runs each non-blank line of the patch text as one SQL statement
 * inside a single transaction, and closes the database again.
 */
package com.ixvatra.security.update;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Applies a sqlite delta: the patch file is a list of SQL statements, one a line, that are run
 * on the database in one transaction, so a bad patch leaves the database as it was.
 */
class FileOps {

    static boolean applyPatch(String dbPath, String patchPath) {
        String text;
        try (InputStream is = new FileInputStream(new File(patchPath))) {
            // The whole patch is read before the database is opened, so an unreadable file or null
            // text returns false without touching it.
            text = UpdateFiles.readStreamAsString(is);
        } catch (IOException e) {
            return false;
        }
        if (text == null) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            db.beginTransaction();
            try {
                // Splits on "\n" only, so each statement must fit on one line.
                for (String line : text.split("\n")) {
                    if (line.trim().length() > 0) {
                        db.execSQL(line);
                    }
                }
                // Reached only when every statement ran. An execSQL exception skips it, so
                // endTransaction() rolls back and the method returns false.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
