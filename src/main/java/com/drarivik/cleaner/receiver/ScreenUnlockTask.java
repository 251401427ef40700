package com.drarivik.cleaner.receiver;

import android.content.Context;

import com.alterel.watcher.WatcherController;

/**
 * Runs once the screen is on and unlocked: after a short wait, if the screen is still on, the
 * memory watcher that screen-off stopped is started again.
 */
class ScreenUnlockTask extends Thread {
    final ScreenUnlockReceiver receiver;
    final Context context;

    ScreenUnlockTask(ScreenUnlockReceiver receiver, Context context) {
        super();
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(ScreenUnlockReceiver.unlockTaskDelay);
        } catch (InterruptedException e) {
            return;
        }
        if (ScreenState.getInstance().isScreenOn()) {
            WatcherController.getInstance().requestWatcherStart();
        }
    }
}
