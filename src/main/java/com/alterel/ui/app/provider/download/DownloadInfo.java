/*
 * Holds one download row's columns as public fields. From them it decides whether and when the
 * download may start or resume, whether the finished file should be media-scanned, and whether a
 * notification should show. isReadyToRun and isReadyToResume both consult computeNextAttempt for
 * status 193 rows that have failed before.
 */
package com.alterel.ui.app.provider.download;

import android.content.Context;
import android.net.Uri;

public class DownloadInfo {
	public int id;
	public String uri;
	public boolean visibleInDownloads;
	public String description;
	public String notificationPackage;
	public String notificationClass;
	public String mimeType;
	public String filePath;
	public int visibility;
	public int mediaScanned;
	public int hidden;
	public int status;
	public int numFailed;
	public int retryAfter;
	public int redirectCount;
	public long lastModified;
	public String etag;
	public String cookies;
	public String referer;
	public String userAgent;
	public String fileName;
	public String contentDisposition;
	public long totalBytes;
	public long currentBytes;
	public String notificationExtras;
	public boolean noIntegrity;
	/**
	 * volatile, so a write from one thread is seen by another thread reading it.
	 */
	public volatile boolean stopRequested;
	public int randomOffset;

	public DownloadInfo() {
	}

	public DownloadInfo(int id, String uri, boolean visibleInDownloads,
			String description, String notificationPackage,
			String notificationClass, String mimeType, String filePath,
			int visibility, int mediaScanned, int hidden, int status,
			int numFailed, int retryAfter, int redirectCount,
			long lastModified, String etag, String cookies, String referer,
			String userAgent, String fileName, String contentDisposition,
			long totalBytes, long currentBytes, String notificationExtras,
			boolean noIntegrity) {
		this.id = id;
		this.uri = uri;
		this.visibleInDownloads = visibleInDownloads;
		this.description = description;
		this.notificationPackage = notificationPackage;
		this.notificationClass = notificationClass;
		this.mimeType = mimeType;
		this.filePath = filePath;
		this.visibility = visibility;
		this.mediaScanned = mediaScanned;
		this.hidden = hidden;
		this.status = status;
		this.numFailed = numFailed;
		this.retryAfter = retryAfter;
		this.redirectCount = redirectCount;
		this.lastModified = lastModified;
		this.etag = etag;
		this.cookies = cookies;
		this.referer = referer;
		this.userAgent = userAgent;
		this.fileName = fileName;
		this.contentDisposition = contentDisposition;
		this.totalBytes = totalBytes;
		this.currentBytes = currentBytes;
		this.notificationExtras = notificationExtras;
		this.noIntegrity = noIntegrity;

		// The offset from nextInt(1001) varies computeNextAttempt's backoff from download to
		// download; the no-argument constructor leaves it 0.
		this.randomOffset = DownloadHelpUtil.random.nextInt(1001);
	}

	public void prepareFor(Uri uri, Context context) {
		if (etag != null && cookies != null) {
		}
	}

	public long computeNextAttempt() {
		// A positive retryAfter replaces the computed backoff entirely.
		if (retryAfter > 0) {
			return (lastModified + retryAfter);
		}
		// Backoff doubles with each failure: with randomOffset 500 and numFailed 3,
		// (1000+500)*30*4 = 180000 is added to lastModified. The callers here reach this line only
		// when numFailed is nonzero.
		return lastModified + (1000 + randomOffset) * 30 * (1 << (numFailed - 1));
	}

	/**
	 * Hidden rows never run. Statuses 0, 190 and 192 run at once, and 193 runs when it has no
	 * failures or when its next attempt time is before now.
	 */
	public boolean isReadyToRun(long now) {
		if (hidden == 1) {
			return false;
		}

		if (status == 0) {
			return true;

		} else if (status == 190) {
			return true;

		} else if (status == 192) {
			return true;

		} else if (status == 193) {
			if (numFailed == 0) {
				return true;
			} else if (computeNextAttempt() < now) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	/**
	 * Same as isReadyToRun, except that status 192 is not accepted.
	 */
	public boolean isReadyToResume(long now) {
		if (hidden == 1) {
			return false;
		}

		if (status == 0) {
			return true;

		} else if (status == 190) {
			return true;

		} else if (status == 193) {
			if (numFailed == 0) {
				return true;
			} else if (computeNextAttempt() < now) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	/**
	 * True for any completed status, success or error, when mediaScanned is 1.
	 */
	public boolean shouldScanMedia() {
		return DownloadContract.isStatusCompleted(status)
				&& mediaScanned == 1;
	}

	/**
	 * Without UI nothing shows; visibility 3 suppresses the notification only while isActive is
	 * true.
	 */
	public boolean shouldShowNotification(boolean hasUI, boolean isActive) {
		if (!hasUI) {
			return false;
		} else if (visibility == 3 && isActive) {
			return false;
		} else {
			return true;
		}
	}
}
