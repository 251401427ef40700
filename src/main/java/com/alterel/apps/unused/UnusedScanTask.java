/*
 * Background scan that reads unused apps and unused caches from MultiUnusedCache and exposes them
 * through getters. start runs the task; runScan lowers the thread priority and loads type-2 items
 * into the app list and type-1 items into the cache list. Afterwards onResultReady calls the
 * onFinish hook, which subclasses can override.
 */
package com.alterel.apps.unused;

import client.core.model.TimeStamp;

import com.alterel.func.cache.MultiUnusedCache;
import com.alterel.ui.app.AsyncTaskEx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class UnusedScanTask extends AsyncTaskEx {
	
	/**
	 * Each list starts as an empty synchronized list, so a getter called before the scan finishes
	 * returns an empty list rather than null.
	 */
	private List unusedApps = Collections.synchronizedList(new ArrayList());
	private List unusedCaches = Collections.synchronizedList(new ArrayList());
	private List unusedFiles = Collections.synchronizedList(new ArrayList());
	
	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected Object doInBackground(Object[] arg0) {
		return runScan((Void[])arg0);
	}
	
	@Override
	protected void onPostExecute(Object results) {
		onResultReady((Collection)results);
	}
	
	/**
	 * Returns null, so onResultReady always receives null and relies on the fields instead.
	 */
	protected Collection runScan(Void...params) {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		TimeStamp ts = new TimeStamp(); 
		loadUnusedApps();		
		ts.mark("Unused");
		loadUnusedCaches();	
		ts.mark("Unused");
		return null;
	}
	
	/**
	 * Final, so subclasses can react only through onFinish, which runs after both loads have
	 * replaced the fields.
	 */
	protected final void onResultReady(Collection results) {
		onFinish();
	}
	
	protected void onFinish() {
		
	}
	
	public void start() {
		execute(new Void[0]);
	}
	
	private void loadUnusedCaches() {
		unusedCaches = MultiUnusedCache.getInstance().queryType1Items();
	}
	
	private void loadUnusedApps() {
		unusedApps = MultiUnusedCache.getInstance().queryType2Items();
	}
	
	public void onReset() {
		
	}
	
	public List getUnusedApps() {
		return unusedApps;
	}
	
	public List getUnusedCaches() {
		return unusedCaches;
	}
	
	public List getUnusedFiles() {
		return unusedFiles;
	}
	

}
