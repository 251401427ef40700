/*
 * Scans data_versions in a database the caller owns for the pkgquery row and returns its version
 * as an int. The version stays -1 when the row is missing or the query fails. The cursor is closed
 * but the database is left open.
 */
package com.alterel.cleancloud.core.falseproc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class PkgVersionReader {
   public static PkgVersionInfo readPkgVersion(SQLiteDatabase db) {
      Cursor cursor = null;
      PkgVersionInfo info = new PkgVersionInfo();

      try {
         cursor = db.rawQuery("select name,version from data_versions", (String[])null);
         if(cursor != null) {
            while(cursor.moveToNext()) {
               String name = cursor.getString(0);
               if(name.compareTo("pkgquery") == 0) {
                  info.version = cursor.getInt(1);
               }
            }
         }
      } catch (SQLiteException e) {
         e.printStackTrace();
         return info;
      } finally {
         if(cursor != null) {
            cursor.close();
         }

      }

      return info;
   }
}
