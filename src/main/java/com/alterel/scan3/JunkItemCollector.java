/*
 * A shared collection point: addItem records a lower-cased path in a set common to every instance
 * and forwards the item, while matches lets other scans ask whether a path was already taken.
 * Stage bits are tracked under the instance lock.
 */
package com.alterel.scan3;

import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A scan that also takes items from other scans (the large files that the SD cache and leftover
 * scans pass on, stages 1 and 2). Each item added goes on to the callback at once, as message 16;
 * the paths collected so far are known to all, so the other scans can tell which items are taken.
 */
public abstract class JunkItemCollector extends BaseScanTask {

	/**
	 * Static and synchronized, so it spans all collectors and threads for the life of the process;
	 * nothing here ever removes an entry.
	 */
	private static final Set<String> collectedPaths = Collections.synchronizedSet(new HashSet<String>());

	private int wantedStages = 0;
	private int doneStages = 0;

	public static boolean matches(AppJunkInfo data) {
		return data != null && matches(data.getFilePath());
	}

	public static boolean matches(String path) {
		// Case-insensitive: "/SD/A.zip" matches a stored "/sd/a.zip".
		return path != null && collectedPaths.contains(path.toLowerCase());
	}

	/**
	 * Takes items from the scan of stage mode (1 the SD cache scan, 2 the leftover scan).
	 */
	public synchronized void addScanMode(int mode) {
		wantedStages |= mode;
	}

	/**
	 * The scan of the stage has passed on all its items.
	 */
	public synchronized void setStage(int stage) {
		// Only stages registered with addScanMode count; with wanted stages 1, setStage(3) marks
		// just 1 done.
		doneStages |= stage & wantedStages;
	}

	public void addItem(JunkInfoBase item) {
		if (item == null) {
			return;
		}
		String path = item instanceof AppJunkInfo ? ((AppJunkInfo) item).getFilePath()
				: item instanceof JunkFileInfo ? ((JunkFileInfo) item).getFilePath() : null;
		if (path != null) {
			collectedPaths.add(path.toLowerCase());
		}
		if (callback != null) {
			callback.onMessage(16, 3, 0, item);
		}
	}
}
