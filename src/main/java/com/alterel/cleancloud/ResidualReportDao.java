/*
 * Opens a session on cc_statistics.db only when it is first needed, and uses its residual_rep
 * table to remember which query keys have already been reported. isNotReported looks a key up, and
 * insertReports stores keys with a type inside one transaction. Both obtain the session through
 * openSession and hand the database back with releaseDatabase afterwards. close shuts the helper
 * and drops the session, so the next call reopens it.
 */
package com.alterel.cleancloud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import java.util.Collection;
import java.util.Iterator;

class ResidualReportDao {
	private static final String[] columns = { "type" };
	ReportDbSession session = null;
	
	public ResidualReportDao(){
		
	}

	/**
	 * True only when the lookup succeeds and finds no row; a query error or a database that cannot
	 * be opened gives false, so the key is then not reported.
	 */
	public boolean isNotReported(String md5) {
		Object cursor = null;
		boolean ret = false;
		ReportDbSession session = openSession();
		if (session != null) {
			String condition = "querymd5=?";
			String[] params = { md5 };
			SQLiteDatabase db = session.database;
			try {
				cursor = db.query("residual_rep", columns, condition, params,
						null, null, null);
				if (cursor != null) {
					ret = ((Cursor) cursor).moveToFirst()?false:true;
				} else {
					ret = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ret = false;
			} finally {
				if (cursor != null) {
					((Cursor) cursor).close();
				}
			}
			session.helper.releaseDatabase();
		}
		return ret;
	}

	/**
	 * Replace into overwrites the type of an existing key instead of failing. Returns true only if
	 * every row ran and the transaction was marked successful; otherwise ending the transaction
	 * rolls all rows back.
	 */
	public boolean insertReports(Collection keys, int type) {
		boolean bRet = false;
		ReportDbSession session = openSession();
		if (session != null) {
			SQLiteDatabase db = session.database;
			SQLiteStatement stmt;
			try {
				stmt = db
						.compileStatement("replace into residual_rep(querymd5, type) values(?, ?)");
			} catch (Exception e) {
				e.printStackTrace();
				session.helper.releaseDatabase();
				return bRet;
			}
			try {
				db.beginTransaction();

				for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
					String key = (String) iterator.next();
					stmt.bindString(1, key);
					stmt.bindLong(2, type);
					stmt.execute();
				}
				db.setTransactionSuccessful();
				bRet = true;
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
				bRet = false;
			} finally {
				try {
					db.endTransaction();
				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (Error err) {
					err.printStackTrace();
				}
				stmt.close();
			}
			session.helper.releaseDatabase();
		}
		return bRet;
	}

	public void close() {
		synchronized (this) {
			if (this.session != null) {
				this.session.helper.close();
				this.session = null;
			}
		}
	}

	/**
	 * Returns null when the database could not be opened; otherwise it calls getDatabase on the
	 * helper, which each caller pairs with releaseDatabase.
	 */
	private ReportDbSession openSession() {
		synchronized (this) {
			ReportDbSession ret = null;
			initDatabase();
			if (this.session != null) {
				this.session.helper.getDatabase();
				ret = this.session;
			}
			return ret;
		}
	}

	/**
	 * Opens the database once; if getWritableDatabase fails, the session stays null and the next
	 * call tries again.
	 */
	private void initDatabase() {
		synchronized (this) {
			if (this.session == null) {
				CleanCloudStatisticsDbHelper.isReady(CleanCloud.getContext());

				CleanCloudStatisticsDbHelper helper = CleanCloudStatisticsDbHelper
						.getInstance("cc_statistics.db");
				SQLiteDatabase db = null;
				try {
					db = helper.getWritableDatabase();
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
				if (db != null) {
					this.session = new ReportDbSession();
					this.session.helper = helper;
					this.session.database = db;
				}
			}
		}
	}
}
