package com.alterel.ui.widget;

/**
 * Percent of progress, plus whether the work is finished.
 */
public interface OnProgressListener {
    /**
     * When percentage updated, this called.
     */
    void onProgress(float percent, boolean isFinished);
}
