/*
 * Callback that receives a start and end position when a position changes.
 */
package com.alterel.ui.junk;

public interface OnPositionChangeListener {
	void onPositionChanged(int start, int end);
}
