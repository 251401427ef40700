/*
 * Callback for the similar-photo scan started by SpaceEngine.startSimilarScan. When a result is
 * ready, it logs the similar file size and posts it directly as a LargeFileEvent, with no progress
 * event. A null result and the file and size updates are ignored.
 */
package com.ixvatra.security.main.engine;

import com.drarivik.cleaner.photo.ScanCallback;
import com.drarivik.cleaner.photo.SimilarPicResultModel;
import com.ixvatra.security.main.boost.event.LargeFileEvent;

 class SpaceEngineListener implements ScanCallback {

	final SpaceEngine spaceEngine;

	SpaceEngineListener(final SpaceEngine spaceEngine) {
		this.spaceEngine = spaceEngine;
	}

	@Override
	public void onResultReady(SimilarPicResultModel similarpicresultmodel) {
		if (similarpicresultmodel != null) {
			String s = (new StringBuilder()).append("SimilarPic size: ")
					.append(similarpicresultmodel.similarFileSize).toString();

			LogUtil.logTagged("MainActSpaceEngine", s);
			MainTabManager.sendMessageDirect(new LargeFileEvent(similarpicresultmodel.similarFileSize));
		}
	}

	@Override
	public void onFileFound(String filePath) {
	}

	@Override
	public void onSizeChanged(long totalSize) {
	}
}
