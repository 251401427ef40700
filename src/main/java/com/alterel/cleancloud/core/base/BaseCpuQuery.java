/*
 * Routes content-provider calls to SQLite-backed providers, one per registered database, by
 * matching the URI against each base URI in registration order. Each provider wraps a
 * DatabaseHolder and asks it for the database on every use. A matched call always reports success
 * with whatever the provider returned, and an unmatched one returns null.
 */
package com.alterel.cleancloud.core.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alterel.cleancloud.BulkInsertResult;
import com.alterel.cleancloud.CleanCloudProvider;
import com.alterel.cleancloud.DeleteResult;
import com.alterel.cleancloud.InsertResult;
import com.alterel.cleancloud.CursorQueryResult;
import com.alterel.cleancloud.TypeResult;
import com.alterel.cleancloud.UpdateResult;

import java.util.ArrayList;

/**
 * Serves the content URIs of one or more cloud cache databases: a URI under a registered base
 * URI reaches that database's table named by its last segment. URIs under no base give null, so
 * the router asks the next provider. Type 1 replaces rows whose keys conflict on insert.
 */
public class BaseCpuQuery implements CleanCloudProvider {
	private ArrayList<Uri> baseUris = new ArrayList<Uri>(1);
	private ArrayList<SqliteContentProviderBase> providers = new ArrayList<SqliteContentProviderBase>(1);
	/**
	 * Read when each database is added, so set it before init or addDatabase; changing it later
	 * leaves existing providers as they were.
	 */
	private int type;

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Replaces both lists, dropping every database registered so far.
	 */
	public void init(int capacity) {
		baseUris = new ArrayList<Uri>(capacity);
		providers = new ArrayList<SqliteContentProviderBase>(capacity);
	}

	public void init(DatabaseHolder holder, Uri baseUri, Context context) {
		init(1);
		addDatabase(holder, baseUri, context);
	}

	public void addDatabase(final DatabaseHolder holder, Uri baseUri, Context context) {
		// A null holder or base URI is ignored without notice.
		if (holder == null || baseUri == null) {
			return;
		}
		SqliteContentProviderBase provider = new SqliteContentProviderBase(context) {
			@Override
			public SQLiteDatabase getDatabase() {
				return holder.getDatabase();
			}
		};
		provider.setReplaceOnInsert(type == 1);
		baseUris.add(baseUri);
		providers.add(provider);
	}

	private SqliteContentProviderBase find(Uri uri) {
		if (uri == null) {
			return null;
		}
		String s = uri.toString();
		for (int i = 0; i < baseUris.size(); ++i) {
			if (s.startsWith(baseUris.get(i).toString())) {
				return providers.get(i);
			}
		}
		return null;
	}

	@Override
	public CursorQueryResult query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SqliteContentProviderBase provider = find(uri);
		if (provider == null) {
			return null;
		}
		CursorQueryResult result = new CursorQueryResult();
		result.cursor = provider.queryTable(uri, projection, selection, selectionArgs, sortOrder);
		// success only means a provider matched; whatever queryTable returned, including null, is
		// reported as a success.
		result.success = true;
		return result;
	}

	@Override
	public TypeResult getType(Uri uri) {
		SqliteContentProviderBase provider = find(uri);
		if (provider == null) {
			return null;
		}
		TypeResult result = new TypeResult();
		result.type = provider.getMimeType(uri);
		result.success = true;
		return result;
	}

	@Override
	public InsertResult insert(Uri uri, ContentValues contentValues) {
		SqliteContentProviderBase provider = find(uri);
		if (provider == null) {
			return null;
		}
		InsertResult result = new InsertResult();
		result.uri = provider.insertRow(uri, contentValues);
		result.success = true;
		return result;
	}

	@Override
	public BulkInsertResult bulkInsert(Uri uri, ContentValues[] valuesArray) {
		SqliteContentProviderBase provider = find(uri);
		if (provider == null) {
			return null;
		}
		BulkInsertResult result = new BulkInsertResult();
		result.count = provider.bulkInsert(uri, valuesArray);
		result.success = true;
		return result;
	}

	@Override
	public DeleteResult delete(Uri uri, String selection, String[] selectionArgs) {
		SqliteContentProviderBase provider = find(uri);
		if (provider == null) {
			return null;
		}
		DeleteResult result = new DeleteResult();
		result.count = provider.deleteRows(uri, selection, selectionArgs);
		result.success = true;
		return result;
	}

	@Override
	public UpdateResult update(Uri uri, ContentValues contentvalues, String selection, String[] selectionArgs) {
		SqliteContentProviderBase provider = find(uri);
		if (provider == null) {
			return null;
		}
		UpdateResult result = new UpdateResult();
		result.count = provider.updateRows(uri, contentvalues, selection, selectionArgs);
		result.success = true;
		return result;
	}
}
