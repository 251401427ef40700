package com.alterel.root;

/**
 * Used to get async results.
 */
public interface RootStateCallback {
	/**
	 * Codes: 1 failed, 2 connected; the timeout path reports 4 through the listener instead.
	 */
	public void onRootStateChanged(int code);
}
