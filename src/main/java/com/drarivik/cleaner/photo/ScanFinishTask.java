/*
 * Sends empty message code 1 to the scanner's handler once a scan completes.
 */
package com.drarivik.cleaner.photo;

class ScanFinishTask implements Runnable {
	final SimilarScanThread host;
	ScanFinishTask(SimilarScanThread similarScanThread) {
		this.host = similarScanThread;
	}

	@Override
	public void run() {
		host.host.handler.sendEmptyMessage(1);
	}

}
