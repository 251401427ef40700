/*
 * Scan callback for a single-app path clean. Event 1 posts message 34 to the activity's handler,
 * and event 2 writes a log line; all other events are ignored.
 */
package com.alterel.functionactivity;

import android.os.Message;
import android.os.SystemClock;

import com.alterel.scan3.ScanCallback;
import com.alterel.cache.ScanStatsItem;
import com.alterel.util.OpLog;

// 执行清理
class SingleAppCleanCallback implements ScanCallback {
	final SingleAppCleanClickListener listener;

	SingleAppCleanCallback(SingleAppCleanClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onMessage(int event, int arg1, int arg2, Object data) {
		switch (event) {
		default:
			break;
		case 1:
			// The handler uses the entry's size and these positions to update the totals and close
			// the row.
			Message msg = Message.obtain();
			msg.what = 34;
			msg.arg1 = this.listener.groupPos;
			msg.arg2 = this.listener.childPos;
			msg.obj = this.listener.bean;
			this.listener.activity.scanHandler.sendMessage(msg);
			break;
		case 2:

			// For event 2, data must be a ScanStatsItem; its type code, sub type and time are
			// logged after the entry's ranking and levels, and the file path ends the line.
			ScanStatsItem stats = (ScanStatsItem) data;
			OpLog.log("DSDC_advi", new StringBuilder().append(SystemClock.uptimeMillis()).append(" : ")
					.append(listener.bean.getRanking()).append(":").append(listener.bean.getLevel())
					.append(":").append(listener.bean.getSubLevel()).append(":").append(stats.typeCode)
					.append(":").append(stats.subType).append(":").append(stats.time)
					.append(")").append(listener.bean.getFilePath()).toString());
			break;
		}
	}
}
