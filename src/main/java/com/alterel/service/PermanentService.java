/*
 * Long-running started service. On creation it schedules a set of delayed background jobs, starts
 * a worker HandlerThread and listens for screen and power broadcasts. Helper runnables and
 * callbacks in this package keep a reference to it and call back into its package-private members,
 * such as cleanStorageBackups, scheduleTimerTask, the watcher field and the memory monitor.
 * onStartCommand dispatches on the integer check_type extra, whose codes come from eCheckType.
 * onDestroy stops the listeners, thread, receiver, watcher and timers that creation started.
 */
package com.alterel.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alterel.autostarts.core.AutostartHelper;
import com.alterel.cloudconfig.CloudCfgIntentService;
import com.alterel.common.CommonUtils;
import com.alterel.common.ShortcutHelper;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.func.process.ProcessFilter;
import com.alterel.funcrecommend.FuncRecomManager;
import com.alterel.funcrecommend.StorageMonitor;
import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.alterel.kinfoc.KInfocClient;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.AppSettings;
import com.alterel.process.abnormaldetection.PhoneStateMonitor;
import com.alterel.push.PushScheduler;
import com.alterel.synipc.IpcServiceManager;
import com.alterel.sync.binder.BinderContainer;
import com.alterel.ui.game.GameTipHelper;
import com.alterel.ui.process.MemoryExceptionNotifier;
import com.alterel.util.CleanFileUtils;
import com.alterel.watcher.AppLaunchMonitor;
import com.alterel.watcher.BackgroundThread;
import com.alterel.watcher.ProcessMemoryWatcherManager;
import com.conflit.check.CmDumpConfig;
import com.drarivik.cleaner.receiver.AlarmReceiver;
import com.drarivik.cleaner.receiver.CallStateMonitor;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.SecurityAppHelper;
import com.ixvatra.security.main.FirstAccessNetDialogActivity;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.EmptyUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class PermanentService extends Service {
    /**
     * Also used as the name of the worker HandlerThread.
     */
    public final static String serviceName = PermanentService.class.getSimpleName();
    /**
     * Started in onCreate and quit in onDestroy; its looper backs workerHandler.
     */
    private HandlerThread workerThread;
    Handler workerHandler;
    /**
     * Registered by registerPostponeListener; a positive postpone value reschedules the timer
     * task.
     */
    private final PostponeListener postponeListener = new PostponeListener(this);
    /**
     * At most one Timer and one pending task exist at a time: scheduleTimerTask replaces both, and
     * cancelTimers nulls them.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    private ActivityManager activityManager = null;
    String packageName = "";
    private ProcessMemoryMonitor memoryMonitor;
    ProcessFilter processTracker = null;
    private Process process = null;
    /**
     * Stays null until WatcherStartRunnable fills it about 45 seconds after start, which is why
     * onDestroy checks it first.
     */
    ProcessMemoryWatcherManager watcher = null;
    String lastAction = "";
    boolean hasPendingCheck = false;
    boolean enabled = true;

    Runnable pendingRunnable = new KillProcessRunnable(this);
    /**
     * Kept as one instance so a CHECKTYPE_STOP_SCAN_GAMES command can remove this exact posting
     * from the background handler before its two-minute delay ends.
     */
    private final Runnable gameCheckRunnable = new GameCheckRunnable(this);

    private final BinderContainer binderContainer = new BinderContainer();

    /**
     * Registered in onCreate for screen on/off and power connect/disconnect broadcasts, and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver screenReceiver = new ScreenPowerReceiver(this);

    /**
     * Fetched from the application on first use and cached; synchronized so that concurrent first
     * calls store a single instance.
     */
    final synchronized ActivityManager getActivityManager() {
        if (activityManager == null) {
            activityManager = (ActivityManager) MoSecurityApplication.getInstance().getSystemService(
                    Context.ACTIVITY_SERVICE);
        }
        return activityManager;
    }

    /**
     * Resets the root manager only when three conditions hold: root is supported, it is not yet
     * connected, and the int stored under that key (default 2) equals 1.
     */
    private void runDeferredCheck() {
        if (RootManager.getInstance().isSupported() && !RootManager.getInstance().isConnected()) {
            if (AppSettings
                    .getInstance(getApplicationContext())
                    .getInt("rtmtdp", 2) == 1) {
                RootManager.getInstance().reset();
            }
        }
    }

    /**
     * Schedules staggered start-up jobs: initial tasks after minDelay, a service refresh at 1 s,
     * junk cleanup at 30 s, the memory watcher at 45 s, auto-start init at 60 s and, when needed,
     * a game scan at 2 min. Auto-start receivers register at once.
     */
    void startBackgroundTasks() {
        // Worked values: 0 normally and 60000 ms with delayed start. Whenever network access is
        // not yet allowed, the value becomes 300000 ms, overriding either.
        long minDelay = (AppSettings.getInstance(this).isDelayedStart()) ? (60 * 1000) : 0;
        if (!FirstAccessNetDialogActivity.isNetAccessAllowed(this)) {
            minDelay = 5 * 60 * 1000;
        }

        // This Handler binds to the calling thread's looper; onCreate calls this method on the
        // main thread, and a thread without a looper would throw here.
        Handler handler = new Handler();
        handler.postDelayed(new InitTasksRunnable(this), minDelay);

        runDeferredCheck();

        AppLaunchMonitor.getInstance(getApplicationContext()).addLaunchListener(
                new AppLaunchNotifier(this));
        AppLaunchMonitor.getInstance(getApplicationContext()).start();
        if (!AppSettings.getInstance(this).isLabelCacheDisabled()) {
            LabelNameCache.getInstance().load();
        }
        FuncRecomManager.init();

        BackgroundThread.getHandler().postDelayed(new ServiceRefreshRunnable(this), 1000);

        CloudCfgIntentService.scheduleUpdate();
        AlarmReceiver.scheduleAlarm();
        // Junk cleanup is posted only on API 8 and above, and on the application's handler rather
        // than the background thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            MoSecurityApplication.getInstance().getHandler().postDelayed(new JunkCleanRunnable(this), 30000);
        }
        BackgroundThread.getHandler().postDelayed(new WatcherStartRunnable(this), 45000);
        IpcServiceManager.getInstance().startAll();
        BaseStatsReporter.report = CommonUtils.getReportFlag(MoSecurityApplication.getInstance());
        // GameCheckCallback writes the stored version after a finished scan, so a scan is queued
        // only when that stored value and the current version code differ.
        if (SecurityAppHelper.getVersionCode(getApplicationContext()) != AppSettings.getInstance(this).getGameScanVersion()) {
            BackgroundThread.getHandler().postDelayed(gameCheckRunnable, 2 * 60 * 1000);
        }

        if (AutostartHelper.isSupported()) {
            BackgroundThread.getHandler().post(new AutoStartRefreshRunnable(this));
            BackgroundThread.getHandler().postDelayed(new AutoStartInitRunnable(this), 60 * 1000);
        }
    }

    final void runIconRepairIfDue() {
        if (AppSettings.getInstance(this).isIconFixEnabled()) {
            fixDesktopIcon();
        }
    }

    /**
     * Due when more than one hour lies between now and the stored time in either direction, so a
     * clock set back still triggers it; e.g. a stored 0 is due, while a time stored 30 minutes ago
     * is not.
     */
    private boolean isIconFixDue() {
        long time = AppSettings.getInstance(this).getLong("time_to_fix_icon", 0L);
        long delta = Math.abs(System.currentTimeMillis() - time);
        return delta > DateUtils.HOUR_IN_MILLIS;
    }

    private void recordIconFixTime() {
        AppSettings.getInstance(this).setLong("time_to_fix_icon", System.currentTimeMillis());
    }

    /**
     * The shortcut and launcher fixes run at most once an hour, and the time is saved only after
     * they run; the shortcut refresh runs on every call.
     */
    private void fixDesktopIcon() {
        if (isIconFixDue()) {
            CommonUtils.fixShortcutIcon();
            CommonUtils.fixLauncherIcon();
            recordIconFixTime();
        }
        ShortcutHelper.getInstance().refresh();
    }

    /**
     * For each directory name under the external storage root, deletes every entry except a
     * non-empty backup directory and a recycle directory, and removes an empty backup directory.
     * It then tries to delete the directory itself when no non-empty backup was found.
     */
    final void cleanStorageBackups() {
        String sdDir = Environment.getExternalStorageDirectory().getPath();
        String[] dirs = new String[] {
            CmDumpConfig.getDumpDirName()
        };

        String dataDir = SecurityAppHelper.getDataDirPath();
        // With an empty data directory path nothing is cleaned; a listed directory whose absolute
        // path equals the data directory is skipped.
        if (!TextUtils.isEmpty(dataDir)) {
            for (String path : dirs) {
                File comDir = new File(new File(sdDir), path);
                if (dataDir.equals(comDir.getAbsolutePath())) {
                    continue;
                }
                if (!comDir.exists()) {
                    continue;
                }
                File[] children = CleanFileUtils.listFiles(comDir.getPath());
                boolean hasBackup = false;
                // Worked case: children backup (with files), log.txt and recycle delete only
                // log.txt and keep the directory. Children backup (empty) and tmp are both
                // deleted, and deleting the directory is then attempted.
                if (children != null && children.length > 0) {
                    for (File child : children) {
                        if (!child.isDirectory() || !child.getName().equals("backup")) {
                            if (child.isDirectory() && child.getName().equals("recycle")) {
                                continue;
                            }
                            CommonUtils.deleteFile(child, null);
                            continue;
                        }

                        File[] backup = CleanFileUtils.listFiles(child.getPath());
                        if (backup == null || backup.length == 0) {
                            child.delete();
                            continue;
                        }
                        hasBackup = true;
                    }
                }
                if (!hasBackup) {
                    // File.delete removes only an empty directory, so a kept recycle directory or
                    // a failed child delete leaves this directory in place.
                    comDir.delete();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.startBackgroundTasks();
        workerThread = new HandlerThread(PermanentService.serviceName);
        workerThread.start();
        // workerCallback is declared further down but is already assigned here, because field
        // initializers run before onCreate.
        workerHandler = new Handler(workerThread.getLooper(), workerCallback);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        registerReceiver(screenReceiver, intentFilter);
        PhoneStateMonitor.startListening();

        BackgroundThread.getInstance();
        BackgroundThread.postTask(new ServiceActionRunnable(this));

    }

    private final Handler.Callback workerCallback = new BgScanHandlerCallback(this);

    @Override
    public void onDestroy() {
        // Listeners, the worker thread, the receiver, the watcher, the launch monitor, the timers
        // and the call-state monitor are all stopped before the reporter client is released and
        // the superclass finishes.
        PhoneStateMonitor.stopListening();
        if (workerThread != null) {
            workerThread.quit();
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        if (watcher != null) {
            watcher.stopWatching();
            watcher = null;
        }
        if (AutostartHelper.isSupported()) {
            // Auto-start unregistration is posted to the background thread, the same thread the
            // receivers were registered on.
            BackgroundThread.getHandler().post(new AutoStartUnregisterRunnable(this));
        }
        AppLaunchMonitor.getInstance(getApplicationContext()).stop();
        cancelTimers();
        CallStateMonitor.getInstance().stop();
        if (CmDumpConfig.isEnabled() && process != null) {
            process.destroy();
            process = null;
        }
        KInfocClient.release();
        super.onDestroy();
    }

    /**
     * Every path returns START_STICKY, so the system recreates the service after it is killed; a
     * null intent, as on such a restart, skips all dispatch.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                // Plain start intents, such as the one from startPermanentService, carry no
                // check_type and return here; an exception while reading the extras is treated the
                // same way.
                if (!intent.hasExtra("check_type")) {
                    return START_STICKY;
                }
            } catch (Exception ex) {
                return START_STICKY;
            }

            Bundle data = intent.getExtras();
            if (data != null) {
                // The call-state monitor starts for every typed command before dispatch. Codes
                // without a branch below, other than CHECKTYPE_UNKNOW (for example 2 or 100), go
                // to a new PushTaskThread; an extra that is not an int reads as 0 and takes that
                // path too.
                int type = data.getInt("check_type", 0);
                CallStateMonitor.getInstance().start(getApplicationContext());
                if (type == eCheckType.CHECKTYPE_SCREEN_UNLOCK) {
                    PushScheduler.schedulePushIfNeeded();
                    StorageMonitor.getInstance().checkAndStart();
                } else if (type == eCheckType.CHECKTYPE_STOP_DISK_CAPACITY_MONITOR) {
                    StorageMonitor.getInstance().stopTimer();
                } else if (type == eCheckType.CHECKTYPE_REMOVE_MEMORY_EXCEPTION_NOTIFY) {
                    String pkgName = data.getString("mem_exception_pkg_name");
                    if (!TextUtils.isEmpty(pkgName)) {
                        MemoryExceptionNotifier.getInstance().cancelNotification(pkgName);
                    }
                } else if (type == eCheckType.CHECKTYPE_STOP_SCAN_GAMES) {
                    // Removes the delayed game scan only if it has not yet run; a scan already
                    // started is not affected.
                    BackgroundThread.getHandler().removeCallbacks(gameCheckRunnable);
                } else if (type != eCheckType.CHECKTYPE_UNKNOW) {
                    PushTaskThread runner = new PushTaskThread(this, type);
                    runner.start();
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binderContainer;
    }

    /**
     * purge drops cancelled tasks and cancel ends the Timer thread; both references are then
     * nulled so the next schedule starts fresh.
     */
    private void cancelTimers() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Replaces any pending timer with a new Timer that runs one PeriodicTaskTimerTask once, after
     * the given number of milliseconds. A negative delay makes schedule throw; the exception is
     * printed and the new timer stays idle.
     */
    void scheduleTimerTask(long delay) {
        cancelTimers();
        timer = new Timer();
        timerTask = new PeriodicTaskTimerTask(this);
        try {
            timer.schedule(timerTask, delay);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * 触发服务启动
     * 
     * @param context
     */
    public static void startPermanentService(Context context) {
        // If the service is already running, this only delivers an onStartCommand without
        // check_type, which returns at once.
        final Intent intent = new Intent(context, PermanentService.class);
        context.startService(intent);
    }

    final void registerPostponeListener() {
        // The reporter receives this service and the postpone listener, whose positive values
        // reschedule the timer task.
        KInfocReporter.getInstance().registerPostponeCallback(this, this.postponeListener);
    }

    /**
     * Stops only the most recently created monitor; stopping it also stores the game tip time.
     */
    final void cancelMemoryMonitor() {
        if (memoryMonitor != null)
            memoryMonitor.stop();
    }

    /**
     * True only when there are tip games, memory reports are enabled and the game tip setting is
     * on.
     */
    private boolean isGameTipEnabled() {
        return !EmptyUtils.isEmpty(GameTipHelper.getInstance().getTipGames()) && GameTipHelper.isMemReportEnabled()
                && AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameTipEnabled();
    }

    /**
     * When tips are disabled nothing starts and the memoryMonitor field keeps its previous value;
     * otherwise the new monitor posts its first read at once.
     */
    void startMemoryMonitor(String procName) {
        if (isGameTipEnabled()) {
            memoryMonitor = new ProcessMemoryMonitor(this, procName);
            memoryMonitor.start();
        }
    }

    /**
     * Called from ProcessMemoryMonitor.stop, so the helper keeps the time the last memory sampling
     * ended.
     */
    final void recordGameTipTime() {
        GameTipHelper.getInstance().setLastMemoryReportTime(System.currentTimeMillis());
    }
}
