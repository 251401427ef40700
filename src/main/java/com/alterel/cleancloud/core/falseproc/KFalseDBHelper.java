/*
 * Keeps filter ids in one of two SQLite files, grouped by numeric category with the data version
 * each id arrived in, plus a name-to-version table keyed by category name. saveFilterItems gets
 * the database once and hands it to writeFilterBatch for each record, recording per-category error
 * codes and row counts in stats that the caller supplies. The load and delete methods each get the
 * database and release it in a finally block.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;

import com.alterel.cleancloud.core.AppContextHolder;
import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

/**
 * SQLite store of filter ids per category and the data version of each category.
 */
public class KFalseDBHelper extends CleanCloudDbOpenHelper {
   private static final KFalseDBHelper cacheInstance;
   /**
    * The index is the category number: 1 and 2 share pkgquery, 3 is dirquery, 4 is repkgquery, and
    * 0 has no name.
    */
   private static final String[] categoryNames = new String[]{null, "pkgquery", "pkgquery", "dirquery", "repkgquery"};
   private static final KFalseDBHelper residualInstance;
   private final Context context;
   private final String dbName;

   /**
    * Out-of-range categories give an empty string, while category 0 gives null.
    */
   public static String getCategoryName(int category) {
      return category >= 0 && category < categoryNames.length?categoryNames[category]:"";
   }

   public KFalseDBHelper(Context context, String dbName, int version) {
      super(context, dbName, version);
      this.context = context;
      this.dbName = dbName;
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      // The (category, _id) key lets INSERT OR REPLACE refresh an id's data_version rather than
      // duplicate it; the unique name index makes replace keep one row per name.
      db.execSQL("create table if not exists filter (_id integer, data_version integer, category integer, primary key(category, _id));");
      db.execSQL("create table if not exists data_versions (_id integer primary key autoincrement,name text, version text );");
      db.execSQL("create unique index if not exists data_verindex on data_versions(name);");
   }

   public static KFalseDBHelper getCacheInstance() {
      return cacheInstance;
   }

   public static KFalseDBHelper getResidualInstance() {
      return residualInstance;
   }

   /**
    * Returns the category's ids sorted ascending, or null when no database is obtained, no rows
    * match or the query fails; only the id column is read.
    */
   public int[] loadCategoryIds(int category) {
      int[] ids = null;
      SQLiteDatabase db = this.getDatabase();
      if(db != null) {
         Cursor cursor = null;
         try {
            cursor = db.rawQuery("select _id,data_version from filter where category = ? ;", new String[]{String.valueOf(category)});
            if(cursor != null) {
               int count = cursor.getCount();
               if(count > 0) {
                  int[] sortedIds = new int[count];
                  int index = 0;
                  while(cursor.moveToNext()) {
                     sortedIds[index] = cursor.getInt(0);
                     ++index;
                  }

                  Arrays.sort(sortedIds);
                  ids = sortedIds;
               }
            }
         } catch (SQLiteException e) {
            e.printStackTrace();
         } finally {
            if(cursor != null) {
               cursor.close();
            }

            this.releaseDatabase();
         }
      }

      return ids;
   }

   /**
    * Returns name-to-version strings ordered by name; null only when no database is obtained, and
    * an empty map on error or when there are no rows.
    */
   public TreeMap loadDataVersions() {
      TreeMap versions = null;
      SQLiteDatabase db = this.getDatabase();
      if(db != null) {
         versions = new TreeMap();
         Cursor cursor = null;
         try {
            cursor = db.rawQuery("select name,version from data_versions", (String[])null);
            if(cursor != null && cursor.getCount() > 0) {
               while(cursor.moveToNext()) {
                  versions.put(cursor.getString(0), cursor.getString(1));
               }
            }
         } catch (SQLiteException e) {
            e.printStackTrace();
         } finally {
            if(cursor != null) {
               cursor.close();
            }

            this.releaseDatabase();
         }
      }

      return versions;
   }

   /**
    * Each range's begin is a category and its end a version bound: Range(3, 7) deletes dirquery
    * rows with data_version below 7. All deletes share one transaction, so one failure rolls back
    * every range.
    */
   public boolean deleteStaleFilters(Range[] ranges) {
      if(ranges != null && ranges.length != 0) {
         SQLiteDatabase db = this.getDatabase();
         if(db != null) {
            try {
               db.beginTransaction();
               for(Range range : ranges) {
                  db.execSQL("delete from filter where category = ? and data_version < ?", new String[]{String.valueOf(range.begin), String.valueOf(range.end)});
               }

               db.setTransactionSuccessful();
            } catch (SQLiteException e) {
               e.printStackTrace();
            } finally {
               try {
                  db.endTransaction();
               } catch (Throwable ignored) {
               }

               this.releaseDatabase();
            }

            // True means the database was obtained, not that the deletes committed.
            return true;
         }
      }

      return false;
   }

