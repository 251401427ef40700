/*
 * Lazily created singleton that owns one junk, one space and one boost engine. start, pause,
 * resume, startClean and destroy fan out to the three engines. The static send methods stamp each
 * event with the default source and the main_act_engine tag and post it through ClientCore. Posts
 * made with withProgress also post a weighted combined progress event; when that reaches 100, all
 * three progress values are reset to 0.
 */
package com.ixvatra.security.main.engine;

import client.core.ClientCore;
import client.core.model.BaseEvent;
import client.core.model.ClientInfo;
import com.alterel.common.CommonLog;
import com.alterel.junk.engine.JunkEngineWrapper;
import com.alterel.service.LocalService;
import com.ixvatra.security.main.boost.event.ProgressEvent;

public class MainTabManager {

	public static ClientInfo defaultSource = LocalService.clientInfo;
	private static MainTabManager instance = null;
	JunkEngine junkEngine = new JunkEngine();
	SpaceEngine spaceEngine = new SpaceEngine();
	BoostEngine boostEngine = new BoostEngine();
	/**
	 * Read by MainEngineStartThread and cleared by start and resetFlags.
	 */
	volatile boolean started = false;
	/**
	 * Checked by startClean before any clean begins and cleared by destroy through resetFlags.
	 */
	private volatile boolean cleaning = false;

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public synchronized static MainTabManager getInstance() {
		if (instance == null)
			instance = new MainTabManager();
		return instance;
	}

	public void start() {
		// Cleared first, so the start thread's check passes and the three scans run.
		started = false;
		LogUtil.log("--------------------------------------------[ START ]");
		(new MainEngineStartThread(this, "MainActEngine")).run();
	}

	public void pause() {
		CommonLog.logMainEngine("main engine pause");
		junkEngine.pause();
		spaceEngine.pause();
		boostEngine.pause();
	}

	/**
	 * 1 pauses junk and space, 2 pauses space and boost, and 3 pauses junk and boost, so each case
	 * leaves one engine untouched; other values do nothing.
	 */
	public void pauseScan(int scantype) {
		LogUtil.log("pause");
		switch (scantype) {
			case 1:
				junkEngine.pause();
				spaceEngine.pause();
				break;
			case 2:
				spaceEngine.pause();
				boostEngine.pause();
				break;
			case 3:
				junkEngine.pause();
				boostEngine.pause();
				break;
			default:
				break;
		}
	}

	/**
	 * Resets all three progress values so the combined figure restarts from 0, then starts junk
	 * and boost cleaning; finishScan sets space progress to 100 and posts a progress event.
	 */
	public void startClean() {
		LogUtil.log("start clean");
		if (!cleaning) {
			CommonLog.logMainEngine("main engine clean");
			getInstance().getJunkEngine().setProgress(0);
			getInstance().getSpaceEngine().setProgress(0);
			getInstance().getBoostEngine().setProgress(0);
			junkEngine.startClean();
			boostEngine.startClean();
			spaceEngine.finishScan();
		}
	}

	/**
	 * Order: junk report finished, boost scan stopped, space results cleared, then both flags
	 * reset.
	 */
	public void destroy() {
		LogUtil.log("destroy");
		CommonLog.logMainEngine("main engine destroy");
		junkEngine.destroy();
		boostEngine.cancelScan();
		spaceEngine.reset();
		resetFlags();
	}

	public void resume() {
		LogUtil.log("resume");
		CommonLog.logMainEngine("main engine resume");
		junkEngine.resume();
		boostEngine.resume();
		spaceEngine.resume();
	}

	private void resetFlags() {
		started = false;
		cleaning = false;
	}

	public long getJunkScannedSize() {
		return junkEngine.getScannedSize();
	}

	public long getJunkCleanedSize() {
		return junkEngine.getCleanedSize();
	}

	public int getSpaceProgress() {
		return spaceEngine.getCurrentSize();
	}

	public JunkEngineWrapper getJunkScanner() {
		return junkEngine.getScanner();
	}

	public static void sendMessage(boolean withProgress, BaseEvent baseevent, boolean cleaning) {
		sendMessageWithLog(withProgress, baseevent, cleaning, true);
	}

	/**
	 * A null event is ignored, and so is its progress post.
	 */
	public static void sendMessageWithLog(boolean withProgress, BaseEvent baseevent, boolean cleaning, boolean log) {
		if (baseevent != null) {
			if (log) LogUtil.logDoubleIndented("", baseevent.toString());
			baseevent.setSource(defaultSource);
			baseevent.setTag("main_act_engine");
			ClientCore.getInstance().postEvent(baseevent);
			// withProgress appends a combined progress event, cleaning is passed on to that event, and log
			// only controls logging.
			if (withProgress)
				sendProgress(cleaning);
		}
	}

	/**
	 * Posts with no logging, no progress event and no null check.
	 */
	public static void sendMessageDirect(BaseEvent baseevent) {
		baseevent.setSource(defaultSource);
		baseevent.setTag("main_act_engine");
		ClientCore.getInstance().postEvent(baseevent);
	}

	/**
	 * Example: junk 60, space 100 and boost 50 give 30 + 20 + 15 = 65; the int cast truncates, so
	 * a total of 100 is reached only when all three report 100.
	 */
	public static void sendProgress(boolean cleaning) {

		// weighted sum: junk 50%, space 20%, boost 30%
		float junk = 0.5F * getInstance().getJunkEngine().getProgress();
		float space = 0.2F * getInstance().getSpaceEngine().getProgress();
		float boost = 0.3F * getInstance().getBoostEngine().getProgress();

		float sum = (junk + space) + boost;
		ProgressEvent progressevent = new ProgressEvent((int) sum, cleaning);
		progressevent.setSource(defaultSource);
		progressevent.setTag("main_act_engine");
		ClientCore.getInstance().postEvent(progressevent);
		LogUtil.log(progressevent.toString());
		// The reset means the next progress event starts from 0 until the engines report again.
		if (progressevent.getPercent() == 100) {
			CommonLog.logMainEngine("main engine progress=100");
			getInstance().getJunkEngine().setProgress(0);
			getInstance().getSpaceEngine().setProgress(0);
			getInstance().getBoostEngine().setProgress(0);
		}
	}

	public JunkEngine getJunkEngine() {
		return junkEngine;
	}

	public SpaceEngine getSpaceEngine() {
		return spaceEngine;
	}

	public BoostEngine getBoostEngine() {
		return boostEngine;
	}
}
