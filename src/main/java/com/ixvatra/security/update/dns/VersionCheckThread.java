/*
 * Runs one version-list download off the caller's thread, filling in the shared versions path and
 * the owner's parser if they are still unset.
 */
package com.ixvatra.security.update.dns;

import android.text.TextUtils;

import com.alterel.common.CloudUrlBuilder;
import com.ixvatra.security.update.UpdateConfig;

import java.io.File;

class VersionCheckThread extends Thread {
	final VersionChecker owner;

	VersionCheckThread(VersionChecker owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	    try {
            // The path is static on VersionChecker and may still be empty if UpdateConfig returned
            // nothing before; with no path the thread does nothing.
            if (TextUtils.isEmpty(VersionChecker.versionsPath)) {
                VersionChecker.versionsPath = UpdateConfig.getInstance().getFilePath("versions_get");
            }
            if (!TextUtils.isEmpty(VersionChecker.versionsPath)) {
                if (owner.parser == null) {
                    owner.parser = new DnsHostManager();
                }
                DebugLog.getInstance().log(
                        "getversions, begin, url = " + VersionChecker.defaultUrl
                                + " path = " + VersionChecker.versionsPath);
                HttpDownloader downloader = new HttpDownloader();
                new File(VersionChecker.versionsPath).delete();
                // Events go to the static singleton rather than to owner, and the URL is
                // defaultUrl with the CloudUrlBuilder query appended.
                downloader.download(VersionChecker.defaultUrl + CloudUrlBuilder.buildQuery(),
                        VersionChecker.versionsPath, VersionChecker.instance, null);
            }
        } catch (Exception e) {
            // Exceptions are only printed, so a failing thread leaves the downloading flag as
            // startCheck set it.
            e.printStackTrace();
        }
	}
}
