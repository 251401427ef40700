/*
 * Reacts to screen-off monitor events by recording the off state and time and asking the watcher
 * to stop. In the service process it also arms two delayed jobs. One is posted to the main looper
 * as CleanTimerRunnable when screen-off cleaning is enabled and no call is active, and it cleans
 * processes after 30 seconds. The other checks after 30 seconds whether to signal the main
 * process. Both jobs recheck ScreenState, so turning the screen on within that window stops them
 * acting.
 */
package com.drarivik.cleaner.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.prefs.AppSettings;
import com.alterel.watcher.WatcherController;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 处理关屏事件
 */
public class ScreenOffHandler implements MonitorListener {
    private Handler handler = null;

    private static ScreenOffHandler instance = null;
    public static ScreenOffHandler getInstance(){
        if (instance == null){
            instance = new ScreenOffHandler();
        }

        return instance;
    }

    /**
     * Shared with CleanTimerRunnable, which cancels and replaces it, so repeated screen-offs keep
     * only one cleanup pending.
     */
    Timer timer = null;
    /**
     * One runnable instance is reused for every post.
     */
    Runnable refreshTask = new CleanTimerRunnable(this);

    private void onScreenOff(Context context, Intent intent) {
        if (intent == null)
            return;

        String action = intent.getAction();

        if (TextUtils.isEmpty(action))
            return;

        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            ScreenState.getInstance().setState(ScreenState.STATE_OFF);
            ScreenState.getInstance().setScreenOffTime(
                    System.currentTimeMillis());

            WatcherController.getInstance().requestWatcherStop();

            CommonUtils.onScreenOff(context, 10);

            // 只在服务进程中执行
            if (ProcessRole.isServiceProcess()) {
                postRefresh(context);

                scheduleCheck(context);
            }
        }
    }

    /**
     * 30秒之后，若屏幕仍未亮起，则通知主进程
     * */
    private void scheduleCheck(Context context) {
        // Unlike the cleanup timer, each screen-off gets its own timer here, so checks from
        // repeated screen-offs do not cancel one another.
        Timer timer = new Timer();
        TimerTask task = new MainProcessCheckTask(this, context);
        timer.schedule(task, 30000);
    }

    /**
     * 开启了关屏清理且不在通话中时，在主线程安排延迟清理
     * */
    private void postRefresh(Context context) {
        boolean postScreenOffClean = AppSettings.getInstance(context).isScreenOffCleanEnabled();

        if (!postScreenOffClean || CallStateMonitor.getInstance().isInCall()) {
            return;
        }

        Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
        if (handler == null) {
            // Created lazily on the main looper so CleanTimerRunnable runs on the main thread.
            handler = new Handler(ctx.getMainLooper());
        }

        handler.post(refreshTask);
    }

    @Override
    public int onMonitorEvent(int messageType, Object ctx, Object content) {
        if (MonitorManager.TYPE_SCREEN_OFF == messageType) {
            onScreenOff((Context) ctx, (Intent) content);
        }

        // Returns 1 for every event type.
        return 1;
    }
}
