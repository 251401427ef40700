/*
 * Callbacks for a task: percent progress, status text, completion, or a failure reason.
 */
package com.alterel.util;

public interface TaskCallback {
    public void onProgress(int percent);

    public void onStatus(String status);

    public void onFinished();

    public void onFailed(String reason);
}
