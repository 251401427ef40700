package com.ixvatra.security.util;

/**
 * Receives the colour of each step while an AnimationController moves between levels.
 */
public interface LevelChangeListener extends ProgressCallback {
}
