/*
 * Plain public-field holder of a Cursor and a success flag.
 */
package com.alterel.cleancloud;

import android.database.Cursor;

/**
 * cursor holds the query result.
 */
public class CursorQueryResult {
	public Cursor cursor;

	public boolean success;
}
