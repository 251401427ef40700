/*
 * Builds the content URI of the CPU cache table, using the package name as the authority followed
 * by a fixed path; a null or empty package yields null.
 */
package com.alterel.cleancloud.core.appcpu;

import android.net.Uri;
import android.text.TextUtils;

public class CpuCacheUri {
    public static Uri buildCacheUri(String packageName) {
        if (TextUtils.isEmpty(packageName))
            return null;
        StringBuilder sb = new StringBuilder();
        sb.append("content://");
        sb.append(packageName);
        sb.append("/cm_cleancloud/appcpu/cache");
        return Uri.parse(sb.toString());
    }
}