   /**
    * A record's count is its category and its info is its FilterSet, and stats are looked up by
    * that category. When no database is obtained, each category's stats get error 4 and the method
    * returns false.
    */
   public boolean saveFilterItems(ArrayList records, boolean skipVersionUpdate, SparseArray statsByCategory) {
      if(records != null && !records.isEmpty()) {
         SQLiteDatabase db = this.getDatabase();
         if(db == null) {
            for(int index = 0; index < records.size(); ++index) {
               ProcRecord record = (ProcRecord)records.get(index);
               if(statsByCategory != null) {
                  FalseProcStats stats = (FalseProcStats)statsByCategory.get(record.count);
                  if(stats != null) {
                     stats.errorCode = 4;
                  }
               }
            }
         } else {
            for(ProcRecord record : (ArrayList<ProcRecord>)records) {
               FalseProcStats stats = null;
               if(statsByCategory != null) {
                  stats = (FalseProcStats)statsByCategory.get(record.count);
               }

               this.writeFilterBatch(db, record.count, record.info, skipVersionUpdate, stats);
            }

            this.releaseDatabase();
            // Per-batch failures show up only in stats, so true is returned once the database was
            // obtained.
            return true;
         }
      }

      return false;
   }

   /**
    * Uses the caller's database and never releases it. Returns false only for a null set; a failed
    * write sets stats error 5, a failed endTransaction sets 6, and both still return true.
    */
   public boolean writeFilterBatch(SQLiteDatabase db, int category, FilterSet filterSet, boolean skipVersionUpdate, FalseProcStats stats) {
      if(filterSet == null) {
         return false;
      }

      // With version updates skipped, an empty set has nothing to write, so the database is not
      // touched.
      if(skipVersionUpdate && (filterSet.ids == null || filterSet.ids.length == 0)) {
         return true;
      }

      String version = String.valueOf(filterSet.version);
      String categoryArg = String.valueOf(category);
      try {
         db.beginTransaction();
         // Every id is stored with the set's version, which lets deleteStaleFilters later drop ids
         // older than a bound.
         if(filterSet.ids != null && filterSet.ids.length != 0) {
            SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO filter (_id,data_version,category) VALUES (?,?,?)");
            if(statement != null) {
               for(int index = 0; index < filterSet.ids.length; ++index) {
                  statement.bindLong(1, (long)filterSet.ids[index]);
                  statement.bindLong(2, (long)filterSet.version);
                  statement.bindLong(3, (long)category);
                  statement.executeInsert();
               }

               statement.close();
            }
         }

         // The version row changes only for positive versions, and it commits or rolls back
         // together with the ids.
         if(!skipVersionUpdate && filterSet.version > 0) {
            ContentValues values = new ContentValues();
            values.put("name", getCategoryName(category));
            values.put("version", version);
            db.replace("data_versions", (String)null, values);
         }

         db.setTransactionSuccessful();
      } catch (SQLException e) {
         e.printStackTrace();
         if(stats != null) {
            stats.errorCode = 5;
         }
      } finally {
         try {
            db.endTransaction();
         } catch (Throwable e) {
            if(stats != null) {
               stats.errorCode = 6;
            }
         }
      }

      // The count runs after the transaction ends, so after a rollback signTotalCount reflects the
      // rows already there.
      if(stats != null) {
         Cursor cursor = null;
         try {
            cursor = db.rawQuery("select count(_id) from filter where category=?", new String[]{categoryArg});
            if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
               stats.signTotalCount = cursor.getInt(0);
            }
         } catch (SQLException e) {
            e.printStackTrace();
         } finally {
            if(cursor != null) {
               cursor.close();
            }
         }
      }

      return true;
   }

   static {
      // Both singletons are built when the class loads, using the application context.
      cacheInstance = new KFalseDBHelper(AppContextHolder.getContext(), "false_cache.db", 1);
      residualInstance = new KFalseDBHelper(AppContextHolder.getContext(), "false_residual.db", 1);
   }
}
