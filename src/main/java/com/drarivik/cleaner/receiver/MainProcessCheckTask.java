/*
 * Timer task that asks MainProcessReceiver to signal the main process, but only if ScreenState
 * still reports the screen neither on nor unlocked.
 */
package com.drarivik.cleaner.receiver;

import android.content.Context;

import java.util.TimerTask;

/**
 * 关屏30秒后检查屏幕状态，屏幕未亮时通知主进程
 * @see ScreenOffHandler
 */
class MainProcessCheckTask extends TimerTask {
    final ScreenOffHandler handler;
    final Context context;

    MainProcessCheckTask(ScreenOffHandler handler, Context context) {
        super();
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        if (! ScreenState.getInstance().isScreenOn()) {
            MainProcessReceiver.notifyMainProcess(context);
        }

    }
}
