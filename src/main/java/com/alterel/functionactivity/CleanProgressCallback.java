/*
 * Scan callback for the pro clean request that turns event 1 into two messages on the activity's
 * handler and ignores every other event.
 */
package com.alterel.functionactivity;

import android.os.Message;

import com.alterel.scan3.ScanCallback;

//执行清理
class CleanProgressCallback implements ScanCallback {
	final CleanConfirmClickListener listener;

	CleanProgressCallback(CleanConfirmClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onMessage(int event, int arg1,
			int arg2, Object data) {
		switch (event) {
		default:
			break;
		case 1:
			// Message 33 carries the group and child positions and the entry, so the handler can
			// subtract its size and close its row; message 38 then follows with arg1 1 and the
			// same entry.
			Message msg = Message.obtain();
			msg.what = 33;
			msg.arg1 = this.listener.groupPos;
			msg.arg2 = this.listener.childPos;
			msg.obj = this.listener.bean;
			this.listener.activity.scanHandler.sendMessage(msg);
			this.listener.activity.scanHandler.sendMessage(this.listener.activity.scanHandler
					.obtainMessage(38, 1, 0, this.listener.bean));
			break;
		}
	}
}
