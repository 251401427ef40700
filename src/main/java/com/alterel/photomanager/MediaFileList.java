/*
 * Totals and groups a scan's files once, in the constructor. After that the list, the groups and
 * the total are only read, until release empties all three.
 */
package com.alterel.photomanager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A scan's media files grouped by the lower-cased name of their folder (DCIM/Camera gives
 * "camera"), with their total size.
 */
public class MediaFileList {
	private List<MediaFile> files;
	private Map<String, List<MediaFile>> groups = new HashMap<String, List<MediaFile>>();
	private long totalSize = 0;

	public MediaFileList(List<MediaFile> list) {
		// A null list becomes an empty one. Any other list is kept as passed, not copied, so a
		// later change to it shows in getFileList but not in the groups or the total.
		files = list == null ? new ArrayList<MediaFile>() : list;
		for (MediaFile media : files) {
			totalSize += media.getSize();
			// A file with no path, or with a path that has no parent folder, goes into the group
			// under the empty key.
			String key = "";
			if (media.getFilePath() != null) {
				String parent = new File(media.getFilePath()).getParent();
				if (parent != null) {
					// Only the immediate folder name counts, so a/Camera and b/camera share the
					// group "camera".
					key = new File(parent).getName().toLowerCase(Locale.US);
				}
			}
			List<MediaFile> group = groups.get(key);
			if (group == null) {
				group = new ArrayList<MediaFile>();
				groups.put(key, group);
			}
			group.add(media);
		}
	}

	public List<MediaFile> getFileList() {
		return files;
	}

	public Map<String, List<MediaFile>> getGroups() {
		return groups;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void release() {
		// A new list is set rather than clearing the old one, so the list the caller passed in
		// stays intact.
		files = new ArrayList<MediaFile>();
		groups.clear();
		totalSize = 0;
	}
}
