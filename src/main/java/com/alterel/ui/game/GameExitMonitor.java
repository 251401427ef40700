/*
 * Tracks one game session in the service process, from launch to exit, and decides whether to show
 * an exit-game problem prompt. onGameStart records free memory, CPU temperature and the frequently
 * auto-started apps, and starts CPU sampling for games that are valid and boostable. onGameEnd
 * discards exits that do not match the started game or that come 20 seconds or less after it. It
 * then reports apps auto-started during play and hands off either to ProcessCpuInGameWatcher or to
 * a direct prompt. HighCpuAppsHandler and AutoStartScanHandler write back into this object's
 * fields, and reset clears the session.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.core.FreqStartApp;
import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.common.CommonUtils;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.alterel.synipc.IAutostartService;
import com.alterel.synipc.IpcServiceManager;
import com.alterel.ui.game.scaner.ScanObserver;
import com.alterel.ui.process.AbnormalCpuHelper;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 游戏退出监听与处理初始策略器
 */
public class GameExitMonitor {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static GameExitMonitor instance = null;
    Context context = null;
    // 设备总内存
    long totalMemory = ProcessMemoryUtils.getTotalMemory();
    // 启动游戏时的剩余内存百分比
    int startMemPercent = 0;
    // 启动游戏时的剩余内存大小 kb
    long startMemory = 0;
    // 退出游戏时的剩余内存百分比
    int endMemPercent = 0;
    // 退出游戏时的剩余内存
    long endMemory = 0;
    /**
     * Set from onGameStart's autoStart flag. HighCpuAppsHandler runs scene selection only when it
     * is true, and showExitProblem acts only when it is false.
     */
    boolean isAutoStart = false;
    private IAutostartService autostartService;
    /**
     * Frequent-start app lists fetched at game start and at game end. reportExitStats compares the
     * two to count auto starts during play.
     */
    List startAutoStartApps;
    List endAutoStartApps;
    TaskModel currentGame = null;
    /**
     * Checked state of the task at game start. onGameEnd ignores an exit whose checked state
     * differs.
     */
    boolean gameRunning = false;
    // 剩余内存百分比的阀值
    int memLowThreshold = 15;
    // 是否显示CPU安全提示
    boolean tempPromptEnabled = true;
    // 启动游戏时间戳
    private long gameStartTime = 0;
    /**
     * Time of the latest onGameEnd call. It is used with gameStartTime both for the minimum
     * session length and for the reported play seconds.
     */
    private long lastEventTime = 0;
    /**
     * CPU temperatures taken at start and, in HighCpuAppsHandler, at exit. They are carried in the
     * model's cpuUsage and memUsage fields.
     */
    float startCpuTemp = 0;
    float endCpuTemp = 0;
    /**
     * Receives the high-CPU app list from ProcessCpuInGameWatcher and is registered as its
     * listener in onGameStart.
     */
    AppListListener problemListener = new HighCpuAppsHandler(this);
    /**
     * Auto-start scan results stored by AutoStartScanHandler. Each stays null until a scan
     * delivers that list.
     */
    List forbidList = null;
    List repairList = null;
    List runningRepairList = null;
    List freqRepairList = null;

    ScanObserver scanCallback = new AutoStartScanHandler(this);

    /**
     * Throws SecurityException when called outside the service process, so every caller must run
     * there.
     */
    public static GameExitMonitor getInstance() {
        if (!ProcessRole.isServiceProcess()) {
            throw new SecurityException(" ONLY available in Service Process");
        }
        if (instance == null) {
            instance = new GameExitMonitor();
        }
        return instance;
    }

    private GameExitMonitor() {
        context = MoSecurityApplication.getInstance();
        // Both cloud settings are read only once, when the instance is created.
        memLowThreshold = CloudConfigReader.getInt(
                "switch",
                "mem_low_in_game", 15);
        tempPromptEnabled = CloudConfigReader.getBoolean(
                "switch",
                "exit_game_cpu_temp_abnormal_prompt", true);
    }

