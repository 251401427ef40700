/*
 * SQLite helper for the residual_rep table, which holds one row per query MD5 with an integer
 * type. Instances come from the static SQLiteOpenHelperHolder: isReady initializes it with the
 * application context, and getInstance fetches the helper for a file path.
 */
package com.alterel.cleancloud;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;
import com.alterel.cleancloud.core.base.SQLiteOpenHelperHolder;

public class CleanCloudStatisticsDbHelper extends CleanCloudDbOpenHelper
{
  static SQLiteOpenHelperHolder holder = new SQLiteOpenHelperHolder(CleanCloudStatisticsDbHelper.class);

  public CleanCloudStatisticsDbHelper(Context context, String filepath)
  {
    super(context, filepath, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    // onTablesCreated runs after the table exists, so anything it does can rely on residual_rep.
    db.execSQL("CREATE TABLE if not exists residual_rep (_id  INTEGER PRIMARY KEY AUTOINCREMENT, querymd5 CHAR(32), type INTEGER DEFAULT 0 );");
    onTablesCreated(db);
  }

  @Override
  protected void createIndexes(SQLiteDatabase db)
  {
    // The unique index makes SQLite reject a second row with the same querymd5. "if not exists"
    // lets this run again without error.
    db.execSQL("CREATE UNIQUE INDEX if not exists queryindex on residual_rep(querymd5);");
  }

  public static boolean isReady(Context c)
  {
    // The holder is given the application context, not the caller's context.
    Context context = c.getApplicationContext();
    return holder.initialize(context);
  }

  public static CleanCloudStatisticsDbHelper getInstance(String filepath)
  {
    return (CleanCloudStatisticsDbHelper)holder.getHelper(filepath);
  }
}
