package com.alterel.ui.process;

/**
 * The callback listens on progress. 
 */
public interface ProgressCallback {
	/**
	 * called when progress reach target.
	 */
	void onTargetReached();
}
