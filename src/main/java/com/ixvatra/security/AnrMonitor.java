/*
 * setDumpCallback starts the single watcher thread on its first call, and later calls only swap
 * the callback. The watcher and the main thread share ticks, which only the posted tick
 * increments. An unchanged value after the sleep therefore means the main looper ran nothing for
 * that whole interval.
 */
package com.ixvatra.security;

import android.os.Handler;
import android.os.Looper;

/**
 * Watchdog of the main thread: every few seconds it posts a tick to the main looper, and when the
 * tick has not run by the next check it hands the main thread's stack to the dump callback
 * (once per hang).
 */
class AnrMonitor implements Runnable {

	private static final long CHECK_INTERVAL_MS = 5000L;

	private static AnrMonitor instance;

	private volatile DumpCallback callback;

	private volatile long ticks = 0;

	private Thread watcher;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			ticks++;
		}
	};

	static synchronized AnrMonitor getInstance() {
		if (instance == null) {
			instance = new AnrMonitor();
		}
		return instance;
	}

	synchronized void setDumpCallback(DumpCallback callback) {
		this.callback = callback;
		if (watcher == null) {
			watcher = new Thread(this, "AnrMonitor");
			watcher.setDaemon(true);
			watcher.start();
		}
	}

	@Override
	public void run() {
		Handler main = new Handler(Looper.getMainLooper());
		// Example: a tick is posted at 0s while the main thread is stuck. At 5s ticks is unchanged
		// and the stack is dumped. At 10s it is still unchanged, so no second dump is made. Once a
		// tick runs, the next check resets reported.
		boolean reported = false;
		while (true) {
			long before = ticks;
			main.post(tick);
			try {
				Thread.sleep(CHECK_INTERVAL_MS);
			} catch (InterruptedException e) {
				return;
			}
			if (ticks != before) {
				reported = false;
				continue;
			}
			// Removes the tick still waiting in the queue, so a long hang does not pile up one
			// tick per interval.
			main.removeCallbacks(tick);
			DumpCallback cb = callback;
			if (!reported && cb != null) {
				reported = true;
				cb.onDump(dumpMainThread());
			}
		}
	}

	private static String dumpMainThread() {
		Thread thread = Looper.getMainLooper().getThread();
		StringBuilder sb = new StringBuilder(thread.toString()).append('\n');
		for (StackTraceElement e : thread.getStackTrace()) {
			sb.append("\tat ").append(e).append('\n');
		}
		return sb.toString();
	}
}
