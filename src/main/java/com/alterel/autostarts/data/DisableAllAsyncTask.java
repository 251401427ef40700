/*
 * Carries a batch, listener and pause controller to the thread started by
 * AutoStartManager.disableAllAsync, where it runs disableAll; the raw collection must hold
 * AutostartItem objects.
 */
package com.alterel.autostarts.data;

import java.util.Collection;

final class DisableAllAsyncTask implements Runnable {

    final Collection components;
    final AutostartListener listener;
    final PauseController pauseController;

    DisableAllAsyncTask(Collection components, AutostartListener listener, PauseController pauseController) {
        this.components = components;
        this.listener = listener;
        this.pauseController = pauseController;
    }

    @Override
    public void run() {
        AutoStartManager.disableAll(components, listener, pauseController);
    }
}
