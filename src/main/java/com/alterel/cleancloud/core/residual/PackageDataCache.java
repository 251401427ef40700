/*
 * Runs the package-to-folders query through the folder query it extends. encode, toList, the keys
 * and the device settings all come from FileDataCache; only the addresses, the hashes packed and
 * the answer parsing differ. buildRequest takes each item's hex package hash from its
 * PackageDigest tag. handleResponse fills each item by position through applyPackage, which
 * LocalScanner also calls for cached answers.
 */
package com.alterel.cleancloud.core.residual;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CleanInfo;
import com.alterel.cleancloud.QueryResult;
import com.alterel.cleancloud.SearchSpec;
import com.alterel.cleancloud.core.base.CacheRequest;
import com.alterel.cleancloud.core.cache.CacheQueryUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The cloud query of the folders an app leaves: the packet carries the 16-byte hash of each
 * package name; the answer {"s":[...]} has one object a package, in the order asked: "d" the folders
 * it leaves on the storage (an empty object: nothing known).
 */
class PackageDataCache extends FileDataCache {
	static final String[] URLS = {"http://residual.service.example/rpq", "http://203.0.113.1/rpq"};
	static final String[] CDN_URLS = {"http://residualcdn.service.example/rpq", "http://203.0.113.3/rpq"};

	PackageDataCache(Context context, CleanCloudConfig config) {
		super(context, config, URLS, CDN_URLS);
	}

	@Override
	protected byte[] buildRequest(CacheRequest req, Collection items, Object callback) {
		ArrayList hashes = new ArrayList(items.size());
		for (Object obj : items) {
			hashes.add(((PackageDigest) ((QueryResult) obj).tag).name);
		}
		return encode(req, hashes);
	}

	@Override
	protected boolean handleResponse(CacheRequest req, Collection items, com.alterel.cleancloud.core.base.QueryResult result) {
		JSONArray answers = CacheQueryUtils.decodeAnswers(result.data, req.responseKey);
		if (answers == null) {
			return false;
		}
		Iterator it = items.iterator();
		for (int i = 0; it.hasNext(); i++) {
			QueryResult qr = (QueryResult) it.next();
			JSONObject answer = answers.optJSONObject(i);
			// Only a missing object leaves an item unanswered. An empty object still counts as an
			// answer with no folders, because toList turns a missing "d" into an empty list.
			if (answer == null) {
				continue;
			}
			applyPackage(qr, toList(answer.optJSONArray("d")));
			// Type 0 marks the item as answered, and LocalScanner.queryPackages then skips it.
			qr.type = 0;
			qr.flags = 1;
			qr.isCloud = true;
		}
		return true;
	}

	/** Fills a package's answer: one entry a folder it leaves (none: depth 0). */
	static void applyPackage(QueryResult qr, Collection dirs) {
		if (qr.searchSpec == null) {
			qr.searchSpec = new SearchSpec();
		}
		ArrayList entries = new ArrayList(dirs.size());
		for (Object dir : dirs) {
			CleanInfo info = new CleanInfo();
			info.name = (String) dir;
			entries.add(info);
		}
		qr.searchSpec.items = entries;
		// Earlier items of the search spec are replaced, not merged.
		qr.searchSpec.depth = entries.isEmpty() ? 0 : 2;
	}
}
