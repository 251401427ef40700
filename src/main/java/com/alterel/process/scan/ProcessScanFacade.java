/*
 * Scans running processes, sorts each by package and white-list state into a main map and a recent
 * map, and enriches the models with service, memory and scan-item data. Results go both to a
 * ScanResultListener and to the base task's message callback. startScan works through scanner
 * listeners, optionally after a quick pre-scan, while scan reads the scanner's items right after
 * starting it. With caching enabled, ProcessListCache is checked first and each finished main list
 * is published to it. setConfig must come before either entry point, since both read config
 * without a null check.
 */
package com.alterel.process.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.alterel.dao.AppFlagUtils;
import com.alterel.func.process.ProcessFlags;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.func.process.ProcessModel;
import com.alterel.junkcleandata.JunkProgressReporter;
import com.alterel.scan2.ScanItem;
import com.alterel.scan2.ScanOptions;
import com.alterel.scan2.ScanProvider;
import com.alterel.process.ScannedProcess;
import com.alterel.process.scanner.ProcessScannerImpl;
import com.alterel.settings.WhiteListManager;
import com.alterel.scan3.BaseScanTask;
import com.alterel.scan3.CancelSignal;
import com.alterel.util.PackageUtils;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessScanFacade extends BaseScanTask {
    /**
     * Client listener; it may be null and each use is guarded. It is separate from super.callback,
     * the base task's message callback.
     */
    ScanResultListener callback = null;
    /**
     * Null until setConfig; startScan, isRescanRequired, classifyProcesses, processScanResult and
     * scan dereference it without a check.
     */
    ScanConfig config = null;
    /**
     * Rebuilt from config by setConfig; until then the default options are used.
     */
    private ScanOptions scanParams = new ScanOptions();
    private ActivityManager activityManager = null;
    /**
     * Fetched lazily once per processScanResult pass and reset at its end, so every model in a
     * pass is matched against the same snapshot.
     */
    private List<ActivityManager.RunningServiceInfo> runningServices = null;
    private ProcessListCache cache = ProcessListCache.getInstance();
    private Context context = null;
    private JunkProgressReporter progressReporter = null;
    /**
     * The latest full-scan scanner, which cancel stops; it stays null until runFullScan or scan
     * creates one.
     */
    private ScanProvider scanner;

    public void setCallback(ScanResultListener callback) {
        this.callback = callback;
    }

    public void setConfig(ScanConfig config) {
        // A null config is ignored, keeping the previous config and options.
        if (config != null) {
            this.config = config;
            this.scanParams = buildParams(config);
        }

    }

    public boolean isRescanRequired() {
        // True when caching is off, a cached scan is still running, or no list has been published
        // yet.
        return !this.config.cacheEnabled || this.cache.isPending() || this.cache.getProcessList() == null;
    }

    public void startScan(Context context) {
        if (this.config.cacheEnabled) {
            // Another scan is already filling the cache, so this call waits for that scan's
            // publish instead of starting a second scan.
            if (this.cache.isPending()) {
                this.cache.addListener(new ScanCacheListener(this));
                return;
            }
            List list = this.cache.getProcessList();
            if (list != null) {
                if (this.callback != null) {
                    // The caller receives a copy, so changes it makes leave the cached list
                    // intact; the copy is reported as stage 1 and followed by onFinished.
                    List msg = new ArrayList();
                    msg.addAll(list);
                    this.callback.onProcessesReady(msg, 1);
                    this.callback.onFinished();
                }
                return;
            }
            // Marks a scan in progress so that concurrent callers queue on the cache; the publish
            // in processScanResult clears the flag.
            this.cache.setPending(true);
        }
        // With service scanning on and filtering not skipped, a quick pre-scan runs first and
        // ScanStarter then launches the full scan; otherwise the full scan starts directly.
        if (this.config.scanServices && !this.config.skipFilter) {
            scanThen(context, new ScanStarter(this, context));
        } else {
            runFullScan(context);
        }
    }

    public void execute(Context context) {
        startScan(context);
    }

    void runFullScan(Context context) {
        this.scanner = new ProcessScannerImpl();
        this.scanner.startScan(context, this.scanParams);
        // Results arrive through ScanProgressAdapter, which calls processScanResult.
        this.scanner.setListener(new ScanProgressAdapter(this));
    }

    /**
     * Each main model gets service data and flags, has its tag cleared, and is reported on its
     * own; recent models get service data and flags but keep their tags. The recent list goes out
     * as stage 3 before the main list goes out as stage 1, followed by onFinished. The main list
     * is then published to the cache and the service snapshot is dropped.
     */
    void processScanResult(List<ScannedProcess> in) {
        if (super.callback != null) {
            // Message 5 carries the number of raw entries, which can exceed the number of models
            // that follow once entries are merged or dropped.
            super.callback.onMessage(5, in.size(), 0, null);
        }
        Context context = MoSecurityApplication.getInstance()
                .getApplicationContext();
        util.collection.AppInfoMap modelMap = new util.collection.AppInfoMap();
        util.collection.AppInfoMap recentModelMap = new util.collection.AppInfoMap();
        // Without includeHidden, classifyProcesses never fills the recent map, so no stage 3 list
        // is sent.
        boolean hasOther = this.shouldIncludeHidden();
        this.classifyProcesses(in, hasOther, modelMap, recentModelMap);
        ArrayList out = new ArrayList();
        Iterator iterator;
        ProcessModel model;
        if (modelMap != null && modelMap.size() > 0) {
            // For each model the listener gets onProcessFound, the base callback gets message 6
            // and then message 4 with the model, and the loop update adds the model to out only
            // after that.
            for (iterator = modelMap.values().iterator(); iterator.hasNext(); out.add(model)) {
                model = (ProcessModel) iterator.next();
                this.fillRunningServices(context, model);
                this.fillFlags(model);
                // fillFlags reads the raw entries stored in the tag, so the tag may only be
                // cleared after fillFlags has run.
                this.finishModel(model);
                if (this.callback != null) {
                    this.callback.onProcessFound(model);
                }
                if (super.callback != null) {
                    super.callback.onMessage(6, 0, 0, null);
                    super.callback.onMessage(4, 0, 0, model);
                }
            }
        }
        if (hasOther && recentModelMap.size() > 0) {
            ArrayList recentModels = new ArrayList();
            for (iterator = recentModelMap.values().iterator(); iterator.hasNext(); recentModels.add(model)) {
                model = (ProcessModel) iterator.next();
                this.fillRunningServices(context, model);
                this.fillFlags(model);
            }
            // The out list posted here is the same object later reported as stage 1 and published
            // to the cache, so the background task and the cache share it.
            if (this.config.mergeExtra) {
                this.postBackgroundResult(out, recentModels);
            }
            if (this.callback != null) {
                this.callback.onProcessesReady(recentModels, 3);
            }
        }
        if (this.callback != null) {
            this.callback.onProcessesReady(out, 1);
            this.callback.onFinished();
        }
        if (super.callback != null) {
            super.callback.onMessage(2, 0, 0, out);
            super.callback.onMessage(1, 0, 0, null);
        }
        // Publishing clears the pending flag and notifies every listener that queued while this
        // scan ran.
        if (this.config.cacheEnabled) {
            this.cache.publish(out);
        }
        // Dropping the snapshot makes the next pass query fresh running services.
        this.clearRunningServices();
    }

    /**
     * Returns null, not an empty list, for null or empty input. Entries whose first package starts
     * with com.alterel. are skipped.
     */
    List<ProcessModel> filterAndConvert(List<ScannedProcess> in) {
        ArrayList out = null;
        if (in != null && in.size() != 0) {
            out = new ArrayList();
            Iterator iterator = in.iterator();
            while (iterator.hasNext()) {
                ScannedProcess info = (ScannedProcess) iterator.next();
                if (info.pkgNames != null && info.pkgNames.size() > 0
                        && !((String) info.pkgNames.get(0)).startsWith("com.alterel.")) {
                    ProcessModel model = this.createModel(info);
                    if (model != null) {
                        out.add(model);
                    }
                }
            }
        }

        return out;
    }

    /**
     * The first item of each entry is its key, and one model is kept per key, merging repeat
     * entries. A listMode of 2 sends the model to the recent map only when includeRecent is
     * true. The task white list is enabled only while this runs.
     */
    private void classifyProcesses(List<ScannedProcess> infos, boolean includeRecent, util.collection.AppInfoMap modelMap,
            util.collection.AppInfoMap recentModelMap) {
        if (infos != null && infos.size() != 0) {
            WhiteListManager.clearTaskWhiteList();
            WhiteListManager.setTaskEnabled(true);
            Iterator iterator = infos.iterator();

            while (iterator.hasNext()) {
                ScannedProcess info = (ScannedProcess) iterator.next();
                if (info != null && info.pkgNames != null && info.pkgNames.size() > 0) {
                    String key = (String) info.pkgNames.get(0);
                    int flags = WhiteListManager.getTaskState(key);
                    // Entries with no high-byte flags are routed by listMode; flagged entries fall
                    // through to the 0x100 branch or the mixed branch below.
                    if (!AppFlagUtils.hasHighByteFlags(flags)) {
                        if (info.listMode == 2) {
                            // Example: a package first seen with listMode 0 and then with listMode
                            // 2 is taken out of the main map on the second entry, and the second
                            // entry is not merged into it; the model moves to the recent map only
                            // if includeRecent is set.
                            ProcessModel model = (ProcessModel) modelMap.remove(key);
                            if (model == null) {
                                model = (ProcessModel) recentModelMap.get(key);
                                if (model == null) {
                                    model = this.createModel(info);
                                } else {
                                    this.mergeInfo(info, model);
                                }
                            }
                            if (includeRecent) {
                                recentModelMap.put(key, model);
                            }
                        } else if (!this.config.skipFilter || info.listMode == 1) {
                            ProcessModel model = (ProcessModel) modelMap.get(key);
                            if (model == null) {
                                model = this.createModel(info);
                            } else {
                                this.mergeInfo(info, model);
                            }

                            // Only listMode 0 is pre-checked.
                            model.setChecked(info.listMode == 0);
                            model.setPriorityBoost(info.priorityBoost);
                            modelMap.put(key, model);
                        }
                    } else if (AppFlagUtils.hasFlag0x100(flags)) {
                        if (includeRecent) {
                            ProcessModel model = (ProcessModel) recentModelMap.get(key);
                            if (model == null) {
                                model = this.createModel(info);
                            } else {
                                this.mergeInfo(info, model);
                            }

                            if (model != null) {
                                recentModelMap.put(key, model);
                            }
                        }
                    } else {
                        ProcessModel model = (ProcessModel) modelMap.get(key);
                        if (model == null) {
                            model = this.createModel(info);
                        } else {
                            this.mergeInfo(info, model);
                        }

                        modelMap.put(key, model);
                        model.setPriorityBoost(info.priorityBoost);
                        // Checks run in this order: 0x200 unchecks the model, and when neither
                        // 0x800 nor 0x400 is set listMode decides. With either of those two set,
                        // skipFilter moves the model to the recent map, and otherwise the model is
                        // pre-checked.
                        if (AppFlagUtils.hasFlag0x200(flags)) {
                            model.setChecked(false);
                        } else if (!AppFlagUtils.hasFlag0x800(flags)
                                && !AppFlagUtils.hasFlag0x400(flags)) {
                            // Example: high-byte flags without 0x100, 0x200, 0x400 or 0x800,
                            // together with listMode 2, remove the model from the main map right
                            // after it was put there.
                            if (info.listMode == 2) {
                                modelMap.remove(key);
                                if (includeRecent) {
                                    recentModelMap.put(key, model);
                                }
                            } else {
                                model.setChecked(info.listMode == 0);
                                modelMap.put(key, model);
                            }
                        } else if (this.config.skipFilter) {
                            modelMap.remove(key);
                            if (includeRecent) {
                                recentModelMap.put(key, model);
                            }
                        } else {
                            model.setChecked(true);
                        }
                    }
                }
            }

            WhiteListManager.setTaskEnabled(false);
        }

    }

    private void finishModel(ProcessModel model) {
        if (model != null) {
            model.clearTag();
        }

    }

    /**
     * Counts this model's services in the snapshot and stores the count with setScore. setMemory
     * receives the lastActivityTime of the last matching service. Foreground services that are
     * exported and have no permission are added as components, and other foreground services set
     * the kill level to WITH_ROOT.
     */
    private void fillRunningServices(Context context, ProcessModel model) {
        List processes = this.getRunningServices();
        if (processes != null && model != null) {
            int count = 0;
            long time = 0L;
            Iterator iterator = processes.iterator();

            while (iterator.hasNext()) {
                android.app.ActivityManager.RunningServiceInfo process = (android.app.ActivityManager.RunningServiceInfo) iterator
                        .next();
                if (process.service.getPackageName().equals(model.getPackageName())) {
                    ++count;
                    time = process.lastActivityTime;
                    ServiceInfo info = null;

                    // A failed lookup leaves info null, which skips the foreground check for that
                    // service.
                    try {
                        info = context.getPackageManager()
                                .getServiceInfo(process.service, 0);
                    } catch (Exception ignored) {
                    }

                    if (process.foreground && info != null) {
                        if (info.exported && TextUtils.isEmpty(info.permission)) {
                            model.addComponent(process.service);
                        } else {
                            model.setKillLevel(ProcessModel.KILL_LEVEL.WITH_ROOT);
                        }
                    }
                }
            }

            // A model with no matching service gets score 0 and setMemory(0).
            model.setScore(count);
            model.setMemory(time);
        }

    }

    private List<ActivityManager.RunningServiceInfo> getRunningServices() {
        if (this.runningServices == null) {
            ActivityManager am = (ActivityManager) MoSecurityApplication
                    .getInstance().getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most 256 running services.
            this.runningServices = am.getRunningServices(256);
        }

        return this.runningServices;
    }

    private void clearRunningServices() {
        this.runningServices = null;
    }

    /**
     * Does nothing without a config. It applies scan-item names gathered from the model's tagged
     * entries, then stores the white-list task state through setUid.
     */
    private void fillFlags(ProcessModel model) {
        if (this.config != null) {
            int mergeFlags = 0;
            if (this.config.enableRootKill) {
                // Memory is summed over the model's pids only when root kill is enabled.
                long memorySize = ProcessMemoryUtils.sumMemory(
                        this.getActivityManager(), model.getPidList());
                model.setMemorySize(memorySize);
            }

            ArrayList scanItems = this.collectInfos(model);
            if (scanItems != null && scanItems.size() > 0) {
                Iterator iterator = scanItems.iterator();

                while (iterator.hasNext()) {
                    ScanItem item = (ScanItem) iterator.next();
                    if (!TextUtils.isEmpty(item.name)) {
                        // The first two checks exclude each other, but the checks after them apply
                        // independently, so one item can set several fields.
                        if (item.name.equals("Accout") && item.count == 0) {
                            model.setSelection(true, item.count);
                        } else if (item.name.equals("UnuesdSvc")
                                && item.count == 1) {
                            model.setSelected(true);
                        }

                        if (this.config.abnormalMemCheck
                                && item.name.equals("AbnormalMem")) {
                            model.setSystem(true);
                        }

                        if (this.config.cloudControl
                                && item.name.equals("CloudCtrl")) {
                            model.setCleaned(true);
                        }

                        if (!item.name.equals("DefNotClean")
                                && !item.name.equals("AdviceKeep")) {
                            if (item.name.equals("SocialProc")) {
                                model.setWeight(1);
                            }
                        } else {
                            mergeFlags = 1;
                        }
                    }
                }
            }

            // flag 4 is added for processes tagged DefNotClean or AdviceKeep
            int taskState = WhiteListManager.getTaskState(model
                    .getPackageName());
            // Example: a task state of 0x200 plus a DefNotClean item is stored as 0x204.
            if (mergeFlags != 0) {
                taskState |= 4;
            }

            model.setUid(taskState);
        }
    }

    /**
     * Cached after the first lookup and reused by later fillFlags calls.
     */
    private ActivityManager getActivityManager() {
        if (this.activityManager != null) {
            return this.activityManager;
        } else {
            this.activityManager = (ActivityManager) MoSecurityApplication
                    .getInstance().getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            return this.activityManager;
        }
    }

    /**
     * Adds the pid, priority and raw entry of a repeated sighting to an existing model.
     */
    private void mergeInfo(ScannedProcess process, ProcessModel model) {
        model.addPid(process.pid);
        model.addPriority(process.priority);
        this.attachInfo(model, process);
    }

    private boolean shouldIncludeHidden() {
        return this.config != null ? this.config.includeHidden : false;
    }

    /**
     * Unlike the fixed pre-scan options in scanThen, which use version 0 and mode 9, these options
     * use version 1 and take four values from config.
     */
    private ScanOptions buildParams(ScanConfig config) {
        ScanOptions ret = new ScanOptions();
        ret.version = 1;
        ret.notify = config.cloudControl;
        ret.autoClean = config.abnormalMemCheck;
        ret.verbose = ProcessFlags.hasFlag(config.source);
        ret.dryRun = config.flagged;
        return ret;
    }

    /**
     * Returns null for a null entry or one without package names. The first package name
     * identifies the model. When the package info is found, rank takes the raw application flags
     * and killType is 4 for system apps and 2 otherwise.
     */
    private ProcessModel createModel(ScannedProcess process) {
        ProcessModel model = null;
        if (process != null && process.pkgNames != null
                && process.pkgNames.size() != 0) {
            model = new ProcessModel();
            String pkg = (String) process.pkgNames.get(0);
            model.setPackageName(pkg);
            model.setAppType(process.appType);
            model.addPid(process.pid);
            ApplicationInfo info = PackageUtils.getApplicationInfo(pkg);
            if (info != null) {
                model.setRank(info.flags);
                model.killType = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 4 : 2;
            }

            model.addPriority(process.priority);
            this.attachInfo(model, process);
        }
        return model;
    }

    /**
     * The tag collects every raw entry merged into the model; a tag that is not a List is replaced
     * by a fresh list holding only this entry.
     */
    private void attachInfo(ProcessModel model, ScannedProcess process) {
        Object tag = model.getTag();
        Object list;
        if (tag != null && tag instanceof List) {
            list = (List) tag;
        } else {
            list = new ArrayList();
        }
        ((List) list).add(process);
        model.setTag(list);
    }

    /**
     * Returns null rather than an empty list when no tagged entry has scan items; fillFlags checks
     * for that case.
     */
    private ArrayList<ScanItem> collectInfos(ProcessModel model) {
        ArrayList list = null;
        Object tag = model.getTag();
        if (tag != null && tag instanceof List) {
            List stack = (List) tag;
            Iterator iterator = stack.iterator();
            while (iterator.hasNext()) {
                ScannedProcess process = (ScannedProcess) iterator.next();
                if (process.scanItems != null && process.scanItems.size() > 0) {
                    if (list == null) {
                        list = new ArrayList();
                    }
                    list.addAll(process.scanItems);
                }
            }
        }
        return list;
    }

    /**
     * Stops only the scanner created by runFullScan or scan; the pre-scan's scanner is local to
     * scanThen and is out of reach here.
     */
    public void cancel() {
        if (this.scanner != null) {
            this.scanner.stop();
        }
    }

    /**
     * Returns false only when no context is set. Cached results go through reportResults and a
     * pending cache gets a CleanResultAdapter; in both cases no new scan starts and the method
     * returns true.
     */
    @Override
    public boolean scan(CancelSignal signal) {
        if (this.context == null) {
            return false;
        }
        if (this.config.cacheEnabled) {
            if (cache.isPending()) {
                cache.addListener(new CleanResultAdapter(this));
                return true;
            } else if (cache.getProcessList() != null) {
                List list = cache.getProcessList();
                if (list != null) {
                    this.reportResults(list);
                    return true;
                }
                cache.setPending(true);
            }
        }
        if (this.progressReporter != null) {
            // Timer 8 brackets scanning and processing when a progress reporter is set.
            this.progressReporter.startTimer(8);
        }
        this.scanner = new ProcessScannerImpl();
        this.scanner.startScan(this.context, this.scanParams);
        // The items are read right after startScan and processed on the calling thread.
        this.processScanResult(this.scanner.getItems());
        if (this.progressReporter != null) {
            this.progressReporter.stopTimer(8);
        }

        return true;
    }

    /**
     * Replays a ready list through the base callback in the same message order as
     * processScanResult: 5 with the count, 6 and 4 for each model, then 2 with the list and 1.
     * Nothing is sent without a base callback, and the ScanResultListener is not notified here.
     */
    void reportResults(List<ProcessModel> result) {
        if (super.callback != null) {
            if (this.progressReporter != null) {
                this.progressReporter.startTimer(8);
            }

            super.callback.onMessage(5, result.size(), 0, null);
            Iterator iterator = result.iterator();

            while (iterator.hasNext()) {
                ProcessModel model = (ProcessModel) iterator.next();
                if (super.callback != null) {
                    super.callback.onMessage(6, 0, 0, null);
                    super.callback.onMessage(4, 0, 0, model);
                }
            }

            super.callback.onMessage(2, 0, 0, result);
            super.callback.onMessage(1, 0, 0, null);
            if (this.progressReporter != null) {
                this.progressReporter.stopTimer(8);
            }
        }

    }

    @Override
    public String getName() {
        return "ProcessScanFacede";
    }

    // quick pre-scan; the given callback runs once it has completed
    private void scanThen(Context context, ScanCallback callback) {
        ScanProvider scanner = new ProcessScannerImpl();
        ScanOptions params = new ScanOptions();
        // These fixed options ignore config; the full scan uses buildParams instead.
        params.version = 0;
        params.mode = 9;
        scanner.startScan(context, params);
        scanner.setListener(new ScanThenAdapter(this, callback));
    }

    private void postBackgroundResult(List<ProcessModel> result,
                                      List<ProcessModel> existings) {
        BackgroundResultTask task = new BackgroundResultTask(this, result,
                existings);
        // Posted to the background handler, so the report runs later on that thread rather than
        // inside processScanResult.
        BackgroundThread.getHandler().post(task);
    }

    /**
     * scan needs this context and returns false while it is null.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setProgressReporter(JunkProgressReporter progressReporter) {
        this.progressReporter = progressReporter;
    }
}
