/*
 * Deletes any previously downloaded package file, then downloads a new one to a fixed file name
 * inside a downloadAgent directory. That directory sits under external storage when it is mounted
 * and under the app data directory otherwise. run calls deleteApk before download, and getApkPath
 * resolves to the same file that download writes, so the old copy is gone before the new transfer
 * starts. The downloader type depends on preferExternal, and any exception ends the task quietly.
 */
package com.ixvatra.security.update;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.dns.AbstractDownloader;
import com.ixvatra.security.update.dns.DownloadListener;
import com.ixvatra.security.update.dns.Md5HttpDownloader;
import com.ixvatra.security.update.dns.UnzipDownloader;

import java.io.File;

public class ApkDownloadTask implements Runnable {

	private String url;
	private String savePath;
	DownloadListener downloader;
	private boolean preferExternal;
	
	@Override
	public void run() {
		deleteApk();
		download();
	}

	private void download() {
		if (url == null || savePath == null) {
			return;
		}

		AbstractDownloader http = null;
		// UnzipDownloader gets savePath when it is constructed and Md5HttpDownloader does not,
		// though both also receive it in the download call.
		if (preferExternal) {
			http = new UnzipDownloader(savePath);
		} else {
			http = new Md5HttpDownloader();
		}

		try {
			String downloadDir = getDownloadDir();
			if (downloadDir == null) {
				return;
			}
			String dirOfPath = UpdateFiles.ensureTrailingSeparator(downloadDir);

			File dirForApk = new File(dirOfPath);
			dirForApk.mkdirs();

			http.download(url, downloadDir + "alterel.apk",
					downloader, savePath);
		} catch (Exception e) {
		}
	}

	public static void deleteApk() {
		try {
			String apkPath = getApkPath();
			File f = new File(apkPath);
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception e) {
		}
	}

	private String getDownloadDir() {
		if (!UpdateFiles.isExternalStorageMounted()) {
			return getInternalDir();
		} else {
			return getExternalDir();
		}
	}

	public static String getApkPath() {
		String path = null;
		if (!UpdateFiles.isExternalStorageMounted()) {
			path = getInternalDir() + "alterel.apk";
		} else {
			path = getExternalDir() + "alterel.apk";
		}
		return path;
	}

	private static String getInternalDir() {
		return UpdateFiles.ensureTrailingSeparator(MoSecurityApplication
				.getInstance().getApplicationContext().getApplicationInfo().dataDir)
				+ "downloadAgent"
				+ File.separatorChar;
	}

	private static String getExternalDir() {
		return UpdateFiles.getExternalRootPath() + "downloadAgent"
				+ File.separatorChar;
	}

}
