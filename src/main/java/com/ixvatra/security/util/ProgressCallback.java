/*
 * Called once per colour step, with the colour as an int.
 */
package com.ixvatra.security.util;

/**
 * Receives each colour an AnimationController steps through.
 */
public interface ProgressCallback {
	void onProgress(int value);
}
