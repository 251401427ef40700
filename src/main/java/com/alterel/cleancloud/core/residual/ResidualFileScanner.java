/*
 * Lists the sub-folders of each folder that was answered with result 1, for the next query round.
 * It returns null, not an empty collection, when no path qualifies, so callers must check for
 * null. Keys are relative paths that the resolver turns into full ones. Example: key a/b with a
 * sub-folder c yields a/b/c.
 */
package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.CleanRecord;
import com.alterel.cleancloud.core.base.CleanerContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Finds the paths that a residual answer asks to look into: a folder answered with result 1
 * holds the residual folders of apps, so its sub-folders on the storage are queried in turn,
 * but those the filter excludes.
 */
class ResidualFileScanner {

	static Collection scanFiles(Collection items, CleanerContext resolver, PathExclusionFilter filter) {
		ArrayList paths = null;
		for (Object obj : items) {
			CleanRecord record = (CleanRecord) obj;
			if (record.type != 0 || record.detail == null || record.detail.result != 1 || record.key == null) {
				continue;
			}
			String[] names = new File(resolver.toFullPath(record.key)).list();
			// File.list gives null when the path is not a readable folder, and such records are
			// skipped.
			if (names == null) {
				continue;
			}
			for (String name : names) {
				String path = record.key + "/" + name;
				if (!new File(resolver.toFullPath(path)).isDirectory()
						|| (filter != null && filter.excludes(path))) {
					continue;
				}
				if (paths == null) {
					paths = new ArrayList();
				}
				paths.add(path);
			}
		}
		return paths;
	}
}
