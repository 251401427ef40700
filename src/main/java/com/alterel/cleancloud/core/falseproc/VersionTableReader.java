/*
 * Reads the data_versions table of a database the caller owns into one VersionInfo, matching the
 * dirquery, pkgquery and repkgquery names to their fields. Only the cursor is closed.
 */
package com.alterel.cleancloud.core.falseproc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class VersionTableReader {
   public static VersionInfo readVersionTable(SQLiteDatabase db) {
      Cursor cursor = null;
      VersionInfo info = new VersionInfo();

      try {
         cursor = db.rawQuery("select name,version from data_versions", (String[])null);
         if(cursor != null) {
            while(cursor.moveToNext()) {
               String name = cursor.getString(0);
               // Other names are skipped, and a missing name leaves its field at 0, which also
               // holds when the query fails.
               int version = cursor.getInt(1);
               if(name.compareTo("dirquery") == 0) {
                  info.dirVersion = version;
               } else if(name.compareTo("pkgquery") == 0) {
                  info.pkgVersion = version;
               } else if(name.compareTo("repkgquery") == 0) {
                  info.repkgVersion = version;
               }
            }
         }
      } catch (SQLiteException e) {
         e.printStackTrace();
      } finally {
         if(cursor != null) {
            cursor.close();
         }
      }

      return info;
   }
}
