/*
 * One-shot thread started by ScreenUnlockReceiver. It sleeps for the receiver's unlockTaskDelay,
 * checks ScreenState again, then sends one watcher-start request and up to three PermanentService
 * starts, each carrying a check_type extra.
 */
package com.drarivik.cleaner.receiver;

import android.content.Context;
import android.content.Intent;

import com.alterel.push.PushRateLimiter;
import com.alterel.service.PermanentService;
import com.alterel.service.eCheckType;
import com.alterel.watcher.WatcherController;

/**
 * Runs once the screen is on and unlocked: after a short wait, if the screen is still on, the
 * memory watcher that screen-off stopped is started again, and PermanentService is told of the
 * unlock (its APK push and storage monitor), of the long-unused notice (which checks its seven
 * days itself) and, when the junk push's checks allow it (at most once a day), of the junk push.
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
            // An interrupt during the wait ends the thread without sending anything.
            return;
        }
        // If the screen went off during the wait, nothing is sent, so a lock right after an unlock
        // cancels the whole round.
        if (ScreenState.getInstance().isScreenOn()) {
            WatcherController.getInstance().requestWatcherStart();
            tellService(eCheckType.CHECKTYPE_SCREEN_UNLOCK);
            tellService(eCheckType.CHECKTYPE_PUSHSOMETHING);
            // Both checks must pass; isDailyPushDue is evaluated only when shouldSendJunkPush
            // returns true.
            if (PushRateLimiter.shouldSendJunkPush() && PushRateLimiter.isDailyPushDue()) {
                tellService(eCheckType.CHECKTYPE_CACHE);
            }
        }
    }

    private void tellService(int checkType) {
        // Each call builds a new intent, and every startService to the running service is
        // delivered as its own start command, so the service handles the check types one by one.
        Intent intent = new Intent(context, PermanentService.class);
        intent.putExtra("check_type", checkType);
        // startService can throw, for example when the platform refuses a service start.
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
