/*
 * Creates and opens a single SQLite cache holding one table of picture fingerprint rows, and hands
 * out a PicFingerDao bound to its writable database. getInstance keeps one helper in a static
 * field. onCreate and onUpgrade both run the same CREATE TABLE IF NOT EXISTS statements.
 */
package com.drarivik.cleaner.JunkSimilardatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JunkSimiarSQLiteOpenHelper extends SQLiteOpenHelper{

	private static final String DATABASE_NAME = "junk_simiar_pic_finger_cache.db";
	private static final int DATABASE_VERSION = 1;
	
	private PicFingerDao dao;
	
	private static JunkSimiarSQLiteOpenHelper instance = null;
	private JunkSimiarSQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The first context passed is the one the helper keeps; later calls return the same object and
	 * ignore their argument.
	 */
	public static JunkSimiarSQLiteOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new JunkSimiarSQLiteOpenHelper(context);
		}
		return instance;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldv, int newv) {
		// Upgrading only adds tables that are missing, so existing tables and rows are kept as
		// they are.
		createTables(db);
	}

	/**创建表*/
	public void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS junkSimiarPicFinger "
				+ "(_id integer primary key autoincrement, media_id integer, last_modified integer, finger varchar(255), is_simiar integer )");
		db.execSQL("CREATE TABLE IF NOT EXISTS android_metadata (\"zh-CN\");");
	}
	
	/**
	 * The DAO is built on the first call around the writable database opened at that moment, and
	 * later calls reuse it.
	 */
	public PicFingerDao getDao(){
		if (dao == null)
			dao = new PicFingerDao(this.getWritableDatabase());
		return dao;
	}
}
