/*
 * Builds the content URI for a simple-query cache from a provider authority and the config's
 * subdirectory.
 */
package com.alterel.cleancloud.core.simplequery;

import android.net.Uri;
import android.text.TextUtils;

class SimpleQueryUris
{
 
    public static Uri buildUri(SimpleQueryConfig config, String authority)
    {

        return TextUtils.isEmpty(authority) ? null : Uri.parse("content://"
                + authority
                + "/cm_cleancloud/" + config.getSubDir()
                + "/_cache");

    }
 
}
