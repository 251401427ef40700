/*
 * scan walks the tree depth first through scanDir. scanDir classifies each file with mediaTypeOf
 * and collects the matches in the shared batch field. scan then hands over what is left and starts
 * a fresh batch, so one scanner can be used again.
 */
package com.alterel.photomanager;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Walks a folder and its sub-folders for pictures and videos, handing them to the callback in
 * batches of at most batchSize files (the last batch may be smaller). Media types follow the
 * media store: 1 for a picture, 3 for a video.
 */
public class MediaScanner {
	private static final String[] IMAGE_EXTENSIONS = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };
	private static final String[] VIDEO_EXTENSIONS = { "mp4", "3gp", "mkv", "avi", "mov", "webm" };

	private final String path;
	private final int batchSize;
	private ArrayList<MediaFile> batch = new ArrayList<MediaFile>();

	public MediaScanner(String path, int batchSize) {
		this.path = path;
		this.batchSize = batchSize;
	}

	public void scan(MediaScanCallback callback) {
		if (path != null) {
			scanDir(new File(path), callback);
		}
		// With batchSize 3 and 7 media files, scanDir sends two batches of 3 and this line sends
		// the last 1. A stop request drops the leftover files.
		if (!batch.isEmpty() && !callback.isStopRequested()) {
			callback.onBatchFound(batch);
		}
		batch = new ArrayList<MediaFile>();
	}

	private void scanDir(File dir, MediaScanCallback callback) {
		File[] files = dir.listFiles();
		// listFiles gives null for a path that is not a readable folder, and that branch ends with
		// nothing found.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (callback.isStopRequested()) {
				return;
			}
			if (file.isDirectory()) {
				// A sub-folder is searched in full before the entries after it in the listing.
				scanDir(file, callback);
				continue;
			}
			int type = mediaTypeOf(file.getName());
			if (type == 0) {
				continue;
			}
			MediaFile media = new MediaFile();
			media.setFileName(file.getName());
			media.setFilePath(file.getAbsolutePath());
			media.setSize(file.length());
			media.setLastModified(file.lastModified());
			media.setMediaType(type);
			callback.onFileFound(media);
			batch.add(media);
			// A batchSize of 1 or less sends every file in its own batch, because the size reaches
			// 1 on the first add.
			if (batch.size() >= batchSize) {
				callback.onBatchFound(batch);
				// A fresh list replaces the one handed over, so the callback may keep the old
				// list.
				batch = new ArrayList<MediaFile>();
			}
		}
	}

	private static int mediaTypeOf(String name) {
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return 0;
		}
		// Only the text after the last dot counts, in any case: "a.JPG" gives 1, "clip.tar.mp4"
		// gives 3, and "name." gives an empty extension and so 0.
		String ext = name.substring(dot + 1).toLowerCase(Locale.US);
		for (String e : IMAGE_EXTENSIONS) {
			if (e.equals(ext)) {
				return 1;
			}
		}
		for (String e : VIDEO_EXTENSIONS) {
			if (e.equals(ext)) {
				return 3;
			}
		}
		return 0;
	}
}
