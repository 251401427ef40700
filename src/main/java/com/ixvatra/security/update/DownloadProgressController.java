/*
 * Drives the APK download dialog. startDownload builds the progress dialog and, only in manualDown
 * mode, registers for update monitor events and starts its own UpdateTask; otherwise progress
 * arrives through UpdateDialogHelper.onDownloadChanged. Monitor events are turned into messages
 * for ProgressHandler, and the finished flag, set by the cancel and dismiss listeners, stops a
 * completion from being posted.
 */
package com.ixvatra.security.update;

import android.os.Handler;
import android.os.Message;

import com.alterel.lite.R;
import com.pelnefen.widget.MyProgressDlg;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.util.FormatUtils;

//下载过程的控制器
class DownloadProgressController implements MonitorListener {
	/**
	 * Compared by identity with the monitor's second parameter, so only this controller's task is
	 * followed.
	 */
	public UpdateTask task;

	final UpdateDialogHelper owner;
	boolean finished;//是否下载结束
	private Handler progressHandler;

	DownloadProgressController(UpdateDialogHelper owner) {
		this.owner = owner;
		this.task = new UpdateTask();
		this.finished = false;
		this.progressHandler = new ProgressHandler(this);
	}

	public void startDownload(UpdateCheckDownloadTask task) {
		owner.downloadDialog = MyProgressDlg.create(this.owner.context, R.string.update_dlg_title_tip);
		owner.downloadDialog.setButton(-2, owner.context.getString(R.string.update_cancel), new DownloadCancelListener(this));
		owner.downloadDialog.show();
		owner.downloadDialog.setTitle(R.string.update_apk_wait);

		// Manual mode counts bytes, so the max starts at apkSize, and a later code 4 event
		// replaces it with the reported total; the other mode uses a fixed 100.
		if (this.owner.manualDown) {
			owner.downloadDialog.setMax(task.getResult().apkSize);
		} else {
			owner.downloadDialog.setMax(100);
		}
		owner.downloadDialog.setProgress(0);
		owner.downloadDialog.setMessage(owner.context.getString(R.string.update_total_file, FormatUtils.formatSize(task.getResult().apkSize)));
		owner.downloadDialog.setOnDismissListener(new ProgressDismissListener(this,task));
		if (this.owner.manualDown) {
			// Registered before the download starts so early reports are not missed;
			// ProgressDismissListener removes it.
			MonitorManager.getInstance().addListener(MonitorManager.UPDATE_MONITOR, this,1342177279);
			UpdateConfig updater = UpdateConfig.getInstance();
			this.task.setConfigs(task.getVersionIni(), task.getApkIni());
			updater.startDownload(this.task);
		}
	}

	public void onFinish() {
	}

	@Override
	public int onMonitorEvent(int mid, Object param1, Object param2) {
		if (mid == MonitorManager.UPDATE_MONITOR && param2 == task) {
			// Code 4 carries the total size, 5 the downloaded size and 8 the end of the download;
			// other codes are ignored.
			switch (task.getResultCode()) {
				case 4: {
					ProgressHolder holder = new ProgressHolder(this);

					synchronized (holder) {
						holder.total = task.getDownloadProgress().totalSize;
						Message.obtain(
								progressHandler,
								0,
								Integer.valueOf(holder.total)).sendToTarget();
					}
				}
				break;
				case 5: {
					ProgressHolder holder = new ProgressHolder(this);

					synchronized (holder) {
						holder.progress = task.getDownloadProgress().downloadedSize;
						Message.obtain(progressHandler,
								1,
								Integer.valueOf(holder.progress))
								.sendToTarget();
					}
				}
				break;
				case 8:
					if (!this.finished)
						progressHandler.sendEmptyMessage(2);
					break;
				default:
					break;
			}
		}
		return 1;
	}
}
