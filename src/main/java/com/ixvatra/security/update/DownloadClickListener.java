/*
 * Confirm button of the update dialog: it closes the dialogs, resolves the APK download URL from
 * the task's APK config for the current version, and asks DownloadTaskManager for any existing
 * download of it. It then either starts a DownloadProgressController or, when the APK is already
 * downloaded, posts straight to install, and finally reports the click as type 1.
 */
package com.ixvatra.security.update;

import android.content.DialogInterface;
import android.os.Message;

import com.alterel.ui.app.provider.DownloadTaskManager;
import com.alterel.ui.app.provider.download.DownloadTask;

class DownloadClickListener implements DialogInterface.OnClickListener {
	final UpdateDialogHelper owner;
	final UpdateCheckDownloadTask task;
	final UpdateResult info;

	DownloadClickListener(UpdateDialogHelper owner,UpdateCheckDownloadTask task, UpdateResult info) {
		this.owner = owner;
		this.task = task;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(owner.confirmDialog!=null && owner.confirmDialog.isShowing())
			owner.confirmDialog.dismiss();

		dialog.dismiss();
		UpdateConfig updater = UpdateConfig.getInstance();
		String mVer = updater.getCurrentVersion();
		String path = PathUtil.getEntryPath(task.getApkIni(),"alterel.apk", mVer);

		UpdateFileInfo fileInfo = new UpdateFileInfo();
		fileInfo.load(task.getApkIni(),path);

		String app_url = fileInfo.path2;

		DownloadTask mTask = DownloadTaskManager.getInstance().queryDownloadState(owner.context, owner.context.getPackageName(), app_url);

		owner.downloadInfo.setDownloadTask(mTask);
		owner.downloadPath = mTask.getPath();

		// With no recorded path the APK must be downloaded; otherwise UpdateConfig decides whether
		// the file at that path already holds apkVersion.
		if (owner.downloadPath == null || owner.downloadPath.isEmpty()) {
			owner.needDownload = true;
		} else {
			owner.needDownload = !updater.isApkDownloaded(info.apkVersion, owner.downloadPath);
		}

		if (owner.needDownload) {
			if (owner.downloadInfo.getStatus() == 0) {
				owner.manualDown = true;
			} else if (owner.downloadInfo.getStatus() == 1){
				owner.manualDown = false;
				DownloadTaskManager.getInstance().addListener(owner);
			}
			new DownloadProgressController(owner).startDownload(task);
		} else {
			// A null obj sends UpdateResultHandler to its installApk(downloadPath) branch.
			Message.obtain(owner.handler,1,null).sendToTarget();
		}

		if (info.updateType == 1) {
			owner.reportDialogAction(true, (byte) 1, info.apkVersion);
		} else {
			owner.reportDialogAction(false, (byte) 1, info.apkVersion);
		}
	}
}
