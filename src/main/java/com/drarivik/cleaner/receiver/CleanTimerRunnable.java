/*
 * Restarts the screen-off cleanup countdown on the owner's shared timer. Any earlier timer is
 * cancelled, so only the latest screen-off leaves a ProcessCleanTask pending, and that task runs
 * 30 seconds later.
 */
package com.drarivik.cleaner.receiver;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 取消之前的计时器，30秒后执行进程清理
 *
 * @see ScreenOffHandler
 */
class CleanTimerRunnable implements Runnable {

    final ScreenOffHandler owner;

    CleanTimerRunnable(ScreenOffHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        int delay = 30 * 1000; // 延迟30秒
        if (owner.timer != null) {
            owner.timer.cancel();
            owner.timer = null;
        }
        owner.timer = new Timer();
        TimerTask task = new ProcessCleanTask(this);
        owner.timer.schedule(task, delay);

    }
}
