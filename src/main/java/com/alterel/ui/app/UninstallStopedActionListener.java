/*
 * Callbacks that the stopped-app list adapter invokes on its listener.
 */
package com.alterel.ui.app;

/**
 * Callbacks from the stopped-app list: delete, app click and row position click.
 */
public interface UninstallStopedActionListener
{
    public abstract void onAppDeleted(FreezeAppInfo freezeAppInfo);

    public abstract void onAppClicked(FreezeAppInfo freezeAppInfo);

    /**
     * Takes a list index, not an app.
     */
    public abstract void onPositionClicked(int i);
}
