/*
 * Callbacks for bus state changes and for queued tasks dropped unrun.
 */
package com.alterel.scan3;

public interface TaskBusListener {
	public void onStateChanged(int srcState, int dstState);
	public void onTaskDropped(JunkScanner task);
}
