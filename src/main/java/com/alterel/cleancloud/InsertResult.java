/*
 * Holds the URI that an insert returned and whether the insert succeeded.
 */
package com.alterel.cleancloud;

import android.net.Uri;

public class InsertResult {
	public Uri uri;

	public boolean success;
}
