/*
 * Bundles the statistics database helper with the writable database it opened.
 */
package com.alterel.cleancloud;

import android.database.sqlite.SQLiteDatabase;

class ReportDbSession{
	public CleanCloudStatisticsDbHelper helper;
	public SQLiteDatabase database;
}
