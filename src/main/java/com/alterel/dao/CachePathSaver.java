/*
 * Background callback for SdCardCachePathDao's write queue, which writes into the
 * sd_card_cache_path table. A non-empty path is upserted with the current time in seconds, and an
 * empty one deletes expired rows.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import com.ixvatra.security.update.UpdateFiles;
import com.ixvatra.security.util.TaskCallback;

class CachePathSaver implements TaskCallback {
	final SdCardCachePathDao	owner;

	CachePathSaver(SdCardCachePathDao owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(Object data) {
		saveCachePath((String) data);
	}

	/**
	 * Does nothing if the DAO has no provider. Paths are stripped of a trailing separator and
	 * lower-cased first, so the same directory spelled differently still maps to one row.
	 * Update-then-insert works as an upsert: only when no row matched is a new row added.
	 */
	public void saveCachePath(String path) {
		// Seconds since the epoch, cast to int; add_date holds the same unit. The purge cutoff is
		// 15*24*60*60 = 1,296,000 seconds.
		int nowSec = (int) (System.currentTimeMillis() / 1000L);
		ProviderAccess pa = owner.getProvider();
		if (pa == null)
			return;
		try {
			if (!TextUtils.isEmpty(path)) {
				path = UpdateFiles.removeTrailingSeparator(path);
				path = path.toLowerCase();
				ContentValues values = new ContentValues();
				values.put("cache_path", path);
				values.put("add_date", Integer.toString(nowSec));
				int ret = pa.update("sd_card_cache_path", values, "CACHE_PATH = ?", new String[] { path });
				if (ret <= 0)
					pa.insert("sd_card_cache_path", null, values);
			} else {
				// an empty path purges entries older than 15 days
				pa.delete(
						"sd_card_cache_path",
						"(? - add_date) >= (15 * 24 * 60 * 60)",
						new String[] { Integer.toString(nowSec) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
