/*
 * Holds the space-category sizes for the main tab. startScan clears the result map, lets
 * SpaceCategoryCalculator fill it and pick the current category, sets progress to 100 and posts a
 * SpaceEvent with that category's level. getCurrentSize returns -1 when the map has no entry for
 * the current category, as after reset clears it.
 */
package com.ixvatra.security.main.engine;

import com.alterel.common.CommonLog;
import com.alterel.ui.space.item.SpaceCategoryCalculator;
import com.alterel.ui.space.item.SpaceSizeInfo;
import com.drarivik.cleaner.photo.PhotoJunkScanner;
import com.ixvatra.security.main.boost.event.SpaceEvent;

import java.util.LinkedHashMap;

public class SpaceEngine {

	private LinkedHashMap scanResults;
	private int progress;
	private int currentCategory;

	public SpaceEngine() {
		scanResults = new LinkedHashMap();
		progress = 0;
	}

	public void startScan() {
		LogUtil.logTagged("MainActSpaceEngine", "start space scan");
		CommonLog.logMainEngine("space scan start");
		scanResults.clear();
		// The calculator fills the cleared map, and its return value is the category that
		// getCurrentSize looks up.
		currentCategory = SpaceCategoryCalculator.getSpaceCategory(scanResults, true);
		if (scanResults == null)
			scanResults = new LinkedHashMap();
		// Progress is set to 100 directly, with no intermediate steps.
		progress = 100;
		MainTabManager.sendMessage(true, new SpaceEvent(getCurrentSize(), currentCategory), false);
	}

	public void startSimilarScan() {
		(new PhotoJunkScanner(3)).scanJunk(new SpaceEngineListener(this), 3);
	}

	/**
	 * Called by MainTabManager.startClean; it posts a progress event with the cleaning mark set.
	 */
	public void finishScan() {
		progress = 100;
		MainTabManager.sendProgress(true);
	}

	public void resume() {
	}

	public void pause() {
	}

	public void reset() {
		scanResults.clear();
		currentCategory = -1;
	}

	public int getCurrentSize() {
		return !scanResults.containsKey(Integer.valueOf(currentCategory)) ? -1
				: ((SpaceSizeInfo) scanResults
						.get(Integer.valueOf(currentCategory))).computeLevel();
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

}
