/*
 * Callback that receives a float progress value as an animation advances.
 */
package com.alterel.ui.game;

public interface AnimationProgressListener {
	void onProgress(float value);
}
