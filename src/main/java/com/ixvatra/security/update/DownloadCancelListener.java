/*
 * Cancel button of the download dialog: when manualDown is false it replaces the tracker's task
 * with a new DownloadTask(3) copying package, URL and name, then marks the controller finished so
 * no completion is posted, cancels its UpdateTask and shows a toast.
 */
package com.ixvatra.security.update;

import android.content.DialogInterface;
import android.widget.Toast;

import com.alterel.lite.R;
import com.alterel.ui.app.provider.download.DownloadTask;

class DownloadCancelListener implements DialogInterface.OnClickListener {
	final DownloadProgressController owner;

	DownloadCancelListener(DownloadProgressController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!owner.owner.manualDown) {
			DownloadTask mTask = owner.owner.downloadInfo.getDownloadTask();
			owner.owner.downloadInfo.setDownloadTask(new DownloadTask(3).setInfo(mTask.getPackageName(),mTask.getUrl(),mTask.getName()));
		}

		owner.finished = true;
		owner.task.cancel();
		Toast.makeText(owner.owner.context,
				owner.owner.context.getString(R.string.update_user_abort),
				Toast.LENGTH_LONG).show();
	}
}
