/*
 * Row model and SQL helpers for a task whitelist table. The schema has id, title, process_name and
 * checked columns. In Java, pkgName maps to process_name and mark maps to checked.
 */
package com.alterel.dao;

import android.content.ContentValues;

public class TaskWhiteListMetaData {

	/**
	 * Order matters: buildContentValues reads indices 1 to 3 as title, process_name and checked.
	 */
	public final static String[] COLUMNS = { "id", "title", "process_name",
			"checked" };

	protected int id;
	protected String pkgName;
	protected String title;
	protected int mark;

	public static String createTableSql(String tableName) {

		StringBuffer sb = new StringBuffer();
		// The table name is concatenated directly into the SQL, so it must be a plain identifier.
		sb.append("CREATE TABLE IF NOT EXISTS " + tableName).append("(")
				.append("id INTEGER PRIMARY KEY,").append("title TEXT,")
				.append("process_name TEXT,").append("checked INTEGER")
				.append(")");
		return sb.toString();
	}

	public TaskWhiteListMetaData() {
	}

	/**
	 * id stays 0 for objects built here.
	 */
	public TaskWhiteListMetaData(int intMark, String strPkgname, String strTitle) {
		mark = intMark;
		pkgName = strPkgname;
		title = strTitle;
	}

	/**
	 * No id value is put, so the values carry only title, process_name and checked.
	 */
	public static ContentValues buildContentValues(String pkgName, String title,
			int mark) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMNS[1], title);
		cv.put(COLUMNS[2], pkgName);
		cv.put(COLUMNS[3], mark);
		return cv;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getTitle() {
		return title;
	}

	public int getMark() {
		return mark;
	}

	@Override
	public String toString() {
		return "TaskWhiteListMetaData [_id=" + id + ", mark=" + mark
				+ ", pkgname=" + pkgName + ", title=" + title + "]";
	}
}
