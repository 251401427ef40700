/*
 * Handler step of UpdateDialogHelper's flow: what 0 carries a finished ProgressWaitController from
 * WaitHandler, closes its dialog and shows the check outcome; what 1 installs the APK or reports a
 * failed download.
 */
package com.ixvatra.security.update;

import android.os.Handler;
import android.os.Message;

class UpdateResultHandler extends Handler {
	final UpdateDialogHelper owner;

	UpdateResultHandler(UpdateDialogHelper owner) {
		super();
		this.owner = owner;
	}

	private void dispatchCheckResult(ProgressWaitController controller) {
		controller.dismissProgress();

		UpdateCheckDownloadTask task = controller.task;
		owner.handleUpdateResponse(task);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			dispatchCheckResult((ProgressWaitController) msg.obj);
		}
			break;
		case 1: {
			// 下载完成，安装更新包
			if (owner.manualDown && msg.obj != null) {// 需要咨询用户下载
				UpdateSession.getInstance().reportEvent(
						"UPDATE_UPDATE_APK, mManualDown");
				DownloadProgressController controller = (DownloadProgressController) msg.obj;
				controller.onFinish();

				UpdateTask task = controller.task;
				// Progress 0 is success; any other value, including cancel 2, goes to
				// showFailDialog.
				if (task.getProgress() == 0) {
					// 下载apk完成
					UpdateConfig.getInstance().installDownloadedApk();
				} else {
					// 因用户取消、网络失败、下载失败
					owner.showFailDialog(task.getProgress());
				}
			} else {// 不需要咨询用户下载
				UpdateSession.getInstance().reportEvent(
						"UPDATE_UPDATE_APK, !!mManualDown");
				UpdateConfig.getInstance().installApk(owner.downloadPath);
			}
		}
			break;

		default:
			break;
		}
	}
}
