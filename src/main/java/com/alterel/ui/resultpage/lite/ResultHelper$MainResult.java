package com.alterel.ui.resultpage.lite;

import com.alterel.autostarts.core.FreqStartApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable result for the main page; reset() clears lists and counters so the object can be
 * reused.
 */
public class ResultHelper$MainResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public List stubbornDisableAutoStartList = null;

	public List commonDisableAutoStartList = null;

	public List laggingAutoStartList = null;

	public List laggingCPUList = null;

	public long mBoost = 0L;

	public int mBoostPercent = 0;

	public long mClear = 0L;

	public int mTemp = 0;
	public int mNow = 0;

	/**
	 * Returns a new list: CPU entries first, then package names of lagging auto-start apps; null
	 * lists add nothing.
	 */
	public List getLaggingList(){
		List merge = new ArrayList();
		if (laggingCPUList != null){
			merge.addAll(laggingCPUList);
		}
		if ((laggingAutoStartList != null) && (!laggingAutoStartList.isEmpty())){
			for (FreqStartApp object : (List<FreqStartApp>)laggingAutoStartList){
				merge.add(object.pkgName);
				ResultHelper.log(object.pkgName);
			}
		}
		return merge;
	}

	/**
	 * Lists are cleared in place rather than replaced, so holders of the same list see them empty.
	 */
	public void reset(){
		if (stubbornDisableAutoStartList != null){
			stubbornDisableAutoStartList.clear();
		}
		if (commonDisableAutoStartList != null){
			commonDisableAutoStartList.clear();
		}
		if (laggingAutoStartList != null){
			laggingAutoStartList.clear();
		}
		if (laggingCPUList != null){
			laggingCPUList.clear();
		}
		this.mBoost = 0L;
		this.mClear = 0L;
		this.mTemp = 0;
		this.mNow = 0;
		this.mBoostPercent = 0;
	}
}
