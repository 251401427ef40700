package com.alterel.ui.app.provider.download;

import java.util.Random;

/**
 * Shared helpers of the download service.
 */
class DownloadHelpUtil {
	/** Jitter source for the retry backoff of DownloadInfo. */
	static final Random random = new Random();
}
