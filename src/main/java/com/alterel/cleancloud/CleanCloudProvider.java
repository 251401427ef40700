/*
 * Declares a content-provider-style contract in which query, type lookup, insert, bulk insert,
 * delete and update each return their own result object rather than a bare value. Implementations
 * decide how the URI, selection and selection arguments are interpreted.
 */
package com.alterel.cleancloud;

import android.content.ContentValues;
import android.net.Uri;

public abstract interface CleanCloudProvider {
	public abstract CursorQueryResult query(Uri uri, String[] projection,
			String selection, String[] selectionArgs,
			String sortOrder);

	public abstract TypeResult getType(Uri uri);

	public abstract InsertResult insert(Uri uri, ContentValues contentValues);

	public abstract BulkInsertResult bulkInsert(Uri uri,
			ContentValues[] valuesArray);

	public abstract DeleteResult delete(Uri uri, String selection,
			String[] selectionArgs);

	public abstract UpdateResult update(Uri uri, ContentValues contentvalues,
			String selection, String[] selectionArgs);
}