    final int getMemoryPercent() {
        // Falls back to a fresh reading if the cached total is not positive. Example: 600000
        // available out of 3000000 total gives 0.2, which becomes 20 percent. The float division
        // before multiplying keeps the fraction from truncating to 0.
        long total = totalMemory > 0 ? totalMemory : ProcessMemoryUtils.getTotalMemory();
        return (int) (((float) ProcessMemoryUtils.getAvailableMemory() / total) * 100);
    }

    /**
     * Looks the service up until it is found. A lookup that returns null or another interface
     * leaves the field null, and the next call retries.
     */
    private IAutostartService getAutostartService() {
        if (autostartService == null) {
            IInterface service = IpcServiceManager.getInstance()
                    .getService(IpcServiceManager.autostartServiceName);
            if (service instanceof IAutostartService) {
                autostartService = (IAutostartService) service;
            }
        }
        return autostartService;
    }

    private void loadStartApps() {
        getAutostartService();
        if (autostartService != null) {
            try {
                // A RemoteException is only printed and leaves the list unchanged. After reset
                // that means null, which reportExitStats treats as no data.
                startAutoStartApps = autostartService.getFreqStartApps();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadEndApps() {
        getAutostartService();
        if (autostartService != null) {
            try {
                endAutoStartApps = autostartService.getFreqStartApps();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips reporting when either snapshot is null or empty. For each end-of-game app other than
     * the current game, an app whose count grew from 3 to 5 adds one package and two starts. An
     * app absent from the start list adds one package and its whole count. Apps whose count did
     * not grow add nothing.
     */
    private void reportExitStats(TaskModel task) {
        if (null != startAutoStartApps && !startAutoStartApps.isEmpty()
                && null != endAutoStartApps && !endAutoStartApps.isEmpty()) {
            short totalPackages = 0;
            // Play time in whole seconds, truncated, from game start to this exit event.
            int seconds = (int) ((lastEventTime - gameStartTime) / 1000);
            short totalStartTimes = 0;
            FreqStartApp start, end;
            for (Iterator iterator = endAutoStartApps.iterator(); iterator
                    .hasNext(); ) {
                start = null;
                end = (FreqStartApp) iterator.next();
                // The game's label is compared with package names, because the label also serves
                // as the package name in the models built here.
                if (!end.pkgName.equals(currentGame.getLabel())) {
                    for (Iterator iterator2 = startAutoStartApps.iterator(); iterator2
                            .hasNext(); ) {
                        FreqStartApp autostart = (FreqStartApp) iterator2
                                .next();
                        if (end.pkgName.equals(autostart.pkgName)) {
                            start = autostart;
                            break;
                        }
                    }
                    if (null != start) {
                        if (end.totalCount > start.totalCount) {
                            totalPackages++;
                            // The sum is cast back to short, so totals above 32767 wrap to
                            // negative values.
                            totalStartTimes = (short) (totalStartTimes
                                    + end.totalCount - start.totalCount);
                        }
                    } else {
                        totalPackages++;
                        totalStartTimes = (short) (totalStartTimes + end.totalCount);
                    }
                }
            }
            GameReport.reportAutoStartDuringGame(seconds, currentGame.getLabel(), totalPackages,
                    totalStartTimes);
        }
    }

    /**
     * Clears only the session identity and the app snapshots. Memory and temperature fields keep
     * their values, and the next onGameStart overwrites most of them.
     */
    final void reset() {
        currentGame = null;
        gameRunning = false;
        startAutoStartApps = null;
        endAutoStartApps = null;
    }

    /**
     * 监听游戏的启动
     */
    public void onGameStart(boolean autoStart, TaskModel task) {
        // The snapshot and memory readings are taken even when task is null. Only the session
        // bookkeeping below needs a task.
        loadStartApps();
        startMemory = ProcessMemoryUtils.getAvailableMemory();
        startMemPercent = getMemoryPercent();
        // 初始化游戏剩余内存为0
        endMemPercent = 0;
        endMemory = 0;
        isAutoStart = autoStart;
        currentGame = task;
        float[] temp = AbnormalCpuHelper.getCpuTemperatures();
        // Only the first reading is used, and only if at least two values came back. Otherwise
        // startCpuTemp keeps its previous value.
        if (null != temp && temp.length >= 2) {
            startCpuTemp = temp[0];
        }
        if (null != task) {
            gameRunning = task.isChecked();
            // 启动游戏时间戳
            gameStartTime = System.currentTimeMillis();
            // Play-session counting, the recent-game update and CPU sampling all need the game to
            // be both valid and boostable.
            boolean hasPermission = GameBoxManager.isValidGame(task);
            boolean inPlayList = GameBoxManager.isBoostable(task);
            if (hasPermission && inPlayList) {
                GameBoxManager.getInstance().recordPlaySession();
                GameBoxManager.getInstance().updateRecentGame(task);
            }
            if (isAutoStart) {
                GameReport.recordGameLaunch(task.getLabel());
            }
            // The listener is set for every non-null task, so the handler is in place when
            // onGameEnd later reaches onGameStateChanged.
            ProcessCpuInGameWatcher.getInstance().setListener(problemListener);
            // 主动扫描GameBox状态下的游戏高CPU进程
            if (hasPermission && inPlayList) {
                ProcessCpuInGameWatcher.getInstance().startSampling();
            }
        }
    }

    public void onGameEnd(TaskModel task) {

        // Recorded before the checks so that the play time used by reportExitStats ends at this
        // event.
        lastEventTime = System.currentTimeMillis();
        // The exit is ignored and all session state cleared in any of these cases: no game was
        // started, the task differs from the started game by label or checked state, the session
        // lasted 20000 ms (10 * 2000) or less, or no start time was recorded.
        if (null == currentGame
                || null == task
                || !currentGame.getLabel().equals(task.getLabel())
                || gameRunning != task.isChecked()
                || lastEventTime - gameStartTime <= 10 * 2000
                || 0 == gameStartTime) {
            // 未进入游戏
            startMemPercent = 0;
            startMemory = 0;
            endMemPercent = 0;
            endMemory = 0;
            isAutoStart = false;
            reset();
            return;
        }
        loadEndApps();
        reportExitStats(task);

        // Nothing further happens when isMguardInstalled returns true or the game is not valid.
        if (!GameBoxManager.isMguardInstalled()) {
            if (GameBoxManager.isValidGame(task)) {
                AppSettings.getInstance(context).setLastGameExitTime(System.currentTimeMillis());
                // State 1 prompts at once with the plain exit dialog. Any other state goes through
                // the CPU watcher, whose listener builds the full problem model and calls reset
                // itself.
                if (task.getState() != 1) {
                    ProcessCpuInGameWatcher.getInstance().onGameStateChanged(task.getLabel());
                } else {
                    showExitProblem(task);
                    reset();
                }

            }
        }
    }

    private void showExitProblem(TaskModel task) {
        // Only non-auto-start sessions whose task is checked get this dialog, which is type 1 with
        // just the package name and pid.
        if (!isAutoStart && task.isChecked()) {
            ExitGameProblemModel model = new ExitGameProblemModel();
            model.setPackageName(task.getLabel());
            model.setPid(task.getPriority());
            launchExitActivity(context, 1, isAutoStart, model);
        }
    }

    /**
     * Merges the forbid, repair and running-repair package names into one set, dropping
     * duplicates. The result is empty, not null, when no list has entries.
     */
    final Set getAbnormalPackages() {
        Set packages = new HashSet();
        if (null != forbidList && !forbidList.isEmpty()) {
            packages.addAll(toPackageNames(forbidList));
        }
        if (null != repairList && !repairList.isEmpty()) {
            packages.addAll(toPackageNames(repairList));
        }
        if (null != runningRepairList && !runningRepairList.isEmpty()) {
            packages.addAll(toPackageNames(runningRepairList));
        }
        return packages;
    }

    /**
     * Returns null rather than an empty list when there is nothing to repair.
     */
    final List getFreqRepairPackages() {
        if (null != freqRepairList && !freqRepairList.isEmpty())
            return toPackageNames(freqRepairList);
        else
            return null;
    }

    /**
     * The loop's update clause adds each item's packageName after the body casts it, so every
     * element must be an AutostartItem.
     */
    private List toPackageNames(List items) {
        if (null != items && !items.isEmpty()) {
            List names = new ArrayList();
            AutostartItem autostartItem;
            for (Iterator i = items.iterator(); i.hasNext(); names.add(autostartItem.packageName)) {
                autostartItem = (AutostartItem) i.next();
            }
            return names;
        } else {
            return null;
        }
    }

    final void promptDelayed(Context context, boolean running,
            String packageName) {
        if (null != context && !TextUtils.isEmpty(packageName)) {
            // Runs ProblemPromptTask on the background thread after 2000 ms. Nothing is posted for
            // a null context or an empty package name.
            BackgroundThread.getHandler().postDelayed(new ProblemPromptTask(this, packageName, running, context), 2000);
        }
    }

    /**
     * 保存问题类型与时间戳
     */
    public void saveProblemRecord(int dialogType, long time) {
        // Stored as the type and time joined by an underscore: dialog type 3 at time 5000 gives
        // 3_5000.
        final String history = dialogType + "_" + time;
        AppSettings.getInstance(context).setExitGameProblemRecord(history);
    }

    /**
     * 启动提示框
     */
    final void launchExitActivity(Context context, int dialogType,
                                  boolean fromAutoStart, ExitGameProblemModel model) {
        // Nothing is launched if the Back key was pressed in the game box within the last two
        // seconds.
        if (null != context && !isInGameRecently()) {
            Intent intent = new Intent();
            intent.putExtra("game_box_exit_game", true);
            // Dialog types 2, 3, 4, 6 and 7 map to gamebox_open_from values 20, 21, 22, 24 and 26.
            // Any other type adds no such extra.
            if (dialogType == 2) {
                intent.putExtra("gamebox_open_from", 20);
            } else if (dialogType == 3) {
                intent.putExtra("gamebox_open_from", 21);
            } else if (dialogType == 4) {
                intent.putExtra("gamebox_open_from", 22);
            } else if (dialogType == 6) {
                intent.putExtra("gamebox_open_from", 24);
            } else if (dialogType == 7) {
                intent.putExtra("gamebox_open_from", 26);
            }
            intent.setClass(context, GameBoxActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("problem_type", dialogType);
            intent.putExtra("is_enter_game_from_launcher",
                    fromAutoStart);
            intent.putExtra("problem_model", model);
            // The class loader is set so the receiving side can unparcel the ExitGameProblemModel
            // extra.
            intent.setExtrasClassLoader(ExitGameProblemModel.class
                    .getClassLoader());
            CommonUtils.startActivity(context, intent);
        }
    }

    /**
     * 如果已经在游戏盒子界面按过一次BACK键
     * 则不需要再次弹窗
     */
    private boolean isInGameRecently() {
        // diff is negative when the last Back press lies in the past, and a value between -2000
        // and 0 means it happened less than two seconds ago. A Back time in the future, or two
        // seconds or more ago, returns false.
        long diff = GameTipHelper.getInstance().getPressBackKeyTime()
                - System.currentTimeMillis();
        if (diff < 0 && diff > -1 * 2000) {
            // 如果两次弹窗间隔太短
            return true;
        }
        return false;
    }
}
