/*
 * Builds a content Uri by appending a fixed preinstall cache path to the given authority; a null
 * or empty authority returns null instead.
 */
package com.alterel.cleancloud.core.preinstalled;

import android.net.Uri;
import android.text.TextUtils;

public class PreinstallUris {

    public static Uri buildPreinstallUri(String authority) {
        if (TextUtils.isEmpty(authority)) {
            return null;
        }

        StringBuilder sb = new StringBuilder(64);
        sb.append("content://").append(authority)
                .append("/cm_cleancloud/preinstall/preinstall_cache");
        return Uri.parse(sb.toString());
    }
}
