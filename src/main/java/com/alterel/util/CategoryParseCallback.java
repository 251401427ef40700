/*
 * Parses a JSON category reply for one package and reports that package's category to a listener.
 * onStream marks the registry dirty, then reads the count "num" and the "items" array, and walks
 * the items looking for the entry whose pkg_name matches the held PackageInfo. On a match with a
 * non-empty category, it unregisters the package from the registry before calling onChecked with
 * the parsed category. It returns after the first match, so the listener is called at most once
 * per stream.
 */
package com.alterel.util;

import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryParseCallback implements StreamCallback {

	final AppInfoCacheMgr cacheMgr;
	final CategoryCallbackRegistry progress;
	final CategoryListener resultCallback;
	final PackageInfo packageInfo;

	CategoryParseCallback(AppInfoCacheMgr cacheMgr, CategoryCallbackRegistry progress,
			CategoryListener resultCallback, PackageInfo packageInfo) {
		this.cacheMgr = cacheMgr;
		this.progress = progress;
		this.resultCallback = resultCallback;
		this.packageInfo = packageInfo;
	}

	@Override
	public void onStream(InputStream is) {

		// The registry is marked dirty first, so this happens even when there is no listener or
		// the reply fails to parse.
		progress.markDirty();
		if (resultCallback == null) {
			return;
		}

		final JSONObject jo = AppInfoCacheMgr.parseJsonStream(is);

		if (jo == null) {
			return;
		}

		int total = 0;
		try {
			total = jo.getInt("num");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// A missing or non-positive count ends the parse; a failed getInt leaves total at 0, which
		// takes this branch.
		if (total <= 0) {
			return;
		}

		JSONArray ja = null;
		try {
			ja = jo.getJSONArray("items");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (ja == null) {
			return;
		}

		// The loop runs by the reported count, not ja.length(). An item that fails to read leaves
		// pkg null, which never matches, and the loop moves on.
		for (int i = 0; i < total; i++) {
			String pkg = null;
			String category = null;
			try {
				JSONObject json = ja.getJSONObject(i);
				if (json != null) {
					pkg = json.getString("pkg_name");
					category = json.getString("category");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (packageInfo.packageName.equals(pkg)) {
				if (!TextUtils.isEmpty(category)) {
					Log.i("AppCategory", pkg + ": " + category);
					progress.unregister(packageInfo);
					resultCallback.onChecked(packageInfo, AppInfoCacheMgr.parseCategory(category));
				}
				// A matching entry ends the search even when its category is empty; in that case
				// the listener is not called and the package stays registered.
				return;
			}
		}
	}

}
