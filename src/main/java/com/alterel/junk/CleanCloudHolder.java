/*
 * Keeps one process-wide CleanCloudStore for residual queries, created eagerly when the class
 * initializes. The cleanCloud field initializer runs createCleanCloud before the constructor body
 * registers the holder with AppSettings. The store therefore exists before any settings callback
 * can reach this object. Because createCleanCloud is public and static, callers can also build
 * separate stores configured the same way.
 */
package com.alterel.junk;

import android.os.Environment;

import com.alterel.cleancloud.CleanCloudStore;
import com.alterel.cleancloud.core.CloudQueryFactory;
import com.alterel.prefs.AppSettings;
import com.alterel.prefs.SettingsChangeListener;
import com.alterel.scan3.CloudQueryHelper;
import com.ixvatra.security.MoSecurityApplication;

public final class CleanCloudHolder implements SettingsChangeListener {

	private static final CleanCloudHolder INSTANCE = new CleanCloudHolder();

	private CleanCloudStore cleanCloud = createCleanCloud();

	private CleanCloudHolder() {
		AppSettings settings = AppSettings.getInstance(MoSecurityApplication.getInstance());
		settings.registerListener(this);
	}

	public static CleanCloudHolder getInstance() {
		return INSTANCE;
	}

	/**
	 * Calls isReady, sets the current query language, then passes the external storage root to
	 * isWhitelisted.
	 */
	public static CleanCloudStore createCleanCloud() {
		CleanCloudStore cm = CloudQueryFactory.createResidualQuery();
		String language = CloudQueryHelper.getLanguage();

		String sdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		cm.isReady();
		cm.setLanguage(language);
		cm.isWhitelisted(sdcardRoot);

		return cm;
	}

	public CleanCloudStore getCleanCloud() {
		return cleanCloud;
	}

}
