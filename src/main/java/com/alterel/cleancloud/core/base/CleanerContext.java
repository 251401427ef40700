/*
 * Normalizes folder names by trimming, turning backslashes into slashes and stripping leading and
 * trailing slashes. The result is cached per raw name and joined to the external storage root,
 * which is read once and kept until reset. The cache and the root are guarded by the instance
 * lock.
 */
package com.alterel.cleancloud.core.base;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * Turns the folder names of the residual answers into paths on the external storage, and knows the
 * storage's standard folders, which are never residual.
 */
public class CleanerContext {
	private static final HashSet<String> STANDARD_DIRS = new HashSet<String>(Arrays.asList(
			"android", "android/data", "android/obb", "dcim", "pictures", "download", "music",
			"movies", "documents", "alarms", "notifications", "podcasts", "ringtones"));

	private final HashMap<String, String> resolved = new HashMap<String, String>();
	private String root;

	/** Forgets the names resolved so far and the storage root. */
	public synchronized void reset() {
		resolved.clear();
		root = null;
	}

	/** True for a standard folder of the storage, e.g. "DCIM/" or "/Android/data". */
	public boolean contains(String path) {
		String name = normalize(path);
		// Compared in lowercase under the US locale, so "Android/Data" also matches.
		return name != null && STANDARD_DIRS.contains(name.toLowerCase(Locale.US));
	}

	/** The storage-relative folder that a name stands for; null for an empty name. */
	public synchronized String resolve(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		String path = resolved.get(name);
		if (path == null) {
			path = normalize(name);
			if (TextUtils.isEmpty(path)) {
				return null;
			}
			// Keyed by the raw name, so " Foo/" and "Foo" are cached separately but map to the
			// same path.
			resolved.put(name, path);
		}
		return path;
	}

	/** The absolute path of a storage-relative folder. */
	public synchronized String toFullPath(String relative) {
		if (root == null) {
			File dir = Environment.getExternalStorageDirectory();
			// With no storage directory the root is "", so the result starts with a separator, for
			// example "/Foo".
			root = dir == null ? "" : dir.getAbsolutePath();
		}
		return root + File.separator + relative;
	}

	private static String normalize(String path) {
		if (path == null) {
			return null;
		}
		String name = path.trim().replace('\\', '/');
		while (name.startsWith("/")) {
			// "\\DCIM\\" becomes "DCIM", and a name made only of slashes becomes "".
			name = name.substring(1);
		}
		while (name.endsWith("/")) {
			name = name.substring(0, name.length() - 1);
		}
		return name;
	}
}
