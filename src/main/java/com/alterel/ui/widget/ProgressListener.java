/*
 * Callback receiving a float progress value.
 */
package com.alterel.ui.widget;

public interface ProgressListener {
    public void onProgress(float progress);
}
