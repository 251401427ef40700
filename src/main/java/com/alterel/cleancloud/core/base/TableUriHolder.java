/*
 * Caches each table's content URI under one base URI; lookups and clearing share the instance
 * lock.
 */
package com.alterel.cleancloud.core.base;

import android.net.Uri;

import java.util.HashMap;

/**
 * The content URIs of a provider's tables: base URI plus the table name, built once each.
 */
class TableUriHolder {
	private Uri baseUri;
	private final HashMap<String, Uri> tableUris = new HashMap<String, Uri>();

	void setBaseUri(Uri uri) {
		// Cached URIs keep the old base, so call clear after changing it.
		baseUri = uri;
	}

	synchronized Uri getTableUri(String tableName) {
		if (baseUri == null || tableName == null) {
			return null;
		}
		Uri uri = tableUris.get(tableName);
		if (uri == null) {
			uri = Uri.withAppendedPath(baseUri, tableName);
			tableUris.put(tableName, uri);
		}
		return uri;
	}

	synchronized void clear() {
		tableUris.clear();
	}
}
