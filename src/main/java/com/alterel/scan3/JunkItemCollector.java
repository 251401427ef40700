package com.alterel.scan3;

import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A scan that also takes items from other scans (large files that the SD cache and leftover scans
 * pass on) and may wait for those scans to reach their stage before it reports. The paths
 * collected so far are known to all, so the other scans can tell which items are taken.
 */
public abstract class JunkItemCollector extends BaseScanTask {

	private static final Set<String> collectedPaths = Collections.synchronizedSet(new HashSet<String>());

	protected final List<JunkInfoBase> items = new ArrayList<JunkInfoBase>();
	private int wantedStages = 0;
	private int doneStages = 0;

	public static boolean matches(AppJunkInfo data) {
		return data != null && matches(data.getFilePath());
	}

	public static boolean matches(String path) {
		return path != null && collectedPaths.contains(path.toLowerCase());
	}

	/**
	 * Makes the collector wait for stage mode (1 the SD cache scan, 2 the leftover scan).
	 */
	public synchronized void addScanMode(int mode) {
		wantedStages |= mode;
	}

	public synchronized void setStage(int stage) {
		doneStages |= stage;
		notifyAll();
	}

	public void addItem(JunkInfoBase item) {
		if (item == null) {
			return;
		}
		synchronized (items) {
			items.add(item);
		}
		String path = item instanceof AppJunkInfo ? ((AppJunkInfo) item).getFilePath()
				: item instanceof com.drarivik.cleaner.bean.JunkFileInfo
						? ((com.drarivik.cleaner.bean.JunkFileInfo) item).getFilePath() : null;
		if (path != null) {
			collectedPaths.add(path.toLowerCase());
		}
	}

	/**
	 * Blocks until every wanted stage is done or the scan is cancelled.
	 */
	protected synchronized void awaitStages(CancelSignal cancel) {
		while ((doneStages & wantedStages) != wantedStages) {
			if (cancel != null && cancel.isCancelled()) {
				return;
			}
			try {
				wait(200);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
