/*
 * Callback that TopActivityWatcher invokes once its polling loop ends.
 */
package com.alterel.ui.app;

public interface WatchFinishedListener
{
    public abstract void onFinished();
}
