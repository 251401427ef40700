/*
 * Builds a package's cache content URI from an app id, returning null when that id is null or
 * empty.
 */
package com.alterel.cleancloud.core.cache;

import android.net.Uri;
import android.text.TextUtils;

public class CacheProviderUris {
	public static Uri forPackage(String appId) {
		return !TextUtils.isEmpty(appId) ? Uri.parse("content://" + appId
				+ "/cm_cleancloud/cache/cache_pkg") : null;
	}
}
