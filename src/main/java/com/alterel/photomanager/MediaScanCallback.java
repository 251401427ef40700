/*
 * MediaScanner asks isStopRequested before each folder entry, reports each media file as it is
 * found, then hands it over again in batches.
 */
package com.alterel.photomanager;

import java.util.ArrayList;

/**
 * Receives what a MediaScanner finds. Calls come from the scanning thread.
 */
public interface MediaScanCallback {
	boolean isStopRequested();

	void onFileFound(MediaFile file);

	void onBatchFound(ArrayList<MediaFile> batch);
}
