/*
 * Callbacks through which a RootCheckSession reports its progress and result.
 */
package com.alterel.root;

public interface RootCheckListener {
	public void onSessionFinished();

	public void onStateChanged(int code);

	public void onRootAppFound(String pkg);
}
