/*
 * Drives the shared junk scanner for the main tab and turns its events into JunkScanEvent and
 * JunkCleanEvent posts through MainTabManager. JunkEngineListener feeds scanner messages into
 * onScanEvent, which updates progress, recomputes the scanned and cleaned sizes and posts the
 * matching event. The includeCache setting, read at each startScan, decides whether cache bytes
 * count in those sizes. When startScan finds the scanner in state 4, it sets the cleaning flag,
 * and the next clean-finished event is then not posted.
 */
package com.ixvatra.security.main.engine;

import com.alterel.common.CommonLog;
import com.alterel.common.TrafficCounter;
import com.alterel.functionfragment.JunkItem;
import com.alterel.junk.engine.JunkEngineWrapper;
import com.alterel.junk.engine.JunkEvent;
import com.alterel.junk.engine.MessageHandler;
import com.alterel.prefs.AppSettings;
import com.alterel.util.CleanSession;
import com.alterel.util.DirHandleOpener;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.main.boost.event.JunkCleanEvent;
import com.ixvatra.security.main.boost.event.JunkScanEvent;

import java.util.Iterator;
import java.util.List;

 public class JunkEngine {

	private JunkEngineWrapper junkScanner;
	private int progress;
	/**
	 * Counter shared with JunkEngineListener, which forwards only every third path message.
	 */
	int eventCount;
	private long cleanedSize;
	private long scannedSize;
	private boolean includeCache;
	private boolean cleaning;
	private MessageHandler listener;

	public JunkEngine() {
		junkScanner = JunkEngineWrapper.getInstance();
		progress = 0;
		eventCount = 0;
		cleanedSize = 0L;
		scannedSize = 0L;
		includeCache = true;
		cleaning = false;
		listener = new JunkEngineListener(this);
	}

	public JunkEngineWrapper getScanner() {
		return junkScanner;
	}

	public void startScan() {
		CommonLog.logMainEngine("junk scan start");
		cleanedSize = 0L;
		cleaning = false;
		// Read only here, so a settings change takes effect at the next scan.
		includeCache = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).isCacheIncluded();
		int state = junkScanner.startScan(listener);
		LogUtil.logTagged("MainActJunkEngine", "junk engine state: " + state);
		// State 0 starts a fresh scan. States 2 and 4 report a finished scan at once with the
		// scanner's checked size. Any other state posts nothing.
		if (state == 0) {
			CleanSession.getInstance().start();
			DirHandleOpener.open();
			LogUtil.logTagged("MainActJunkEngine", "start junk scan");
			// If the scan cannot start and the scanner is idle, a finished scan of size 0 is
			// posted so progress still reaches 100; if the scanner is busy, nothing is posted
			// here.
			if (!junkScanner.startScanning(1) && junkScanner.isIdle())
			{
				LogUtil.logTagged("MainActJunkEngine", "start scan false");
				setProgress(100);
				MainTabManager.sendMessage(true, new JunkScanEvent(true, 0L), false);
			}
		} else if (2 == state || 4 == state) {
			cleaning = 4 == state;
			setProgress(100);
			MainTabManager.sendMessage(true, new JunkScanEvent(true,
					MainTabManager.getInstance().getJunkScanner()
							.getCheckedSize(true)), false);
		}
	}

	public void startClean() {
		cleanedSize = 0L;
		cleaning = false;
		setProgress(0);
		// The selected items' sizes are summed for the traffic counter before cleaning, e.g. items
		// of 10 and 30 bytes add 40; the list goes to setSelectedTypes even when null or empty.
		List list = junkScanner.getCleanItems(false, true);
		if (list != null && !list.isEmpty()) {
			long totalSize = 0L;
			JunkItem junkitem;
			// The update clause adds each item's size after the body has fetched it.
			for (Iterator iterator = list.iterator(); iterator.hasNext(); totalSize += junkitem
					.getSize())
				junkitem = (JunkItem) iterator.next();

			TrafficCounter.getInstance().addTotal(totalSize);
		}
		junkScanner.setSelectedTypes(list);
		// Same fallback as the scan: an idle scanner that refuses to clean yields a finished clean
		// of 0 bytes.
		if (!junkScanner.startClean(false) && junkScanner.isIdle()) {
			LogUtil.logTagged("MainActJunkEngine", "start clean false");
			setProgress(100);
			MainTabManager.sendMessage(true, new JunkCleanEvent(true, 0L, 0L), true);
		}
	}

	public void resume() {
		junkScanner.resumeScan();
	}

	public void pause() {
		junkScanner.pauseScan();
	}

	public void destroy() {
		junkScanner.startScanAsync(listener);
		junkScanner.finishReport();
	}

	public long getScannedSize() {
		return scannedSize;
	}

	public long getCleanedSize() {
		return cleanedSize;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Also stores the result; without cache, a scan size of 500 with 120 cache bytes gives 380.
	 */
	private long computeScannedSize(JunkEvent junkevent) {
		scannedSize = includeCache ? junkevent.scanSize : junkevent.scanSize
				- junkevent.cacheSize;
		return scannedSize;
	}

	/**
	 * Same rule for cleaned bytes, subtracting the cleaned cache size and storing the result.
	 */
	private long computeCleanedSize(JunkEvent junkevent) {
		cleanedSize = includeCache ? junkevent.cleanSize : junkevent.cleanSize
				- junkevent.cleanedCacheSize;
		return cleanedSize;
	}

	/**
	 * Types 1 and 3 carry scan and clean progress, and 2 and 4 finish them; other types are
	 * ignored. Progress stays at most 99 until a finish type sets 100, e.g. a type 1 event at 100
	 * percent yields 99.
	 */
	final void onScanEvent(JunkEvent junkevent) {
		switch (junkevent.type) {
		default:
			break;

		case 1:
			setProgress(((junkevent.percent < 100) ? junkevent.percent : 99));
			// Progress updates are posted without logging, while finish events go through
			// sendMessage, which logs.
			MainTabManager.sendMessageWithLog(true,
					new JunkScanEvent(false, computeScannedSize(junkevent)), false, false);
			break;

		case 2:
			CommonLog.logMainEngine("junk scan finished");
			setProgress(100);
			cleaning = false;
			MainTabManager.sendMessage(true,
					new JunkScanEvent(true, computeScannedSize(junkevent)), false);
			break;

		case 3:
			setProgress(((junkevent.percent < 100) ? junkevent.percent : 99));
			MainTabManager.sendMessageWithLog(true,
					new JunkCleanEvent(false, computeScannedSize(junkevent),
							computeCleanedSize(junkevent)), true, false);
			break;

		case 4:
			CommonLog.logMainEngine("junk clean finished");
			setProgress(100);
			// Skipped once after startScan found state 4; the flag is cleared in either case.
			if (!cleaning)
				MainTabManager
						.sendMessage(
								true,
								new JunkCleanEvent(true,
										computeScannedSize(junkevent),
										computeCleanedSize(junkevent)), true);
			cleaning = false;
			break;
		}
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

}
