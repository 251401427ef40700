/*
 * Timer task that, on the Timer's thread, notifies the main process through MainProcessReceiver
 * using the activity's application context rather than the activity itself.
 */
package com.alterel.processcleaner;

import com.drarivik.cleaner.receiver.MainProcessReceiver;

import java.util.TimerTask;

class ReceiverTimerTask extends TimerTask {

    final OneTapCleanerActivity activity;

    ReceiverTimerTask(OneTapCleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainProcessReceiver.notifyMainProcess(
                activity.getApplicationContext());
    }
}
