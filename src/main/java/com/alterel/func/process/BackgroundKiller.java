/*
 * Keeps a list of packages to restart later when RootManager reports no connection, and replays
 * those restarts on a KillerThread while a cooldown window after the last submit is open. submit
 * adds or refreshes a PendingKill under the shared lock and wakes the thread; each round the
 * thread calls processPending, which restarts entries that ask for it if their package was not
 * opened since being queued, and drops entries whose package was opened since. When the window
 * closes the thread clears the lists, so a later submit starts a new thread.
 */
package com.alterel.func.process;

import android.app.ActivityManager;
import android.util.Log;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.dao.AppInfoRepository;
import com.alterel.service.PermanentService;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

import java.util.ArrayList;
import java.util.List;

public class BackgroundKiller {
	private static BackgroundKiller instance = new BackgroundKiller();
	static KillerThread killerThread = null;
	List pendingKills = new ArrayList();
	private Object lock = new Object();
	Boolean running = false;
	private long lastKillTime = 0;
	int retryCount = 0;
	List expiredIndices = new ArrayList();
	/**
	 * Read once when the singleton is built; when false, submit ignores requests, isCoolingDown
	 * returns false and flushIfCoolingDown does nothing.
	 */
	private boolean enabled = CloudConfigReader.getBoolean("switch","key_background_killing_switch",true);

	public static BackgroundKiller getInstance() {
		return instance;
	}

	public void submit(ProcessModel pmi) {
		if(enabled){
			//检测当前是否已经处于ROOT状态
			if (!RootManager.getInstance().isConnected())
			{
				synchronized (lock) 
				{
					enqueue(pmi);
				}	
			}
		}
	}

	public Boolean isCoolingDown() {
		if(!enabled){
			return false;
		}else{
			// Example: with the default of 3 minutes the window lasts 3 * 1000 * 60 = 180000 ms
			// after the last submit.
			return System.currentTimeMillis() - this.lastKillTime < (this.getCooldownMinutes() * 1000L * 60L);
		}
	}

	public void flushIfCoolingDown() {
		
		if(enabled){
			synchronized (lock) {
				if (this.isCoolingDown()) {
					this.processPending();
				}

				return;
			}
		}else{
			return;
		}
	}

	/**
	 * Must run while holding lock, because lock.notify() below throws IllegalMonitorStateException
	 * otherwise; submit takes the lock before calling it.
	 */
	private void enqueue(ProcessModel pmi) {
		if (!RootManager.getInstance().isConnected())
		{
			// processPending walks the list only while running is false, and KillerThread clears
			// it only after its next pass, so restarts begin one wait interval after a submit.
			running = true;
			// Restarts the window from now and sets retryCount back to 0, so the thread's next
			// wait is the shortest one again.
			resetCooldown();
			if (killerThread == null) {
				killerThread = new KillerThread(this, lock);
				killerThread.start();
				if (instance.pendingKills.size() == 0) {
					// Queue is empty: start the permanent background service.
					PermanentService
							.startPermanentService(MoSecurityApplication
									.getInstance().getApplicationContext());
				}
			}

			this.addPending(pmi.getPackageName(), pmi.isWithoutRoot());
			// Wakes KillerThread early from its wait; it has no effect if the thread is not
			// waiting yet.
			lock.notify();
		}
	}

	private void addPending(String packageName, boolean restart) {
		Boolean found = false;
		// Duplicates are matched by package name: an existing entry only has its expiry moved to
		// the new lastKillTime, and its restart flag stays as first set.
		for (PendingKill pk : (List<PendingKill>) this.pendingKills) {
			if (pk.packageName.equals(packageName)) {
				found = true;
				pk.expiry = this.lastKillTime;
				break;
			}
		}

		if (!found) {
			this.pendingKills.add(new PendingKill(
					this, packageName, lastKillTime, restart));
		}
	}

	private long getCooldownMinutes() {
		return CloudConfigReader.getLong("switch","key_background_killing_time",3L);
	}

	private void resetCooldown() {
		this.lastKillTime = System.currentTimeMillis();
		this.retryCount = 0;
	}

	final void processPending() {
		int i = 0;
		String packageName= null;
		while (!this.running && i < this.pendingKills.size()) {			
			if(pendingKills.size() > i){
				packageName= ((PendingKill) this.pendingKills.get(i)).packageName;
			}
			long lastOpen = AppInfoRepository.getLastOpenTime(packageName);
			PendingKill pk = (PendingKill) this.pendingKills
					.get(i);
			// Example: an entry with expiry 1000 whose package was last opened at 900 is restarted
			// and kept; last opened at 1200, its index is recorded for removal.
			if (pk.expiry > lastOpen) {
				if (pk.restart) {
					this.restartApp(packageName);
				}
			} else {
				this.expiredIndices.add(Integer.valueOf(i));
			}

			++i;
		}

		// Removing from the highest recorded index down keeps the lower indices valid; removing
		// index 1 first would shift the entry at 3 down to 2.
		for (i = this.expiredIndices.size() - 1; i >= 0; --i) {
			int e = ((Integer) this.expiredIndices.get(i)).intValue();
			this.pendingKills.remove(e);
		}

		this.expiredIndices.clear();
	}

	/**
	 * Any exception is printed and logged under the CleanBackGround tag, so one failing package
	 * does not stop the pass.
	 */
	private void restartApp(String packageName) {
		try {
			ActivityManager am = (ActivityManager) MoSecurityApplication
					.getInstance().getSystemService("activity");
			am.restartPackage(packageName);
		} catch (Exception ex) {
			ex.printStackTrace();
			logError("exception of " + packageName);
		}

	}

	private static void logError(String message) {
		Log.e("CleanBackGround", message);
	}
}
