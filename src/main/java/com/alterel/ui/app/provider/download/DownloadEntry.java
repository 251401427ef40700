/*
 * Holds one download's id, title and byte counts for notifier lists.
 */
package com.alterel.ui.app.provider.download;

class DownloadEntry {
	int id;
	String title;
	long currentBytes;
	long totalBytes;

	DownloadEntry() {
		currentBytes = 0;
		totalBytes = 0;
	}
}
