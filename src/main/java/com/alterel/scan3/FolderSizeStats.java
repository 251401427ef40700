/*
 * Measures a folder with CleanFileUtils, then, when asked, walks it a second time recursively to
 * count media files by lower-cased extension; both walks stop early through the same progress
 * control.
 */
package com.alterel.scan3;

import com.alterel.util.CleanFileUtils;
import com.alterel.util.IProgressCtrl;
import com.alterel.util.MediaStats;

import java.io.File;

/**
 * Folder size statistics of the leftover scan: measure fills sizes with the folder's bytes,
 * folder count and file count, and, when mediaInfo is given, counts its video, image and audio
 * files (by extension) into mediaInfo[0], [1] and [2].
 */
class FolderSizeStats {

	/**
	 * The lists are tried in the order video, image, audio, so a file counts at most once; other
	 * extensions are not counted.
	 */
	private static final String[] VIDEO = { ".mp4", ".3gp", ".avi", ".mkv", ".mov", ".wmv", ".flv" };
	private static final String[] IMAGE = { ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp" };
	private static final String[] AUDIO = { ".mp3", ".aac", ".amr", ".ogg", ".wav", ".m4a", ".flac" };

	void measure(String path, long[] sizes, IProgressCtrl ctrl, MediaStats stats, long[] mediaInfo) {
		CleanFileUtils.measureFile(new File(path), sizes, ctrl);
		if (mediaInfo != null) {
			countMedia(new File(path), ctrl, mediaInfo);
		}
	}

	private void countMedia(File folder, IProgressCtrl ctrl, long[] mediaInfo) {
		File[] children = folder.listFiles();
		// An unreadable or vanished folder gives null and adds nothing.
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Unlike the measuring call, ctrl may be null here.
			if (ctrl != null && ctrl.isStop()) {
				return;
			}
			if (child.isDirectory()) {
				countMedia(child, ctrl, mediaInfo);
				continue;
			}
			// Counts add to mediaInfo as it is, so the caller must pass zeros for a fresh count;
			// for example "Clip.MP4" lowers to "clip.mp4" and adds one to mediaInfo[0].
			String name = child.getName().toLowerCase();
			if (endsWithAny(name, VIDEO)) {
				mediaInfo[0]++;
			} else if (endsWithAny(name, IMAGE)) {
				mediaInfo[1]++;
			} else if (endsWithAny(name, AUDIO)) {
				mediaInfo[2]++;
			}
		}
	}

	private static boolean endsWithAny(String name, String[] suffixes) {
		for (String suffix : suffixes) {
			if (name.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}
}
