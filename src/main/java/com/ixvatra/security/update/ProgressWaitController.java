/*
 * Runs the update check behind a progress dialog. showProgress stores the start time, shows the
 * dialog, registers for update monitor events and then starts an UpdateCheckDownloadTask through
 * UpdateConfig; when that task reports code 2 and the user has not cancelled, WaitHandler relays
 * the controller to UpdateDialogHelper's handler, which closes this dialog and shows the outcome.
 */
package com.ixvatra.security.update;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;

import com.alterel.lite.R;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.util.AlertDialogBuilder;

//检查更新过程的控制器
class ProgressWaitController implements MonitorListener {
	final UpdateDialogHelper owner;
	public UpdateCheckDownloadTask task;
	private Handler handler;
	private long startTime = 0;
	/**
	 * Minimum time in milliseconds the dialog stays up, so a fast answer does not flash it.
	 */
	private final long minShowTime = 1000;
	boolean cancelled = false;

	ProgressWaitController(UpdateDialogHelper owner) {
		this.owner = owner;
		this.handler = new WaitHandler(this);
	}

	public void showProgress(Context context) {
		startTime = System.currentTimeMillis();

		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		this.task = new UpdateCheckDownloadTask(2);
		builder.setTitle(R.string.update_dlg_title_tip);

		builder.setView(LayoutInflater.from(owner.context).inflate(R.layout.my_standard_progress, null));

		builder.setNegativeButton(R.string.btn_cancel,new ProgressCancelClickListener(this));

		builder.setOnCancelListener(new ProgressCancelListener(this));
		builder.setCanceledOnTouchOutside(true);

		owner.resultDialog = builder.show();

		MonitorManager.getInstance().addListener(MonitorManager.UPDATE_MONITOR, this,
				1342177279);
		UpdateConfig.getInstance().startCheck(task);
	}

	public void dismissProgress() {
		if (owner.resultDialog != null && owner.resultDialog.isShowing()) {
			owner.resultDialog.cancel();
		}
	}

	@Override
	public int onMonitorEvent(int id, Object param1, Object param2) {
		if (id == MonitorManager.UPDATE_MONITOR
				&& param2 == task
				&& task.getResultCode() == 2
				&& !cancelled) {
			// 保证至少显示控件1秒钟
			long leftTime = startTime + minShowTime - System.currentTimeMillis();
			if (leftTime > 0)
				handler.sendEmptyMessageDelayed(1, leftTime);
			else
				handler.sendEmptyMessage(1);
		}
		return 1;
	}
}
