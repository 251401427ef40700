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
		// Event 1 means cleaning is done; message 34 lets the handler update sizes and remove the
		// row.
		case 1:
			Message localMessage = Message.obtain();
			localMessage.what = 34;
			localMessage.arg1 = this.listener.groupPos;
			localMessage.arg2 = this.listener.childPos;
			localMessage.obj = this.listener.bean;
			this.listener.activity.scanHandler.sendMessage(localMessage);
			break;
		// Event 2 carries ScanStats in data; the cast fails if it holds another type.
		case 2:

			ScanStatsItem localScanStats = (ScanStatsItem) data;
			OpLog.log("DSDC_advi", new StringBuilder().append(SystemClock.uptimeMillis()).append(" : ")
					.append(listener.bean.getRanking()).append(":").append(listener.bean.getLevel())
					.append(":").append(listener.bean.getSubLevel()).append(":").append(localScanStats.typeCode)
					.append(":").append(localScanStats.subType).append(":").append(localScanStats.time)
					.append(")").append(listener.bean.getFilePath()).toString());
			break;
		}
	}
}
