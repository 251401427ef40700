/*
 * Message codes chain the list's lifecycle. Code 1 loads a scan result and starts a background
 * cloud filter, whose matches come back as code 4 for removal. Code 2 updates items and leads to
 * code 9. Dismissed rows arrive as code 8, which kills the process and schedules a refresh under
 * code 10. Code 11 starts the freeable-size animation and always leads to code 12, which starts
 * the result helper. Code 13 shows the force-stop tips.
 */
package com.alterel.ui.process;

import android.os.Handler;
import android.os.Message;

import com.alterel.func.process.ProcessModel;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.app.FloatGuideList;
import com.alterel.ui.resultpage.lite.ResultHelper;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles messages for the ProcessManagerActivity.
 */
class ProcessHandler extends Handler {

	/**
	 * A weak reference keeps queued messages from holding the activity in memory; messages that
	 * arrive after it is gone are dropped.
	 */
	private final WeakReference activityRef;

	public ProcessHandler(ProcessManagerActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ProcessManagerActivity activity = (ProcessManagerActivity) activityRef.get();
		// A finishing activity is also skipped, so no message touches a screen that is closing.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 1: {
			if (msg.obj != null && msg.obj instanceof ArrayList) {
				ArrayList array = (ArrayList) msg.obj;
				if (activity.adapter != null) {
					activity.adapter.sortList(array);
					activity.adapter.updateItems(array);
					AppSettings.getInstance(
							MoSecurityApplication.getInstance())
							.setProcessCount(array != null ? array.size() : 0);

					// The freeable size is synced after the new items are in the adapter.
					activity.syncFreeableSize();
					// The filter and the later clear in code 4 act on this copy, not on the list
					// given to the adapter.
					List taskList = new ArrayList();
					taskList.addAll(array);
					BackgroundThread.getHandler().post(new CloudFilterRunnable(this, taskList, activity));
					activity.updateSelection();
					// Removing before sending keeps at most one code 7 in the queue.
					removeMessages(7);
					sendEmptyMessage(7);
				}
			}
			break;
		}
		case 2: {
			if (msg.obj != null && msg.obj instanceof ArrayList) {
				ArrayList items = (ArrayList) msg.obj;
				if (activity.adapter != null) {
					activity.adapter.updateItems(items);
					// Only one pending code 9 is kept, as with code 7 above.
					removeMessages(9);
					sendEmptyMessage(9);
				}
			}
			break;
		}
		case 4: {
			if (msg.obj != null && msg.obj instanceof ArrayList) {
				List list = (List) (ArrayList) msg.obj;
				if (activity != null && activity.adapter != null) {

					activity.adapter.removeItems(list);
				}
				// The list cleared here is the copy that CloudFilterRunnable sent back.
				if(list != null){
					list.clear();
				}
			}
			break;
		}
		case 5: {
			if (msg.obj != null && msg.obj instanceof ArrayList) {
				ArrayList item = (ArrayList) msg.obj;
				if (activity.adapter != null) {
					activity.adapter.addItems(item);
				}
			}
			break;
		}
		case 6: {
			if (activity.scanManager != null) {
				activity.scanManager.cancel();
			}
			// The scan is cancelled and the pending size saved before the activity finishes.
			activity.savePendingSize();
			activity.finish();
			break;
		}
		case 7: {
			if (!activity.confirmed) {
				// onDataLoaded gets the opposite of confirmed.
				activity.onDataLoaded(true);
				activity.confirmed = false;
			} else {
				activity.onDataLoaded(false);
			}
			break;
		}
		case 8: {
			int index = msg.arg1;
			if (msg.obj != null && msg.obj instanceof ProcessModel && index >= 0) {
				ProcessModel model = (ProcessModel) msg.obj;
				if(model != null){
					activity.killProcess(model, true);
					model.setGroup(2, 2);
					activity.reportData.addProcess(model);
				}
				// Each kill pushes the refresh 3 s later, so a burst of kills ends in one
				// notifyDataSetChanged.
				removeMessages(10);
				sendEmptyMessageDelayed(10, 3000L);
			}
			break;
		}
		case 9: {
			activity.onListLoaded();
			break;
		}
		case 10: {
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			break;
		}
		case 11: {
			// The animation starts only with something to free and while not cleaning, not already
			// animating or increasing, and active.
			if (activity.freeableSize > 0L && !activity.cleaning
					&& !activity.billowController.isIncreasing() && !activity.animating
					&& activity.active) {
				activity.animating = true;
				activity.increaseAnim(activity.billowController,
						activity.shadowView, 0.0F, 90.0F,
						activity.freeableSize,
						activity.getResources()
								.getString(R.string.pm_title_freeable));
			}
			// Code 12 is sent whether or not the animation started.
			activity.processHandler.sendEmptyMessage(12);
			break;
		}
		case 12: {
			if (!activity.ignoreNext) {
				if (activity.resultHelper == null) {
					activity.resultHelper = new ResultHelper();
				}
				activity.resultHelper.start(3);
			}
			break;
		}
		case 13: {
			FloatGuideList.getInstance().showForceStopTips();
			break;
		}
		}
	}

}
