/*
 * Sets up a cache query of type 1 backed by a SimpleQueryDbProvider, whose content URI is built
 * from the cloud config's app id.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.Context;

import com.alterel.cleancloud.core.base.BaseCpuQuery;

public class SimpleQueryProvider extends BaseCpuQuery
{
	public SimpleQueryProvider(Context context, SimpleQueryConfig config)
	{
		super.setType(1);
		// A null config or cloud config gives a null authority, and buildUri then returns a null
		// Uri.
		String authority = (null != config && null != config.getCloudConfig()) ?   config.getCloudConfig().getAppId() : null;
 
        super.init(new SimpleQueryDbProvider(context, config), SimpleQueryUris.buildUri(config, authority), context);
	}
}
