/*
 * Runs on the scanner's handler and sends message code 3. The message carries a copy of the
 * batched matches, the accumulated size and progress as a whole percent (0.456 becomes 45). It
 * then empties the batch and resets postTask, so the next match schedules a new report. If the
 * scan thread is stopped it sends nothing.
 */
package com.drarivik.cleaner.photo;

import android.os.Message;

import java.util.ArrayList;

class ProgressReportTask implements Runnable {

	final SimilarScanThread host;

	ProgressReportTask(SimilarScanThread similarScanThread) {
		this.host = similarScanThread;
	}

	@Override
	public void run() {
		if (!host.host.scanThread.isStopped()) {
			Message msg = host.host.handler.obtainMessage();
			msg.what = 3;

			msg.getData().putParcelableArrayList(
					"block_list",
					new ArrayList(host.blockList));
			msg.getData().putLong("file_size",
					host.accumulatedSize);
			msg.getData().putLong("progress_size",
					(long) (host.lastProgress * 100));
			host.host.handler.sendMessage(msg);
			host.clearBlockList();
			host.postTask = null;
		}
	}

}
