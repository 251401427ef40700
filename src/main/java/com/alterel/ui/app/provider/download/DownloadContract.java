/*
 * Defines the download provider's authority, with CmDumpConfig.getLiteSuffix() appended, and its
 * content Uri. It also sorts integer status codes into completed, error, success and waiting
 * groups.
 */
package com.alterel.ui.app.provider.download;

import android.net.Uri;
import android.provider.BaseColumns;

import com.conflit.check.CmDumpConfig;

public final class DownloadContract implements BaseColumns {
	public static final String authority = "cmdownload"+CmDumpConfig.getLiteSuffix();
	public static final Uri contentUri =
			Uri.parse("content://"+authority+"/download");

	/**
	 * Completed covers success and error alike: 250 and 404 count, 190 does not.
	 */
	public static boolean isStatusCompleted(int status) {
		return ((status >= 200 && status < 300) || (status >= 400 && status < 600));
	}

	/**
	 * Returns whether the status is an error (i.e. 4xx or 5xx).
	 */
	public static boolean isStatusError(int status) {
		return (status >= 400 && status < 600);
	}

	public static boolean isStatusSuccess(int status) {
		return status >= 200 && status < 300;
	}

	public static boolean isStatusWaiting(int status) {
		return status == 191 || status == 193;
	}

}
