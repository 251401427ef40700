/*
 * Plain holder of a download's identifiers, sizes and per-session byte count.
 */
package com.ixvatra.security.update;

public class DownloadProgress {
	public String fileId;
	public int totalSize;
	public int downloadedSize;

	public String url;
	public int sessionDownloaded = 0;
}
