package com.alterel.cleancloud.core.residual;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Content URIs of the residual cache databases; null without an app id.
 */
class ResidualUris {
	static Uri buildDirCacheUri(String appId) {
		return TextUtils.isEmpty(appId) ? null : Uri.parse("content://" + appId + "/cm_cleancloud/residual/dircache");
	}

	static Uri buildPkgCacheUri(String appId) {
		return TextUtils.isEmpty(appId) ? null : Uri.parse("content://" + appId + "/cm_cleancloud/residual/pkgcache");
	}
}
