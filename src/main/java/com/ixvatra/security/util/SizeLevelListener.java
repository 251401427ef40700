/*
 * A single callback that takes the new level as an int.
 */
package com.ixvatra.security.util;

/**
 * Told when the level of the space used changes.
 */
public interface SizeLevelListener {
	void onLevelChanged(int level);
}
