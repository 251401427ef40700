/*
 * Declares one callback, onSpaceChanged, for code that must hear of a space change.
 */
package com.alterel.ui.space;

public interface SpaceCallback {

	void onSpaceChanged();

}
