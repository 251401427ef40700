/*
 * Sets up a base CPU query of type 1 over the AppCpuDbConfig databases, with a content URI for the
 * shared cache built from the config's app id; a null config or an empty id leaves that URI null.
 */
package com.alterel.cleancloud.core.appcpu;

import android.content.Context;
import android.net.Uri;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.BaseCpuQuery;

public class AppCpuQuery extends BaseCpuQuery {

    public AppCpuQuery(Context context, CleanCloudConfig appConfig) {
        this.setType(1);
        String pkgName = appConfig != null ? appConfig.getAppId() : null;
        Uri cacheUri = CpuCacheUri.buildCacheUri(pkgName);

        this.init(new AppCpuDbConfig(context, appConfig), cacheUri, context);
    }

}
