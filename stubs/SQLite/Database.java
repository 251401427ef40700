package SQLite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for the SQLite Java binding that old Android builds shipped as SQLite.Database: only
 * version(), answered by the SQLite library that Android itself holds.
 */
public class Database {

	public static String version() {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		try {
			Cursor c = db.rawQuery("select sqlite_version()", null);
			try {
				return c.moveToFirst() ? c.getString(0) : null;
			} finally {
				c.close();
			}
		} finally {
			db.close();
		}
	}
}
