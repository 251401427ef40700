/*
 * Wraps a download task for display. setDownloadTask copies the task's state into status, and in
 * state 1 it also feeds the byte counts into a speed text. getProgress gives the percentage done.
 */
package com.drarivik.cleaner.bean;

import com.alterel.ui.app.provider.download.DownloadTask;

import java.text.DecimalFormat;

public class DownloadSpeedTracker {
	private DownloadTask downloadTask;
	private int status;
	private String speedText;
	private long lastTime;
	private long lastBytes;
	public	static DecimalFormat speedFormat = new DecimalFormat("#.00");

	public DownloadTask getDownloadTask() {
		return downloadTask;
	}
	
	public void setDownloadTask(DownloadTask downloadTask) {
		this.downloadTask = downloadTask;
		updateStatus();
	}

	public int getStatus() {
		return status;
	}
	
	/**
	 * States 0 and 5 both give status 0; a state not listed leaves status unchanged.
	 */
	private void updateStatus() {
		switch (downloadTask.getState()) {
		case 4 :
			status = 4;
			break;
		case 0 :
		case 5 :
			status = 0;
			break;
		case 1 :
			status = 1;
			updateSpeed(downloadTask.getCurrentBytes(), downloadTask.getTotalBytes());
			break;
		case 2 :
			status = 2;
			break;
		case 3 :
			status = 3;
			break;
		case 6 :
			status = 6;
			break;
		case 7 :
			status = 7;
			break;
		}
	}
	
    /**
     * The first call only records a baseline, and calls with no elapsed time or fewer bytes than
     * before are skipped. For example, 512000 bytes over 500 ms gives 1000K/s, and 2048000 bytes
     * over 1000 ms gives 2.00M/s.
     */
    public void updateSpeed(long current, long total) {
		final long nowTime = System.currentTimeMillis();
		if (lastTime == 0) {
			lastBytes = current;
			lastTime = nowTime;
			speedText = "0K/s";
			return;
		}
		
		long timespan = nowTime - lastTime;
		if (timespan <= 0 || current < lastBytes) {
			return;
		}
		
		double kbSpeed = (current - lastBytes) / 1024.0 / (timespan / 1000.0);
		lastTime = nowTime;
		lastBytes = current;

		StringBuffer buf = new StringBuffer();
		
		if (kbSpeed < 1) {
			buf.append("<1K/s");
		} else if (kbSpeed > 1000) {
			buf.append(speedFormat.format(kbSpeed / 1000.0)).append("M/s");
		} else {
            buf.append((int)kbSpeed).append("K/s");
		}
		
		speedText = buf.toString();
	}

	public int getProgress() {
		if (downloadTask.getTotalBytes() <= 0) {
			return 0;
		}
		
		// Multiplying before dividing keeps integer precision: 50 of 200 bytes gives 25.
		return (int) (100 * downloadTask.getCurrentBytes() / downloadTask.getTotalBytes());
	}

}
