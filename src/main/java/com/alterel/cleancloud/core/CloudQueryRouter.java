/*
 * Acts as one content-provider entry point that forwards each call to a fixed chain of feature
 * providers. Calls whose URI does not begin with the authority built from the config's app id are
 * rejected up front with null. Otherwise every operation walks the providers in list order and
 * stops at the first result marked successful; if none succeeds, the caller gets whatever the last
 * provider returned, which may be null or an unsuccessful result. One shared instance is built on
 * first use with the factory's config at that time.
 */
package com.alterel.cleancloud.core;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.cleancloud.BulkInsertResult;
import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CleanCloudProvider;
import com.alterel.cleancloud.DeleteResult;
import com.alterel.cleancloud.InsertResult;
import com.alterel.cleancloud.CursorQueryResult;
import com.alterel.cleancloud.TypeResult;
import com.alterel.cleancloud.UpdateResult;
import com.alterel.cleancloud.core.appcpu.AppCpuQuery;
import com.alterel.cleancloud.core.cache.CacheDatabase;
import com.alterel.cleancloud.core.cache2.MemoryCacheQuery;
import com.alterel.cleancloud.core.preinstalled.PreInstallCache;
import com.alterel.cleancloud.core.residual.ResidualCacheManager;
import com.alterel.cleancloud.core.simplequery.SimpleQueryProvider;

import java.util.ArrayList;

// 요청을 받아서 라우팅을 하는 부분.
public class CloudQueryRouter implements CleanCloudProvider {

	/**
	 * Created once by getInstance; later calls ignore their context argument, and a config set
	 * afterwards does not reach the router.
	 */
	private static CloudQueryRouter instance = null;

	private ArrayList<CleanCloudProvider> routers = new ArrayList<CleanCloudProvider>();
	/**
	 * Stays empty when the config or its app id is missing, which makes isForeignUri reject every
	 * URI.
	 */
	private String authorityUri = "";

	public synchronized static CloudQueryRouter getInstance(Context context) {
		if (instance == null) {
			instance = new CloudQueryRouter(context, CloudQueryFactory.getConfig());
		}

		return instance;
	}

	CloudQueryRouter(Context context, CleanCloudConfig config) {
		if (config != null) {
			String packageName = 	config.getAppId();
			if (!TextUtils.isEmpty(packageName)) {
				authorityUri = "content://" 
						+ packageName 
						+ "/cm_cleancloud";
			}
		}
		
		initRouters(context, config);
	}

	/**
	 * List order is the routing priority: the pre-installed cache is asked first and the simple
	 * memory query last.
	 */
	void initRouters(Context context, CleanCloudConfig config) {
		routers = new ArrayList<CleanCloudProvider>(5);
		routers.add(new PreInstallCache(context, config));
		routers.add(new ResidualCacheManager(context, config));
		routers.add(new CacheDatabase(context, config));
		routers.add(new AppCpuQuery(context, config));
		routers.add(new SimpleQueryProvider(context, new MemoryCacheQuery(config)));
	}

	@Override
	public CursorQueryResult query(Uri uri, String[] projection,
			String selection, String[] selectionArgs,
			String sortOrder) {
		CursorQueryResult result = null;
		
		if (isForeignUri(uri)) {
			return result;
		}
		
		// A non-null but unsuccessful result does not stop the loop; result keeps only the latest
		// provider's answer.
		for (CleanCloudProvider router : routers) {
			result = router.query(uri, projection, selection, selectionArgs, sortOrder);
			if (result != null && result.success) {
				break;
			}
		}
		
		return result;
	}

	@Override
	public TypeResult getType(Uri uri) {
		TypeResult result = null;

		if (isForeignUri(uri)) {
			return result;
		}

		for (CleanCloudProvider router : routers) {
			result = router.getType(uri);
			if (result != null && result.success) {
				break;
			}
		}
		
		return result;
	}

	@Override
	public InsertResult insert(Uri uri, ContentValues values) {
		InsertResult result = null;

		if (isForeignUri(uri)) {
			return result;
		}

		for (CleanCloudProvider router : routers) {
			result = router.insert(uri, values);
			if (result != null && result.success) {
				break;
			}
		}
		
		return result;
	}

	@Override
	public DeleteResult delete(Uri uri, String selection, String[] selectionArgs) {
		DeleteResult result = null;
		
		if (isForeignUri(uri)) {
			return result;
		}

		for (CleanCloudProvider router : routers) {
			result = router.delete(uri, selection, selectionArgs);
			if (result != null && result.success) {
				break;
			}
		}
		
		return result;
	}

	@Override
	public UpdateResult update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		UpdateResult result = null;
		
		if (isForeignUri(uri)) {
			return result;
		}

		for (CleanCloudProvider router : routers) {
			result = router.update(uri, values, selection, selectionArgs);
			if (result != null && result.success) {
				break;
			}
		}
		
		return result;
	}

	@Override
	public BulkInsertResult bulkInsert(Uri uri, ContentValues[] values) {
		BulkInsertResult result = null;
		
		if (isForeignUri(uri)) {
			return result;
		}
		
		for (CleanCloudProvider router : routers) {
			result = router.bulkInsert(uri, values);
			if (result != null && result.success) {
				break;
			}
		}
		
		return result;
	}

	/**
	 * A plain string prefix test on the whole URI; with an empty authority it returns true before
	 * touching uri, so a null uri only throws once an authority is set.
	 */
	private boolean isForeignUri(Uri uri) {
		return TextUtils.isEmpty(authorityUri) || !uri.toString().startsWith(authorityUri);
	}
}
