/*
 * Watches CPU use on the device and flags processes that use too much of it. start() hooks screen
 * on/off broadcasts and posts the first message to CpuWatchHandler, which then calls back into
 * this class: collectPids snapshots per-process tick totals, collectAbnormalApps and
 * updatePidStats turn them into usage shares against the system counters, reportTaskUsage and
 * reportCpuData send telemetry, and loadThreadIds, computeThreadCpu and reportHighCpuTask sample
 * threads for a trace. Results reach registered binder listeners under a static lock, and some
 * flagged apps also get a broadcast. Normal mode versus an event config is decided by reference
 * identity of currentConfig with normalConfig.
 */
package com.alterel.watcher;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.dao.DetectAppOpenDaoImpl;
import com.alterel.func.process.ProcessCategoryManager;
import com.alterel.func.process.ProcessPriority;
import com.alterel.func.process.ProcessWhitelist;
import com.alterel.func.process.ProtectedAppChecker;
import com.alterel.kinfoc.InfocReporter;
import com.alterel.model.AppInfo;
import com.alterel.prefs.AppSettings;
import com.alterel.util.PackageUtils;
import com.alterel.util.AdapterCallback;
import com.alterel.util.Process;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CpuWatcher {
   
    CpuWatchHandler handler = null;
    /**
     * Listeners are keyed by the hash code of their binder, so the same remote object is
     * registered only once.
     */
    private util.collection.AppInfoMap listeners = new util.collection.AppInfoMap();
    Context context = MoSecurityApplication.getInstance().getApplicationContext();
    /**
     * Pids found unusable in collectPids are skipped on every later scan; the shown code only adds
     * to this list.
     */
    private ArrayList<Integer> ignoredPids = new ArrayList<Integer>();
    /**
     * Samples for one measurement window: filled by collectPids, updated by updatePidStats, and
     * cleared by the handler between windows.
     */
    ArrayList<ProcessCpuSample> cpuProcs = new ArrayList<ProcessCpuSample>();
    AdapterCallback statReader = new AdapterCallback();
    /**
     * Seven cumulative system CPU tick counters from the previous read, the baseline for each
     * system load delta.
     */
    long []lastStats = new long[7];
    /**
     * Set when message 1 measures load; buildAbnormalApp excludes apps opened after this moment.
     */
    long lastCheckTime = 0;
    /**
     * Set once the screen state is 2 during a check, and copied into each abnormal app.
     */
    boolean screenOff = false;
    /**
     * Created by start; buildAbnormalApp and both reports call these checkers, so they rely on
     * start having run first.
     */
    private ProcessWhitelist whitelistChecker = null;
    private ProtectedAppChecker protectedChecker = null;
    DetectAppOpenDaoImpl openDao = null;
    /**
     * Package name to AppInfo map, present only while message 2 builds the abnormal list.
     */
    Map lastOpenTimes = null;
    /**
     * Latest system load as a fraction of elapsed ticks, shared by the reports and the trace step.
     */
    float systemCpu = 0;
    /**
     * Per-package issue counts kept between the six-hourly summary reports.
     */
    private ArrayList<PackageEntry> issueRecords = new ArrayList<PackageEntry>();
    
    /**
     * Static, so every instance shares one lock around the listener map.
     */
    private static final Object listenersLock = new Object();
    /**
     * Multiplier for normal-mode delays; 2 is reported as screen off and doubles them.
     */
    static long screenState = 1;    
    /**
     * Normal mode is defined by the identity of this object, so a different config with the same
     * values still counts as an event config.
     */
    final WatchEventConfig normalConfig = new WatchEventConfig("normal", 0, 0, 0);
    /**
     * Swapped by CpuConfigUpdater for an event config, and set back to normalConfig at the end of
     * message 2.
     */
    WatchEventConfig currentConfig = normalConfig;
    
    /**
     * Current wait in milliseconds between steps; each handler step resets it, and listeners
     * receive it with each usage value.
     */
    static long interval = 10 * 60 * 1000;
    
    String label;
    
    public boolean start() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        // A SecurityException here is ignored, so sampling still starts, just without screen-state
        // updates.
        try
        {
            context.registerReceiver(screenReceiver, filter);
        }
        catch (SecurityException e)
        {
        }
        
        whitelistChecker = new ProcessWhitelist(context);
        protectedChecker = new ProtectedAppChecker(context);
        openDao = new DetectAppOpenDaoImpl(context);
        
        // The handler is created only once, and only if the background looper exists; without a
        // looper no sampling runs, though start still returns true.
        if (handler == null) {
            Looper looper = BackgroundThread.getInstance().getLooper();
            if (looper != null) {
                handler = new CpuWatchHandler(this, looper, this);
            }
        }
        if (handler != null) {
            // Message 0 takes the baseline; each call to start queues one more.
            handler.sendEmptyMessage(0);
        }
        return true;
    }

    public void recordIssue(String pkgName) {
        PackageEntry es = new PackageEntry(pkgName);
        // Counts a fix only for a package that reportTaskUsage already recorded; unknown packages
        // are ignored. indexOf does the matching, so it depends on PackageEntry's equals.
        int index = issueRecords.indexOf(es);
        if (index == -1) {
            return;
        }
        es = issueRecords.get(index);
        es.state++;
    }
    
    public void notifyCpuUsage(Object usage) {
        // Only a Float gets through; null or any other object is dropped.
        if (usage == null ||
                (usage != null && !(usage instanceof Float)) )
            return;
        Float usageF = (Float)usage;
        synchronized(CpuWatcher.listenersLock ) {
            Collection liseners = listeners.values();
            if (liseners != null) {
                Iterator iterator = liseners.iterator();
                while (iterator.hasNext()) {
                    IProcessCPUEventListener listener = (IProcessCPUEventListener) iterator
                            .next();
                    // A RemoteException from one listener is swallowed so the remaining listeners
                    // are still called.
                    try {
                        listener.onCpuUsage(usageF, interval);
                    } catch (RemoteException e) {
                    }
                }
            }
        }
    }
    
    public boolean registerListener(IProcessCPUEventListener listener) {
        // Returns true only for a new binder; null or an already registered binder returns false.
        if (listener != null) {
            synchronized (listenersLock) {
                int hashCode = listener.asBinder().hashCode();
                if (!listeners.containsKey(hashCode)) {
                    listeners.put(hashCode, listener);
                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean isNormalMode() {
        return currentConfig == normalConfig;
    }
    public void scheduleConfig(WatchEventConfig config) {
        // A config is ignored within 300000 ms (five minutes) of the last event-mode check, or
        // before start has made a handler; otherwise the swap runs on the handler's looper rather
        // than the caller's thread.
        if (config != null && System.currentTimeMillis() - AppSettings.getInstance(context).getLastEventCheckTime() >= 300000)
            if (handler != null)
                handler.post(new CpuConfigUpdater(this, config));
    }
    
    public Context getContext() {
        return context;
    }

    /**
     * The package now in front, as AppLaunchMonitor reports it.
     */
    public void setCurrentPackage(String packageName) {
        currentPackage = packageName;
    }

    String currentPackage;

    public void setLabel(String label) {
        this.label = label;
    }

    final ArrayList collectAbnormalApps() {
        // Refreshes each sample's current ticks and lowest oom value before usage is computed.
        updatePidStats();
        long []stats = statReader.readCpuTimes();
        // null means the counters could not be read; an empty list, returned below, means they
        // restarted.
        if (stats == null || lastStats == null) {
            return null;
        }
        
        int i = 0;
        for ( ; i < 7; ++i) {
            if (stats[i] < lastStats[i])
                break;
        }
        
        ArrayList abnormalApps;
        if (i < 7) {
            abnormalApps = new ArrayList();
            // The baseline is reset so the next delta starts after the counter restart.
            lastStats = stats;
            return abnormalApps;
        } 
        
        abnormalApps = new ArrayList();
        
        long totalCurrent = stats[0] + stats[1] + stats[2] + stats[3] + stats[4] + stats[5] + stats[6];
        long totalLast = lastStats[0] + lastStats[1] + lastStats[2] + lastStats[3] + lastStats[4] + lastStats[5] + lastStats[6];
        
        // Same formula as message 1, now over the window since that pass, so the per-process
        // deltas and the system delta cover the same span.
        systemCpu = (float)(totalCurrent - stats[3] - (totalLast - lastStats[3])) / (totalCurrent - totalLast);
         
        notifyCpuUsage(systemCpu);
        
        Iterator it = cpuProcs.iterator();
        while (it.hasNext()) {
            ProcessCpuSample pcs = (ProcessCpuSample)it.next();
            pcs.envType = currentConfig.envType;
            // Share of all elapsed ticks, e.g. 150 ticks for the process out of 1000 gives 0.15. A
            // process whose stat could not be read again keeps cpuTime 0, so its value comes out
            // zero or negative and it is dropped below.
            pcs.cpuUsage = (float)(pcs.cpuTime - pcs.startCpuTime) / (totalCurrent - totalLast);
            // Values at or below 0.01, values of 0.995 or more, and any process with oomAdj below
            // 5 are not reported.
            if (pcs.cpuUsage <= 0.01f || pcs.cpuUsage >= 0.995f || pcs.oomAdj < 5) {
                continue;
            }
            AbnormalCpuApp cpuApp = buildAbnormalApp(pcs);
            if (cpuApp != null)
                abnormalApps.add(cpuApp);
        }
        
        // The baseline moves forward, so the next message 1 measures from here.
        lastStats = stats;
        
        return abnormalApps;
    }
        
    final void collectPids() {
        String procStatFile;
        int[] pids = Process.getPids("/proc", null);
        String[] statFieldValues = new String[6];
        long[] statNumValues = new long[6];
        long utime, stime;
        // Records start ticks (utime plus stime, parsed fields 3 and 4) for each pid under /proc
        // that is not ignored and whose stat file reads.
        for( int thePid : pids ) {
            if(ignoredPids.contains(thePid))
                continue;
            procStatFile = "/proc/"+thePid+"/stat";
            if(!Process.readProcFile(procStatFile, AdapterCallback.PROC_STAT_FORMAT, statFieldValues, statNumValues, null))
                continue;
            
            utime = statNumValues[3];
            stime = statNumValues[4];
            
            // A zero in parsed field 5 puts the pid on the ignore list for good.
            if( 0 == statNumValues[5] ) {
                ignoredPids.add(thePid);
                continue;
            }
            
            ProcessCpuSample procSample = new ProcessCpuSample();
            procSample.startCpuTime = utime+stime;
            procSample.pid = thePid;
            
            // The oom reading only filters here: below 0 the pid is ignored for good, from 2 up it
            // is sampled, and the sample's oomAdj stays at its default 20 until updatePidStats.
            int oom = ProcessPriority.getOomAdj(thePid);
            if(oom < 0) {
                ignoredPids.add(thePid);
                continue;
            }
            if(oom >= 2) {
                cpuProcs.add(procSample);
            }
        } 
    }
    
    private void updatePidStats() {
        long utime, stime;
        String procStatFile;
        String[] statFieldValues = new String[6];
        long[] statNumValues = new long[6];
        int thePid;
        // A sample whose stat file can no longer be read keeps its old cpuTime.
        for (int i = cpuProcs.size() - 1; i >= 0; --i) {
            ProcessCpuSample pcs = cpuProcs.get(i);
            thePid = pcs.pid;
            procStatFile = "/proc/"+thePid+"/stat";
            if( !Process.readProcFile(procStatFile, AdapterCallback.PROC_STAT_FORMAT, statFieldValues, statNumValues, null) )
                continue;

            utime = statNumValues[3];
            stime = statNumValues[4];
            pcs.cpuTime = utime+stime;
            
            int oom;
            // From KitKat on, getOomScoreAdj is read instead. oomAdj only ever moves down, so it
            // holds the lowest value seen, and any reading above 20 leaves it at 20.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                oom = ProcessPriority.getOomScoreAdj(thePid);
            } else {
                oom = ProcessPriority.getOomAdj(thePid);
            }
            if (oom < pcs.oomAdj)
                pcs.oomAdj = oom;
        }
    }
    
    void loadThreadIds(ProcessCpuSample pcs) {
        String procTaskFolder;
        String threadFolder;
        String[] statFieldValues = new String[6];
        long[] statNumValues = new long[6];
        
        procTaskFolder = "/proc/"+pcs.pid+"/task";
        
        // A null result leaves both arrays unset, and computeThreadCpu then does nothing for this
        // sample.
        pcs.threadIds = Process.getPids(procTaskFolder, null);
        if (pcs.threadIds == null)
            return;
        pcs.threadCpuTimes = new long[pcs.threadIds.length];
        for (int i = 0; i < pcs.threadIds.length; ++i) {
            // -1 marks a thread whose ticks could not be read; computeThreadCpu turns those
            // entries into 0.
            if (pcs.threadIds[i] == -1) {
                pcs.threadCpuTimes[i] = -1;
                continue;
            }
            
            threadFolder = procTaskFolder + "/" + pcs.threadIds[i] + "/stat";
            if (!Process.readProcFile(threadFolder, AdapterCallback.PROC_STAT_FORMAT, statFieldValues, statNumValues, null)) {
                pcs.threadCpuTimes[i] = -1;
                continue;
            }
            
            pcs.threadCpuTimes[i] = statNumValues[3] + statNumValues[4];
        }
    }
    
    void computeThreadCpu(ProcessCpuSample pcs) {
        if (pcs.threadIds == null)
            return;
        String procTaskFolder;
        String threadFolder;
        String[] statFieldValues = new String[6];
        long[] statNumValues = new long[6];
        
        procTaskFolder = "/proc/"+pcs.pid+"/task";
        
        // Overwrites each baseline with the ticks used since loadThreadIds, e.g. 400 then 650
        // gives 250; threads unreadable at either read get 0. Only thread ids listed at the
        // baseline are checked.
        for (int i = 0; i < pcs.threadIds.length; ++i) {
            if (pcs.threadIds[i] == -1) {
                pcs.threadCpuTimes[i] = 0;
                continue;
            }
            
            threadFolder = procTaskFolder + "/" + pcs.threadIds[i] + "/stat";
            if (!Process.readProcFile(threadFolder, AdapterCallback.PROC_STAT_FORMAT, statFieldValues, statNumValues, null)) {
                pcs.threadCpuTimes[i] = 0;
                continue;
            }
            if (pcs.threadCpuTimes[i] != -1)
                pcs.threadCpuTimes[i] = statNumValues[3] + statNumValues[4] - pcs.threadCpuTimes[i];
            else
                pcs.threadCpuTimes[i] = 0;
        }
    }
    
    private AbnormalCpuApp buildAbnormalApp(ProcessCpuSample pcs) {
        String pkgName = CommonUtils.getPackageNameByPid(pcs.pid);
        AbnormalCpuApp app = null;
        long lastTime = 0;
        // lastTime stays 0 when open times are absent or the package has no entry, which always
        // passes the last-open test below.
        if (lastOpenTimes != null) {
            AppInfo sample = (AppInfo)lastOpenTimes.get(pkgName);
            if (sample != null) {
                lastTime = sample.getLastOpenTime();
            }
        }
        // Returns null for a package that is empty, contains this app's package name, is a skipped
        // system app, is whitelisted, protected or category 1, or was opened after the last load
        // check, and also while music plays or a call is active.
        if (!TextUtils.isEmpty(pkgName) && !pkgName.contains(context.getPackageName()) && !shouldSkip(pkgName) 
                && !whitelistChecker.isWhitelisted(pkgName) && !protectedChecker.isProtected(pkgName)
                && !isSpecialApp(pkgName) && !isMusicPlaying() && !isInCall() && lastTime <= lastCheckTime) {
            app = new AbnormalCpuApp();
            app.packageName = pkgName;
            // Rounded whole percent, e.g. 0.234 becomes 23.
            app.cpuUsage = Math.round(pcs.cpuUsage * 100);
            app.oom = pcs.oomAdj;
            app.pid = pcs.pid;
            app.lastOpenTime = lastTime;
            app.totalScreenOff = screenOff;
            app.envId = currentConfig.envType;
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
                // Version fields stay unset when the package has no version name or the lookup
                // throws.
                if (packageInfo != null && packageInfo.versionName != null) {
                    app.versionName = packageInfo.versionName;
                    app.versionCode = packageInfo.versionCode;
                }
            } catch (Exception e) {
            }
            // Only apps above 20 percent are told directly.
            if (app.cpuUsage > 20) {
                sendAbnormalBroadcast(context, app);
            }
        }
        return app;
    }

    private boolean shouldSkip(String pkgName) {
        // System apps are skipped unless their category is 2; non-system apps are never skipped
        // here.
        if (PackageUtils.isSystemApp(pkgName)) {
            if (ProcessCategoryManager.getInstance().getCategory(pkgName) != 2) {
                return true;
            }
        }
        return false;
    }
    
    private boolean isSpecialApp(String pkgName) {
        int type = ProcessCategoryManager.getInstance().getCategory(pkgName);
        if (type == 1) {
            return true;
        }
        return false;
    }

    private boolean isMusicPlaying() {
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        return am.isMusicActive();
    }

    private boolean isInCall() {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing and off-hook both count as in a call; a missing telephony service counts as not
        // in a call.
        return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }
    
    void notifyAbnormalApp(AbnormalCpuApp app) {
        final AbnormalCpuApp fapp = app;
        // Delivered like notifyCpuUsage: under the static lock, and a RemoteException from one
        // listener does not stop the others.
        synchronized(CpuWatcher.listenersLock ) {
            Collection liseners = listeners.values();
            if (liseners != null) {
                Iterator iterator = liseners.iterator();
                while (iterator.hasNext()) {
                    IProcessCPUEventListener listener= (IProcessCPUEventListener) iterator
                            .next();
                    try {
                        listener.onAbnormalCpuApp(fapp);
                    } catch (RemoteException e) {
                    }
                }
            }
        }
    }
    
    final boolean reportTaskUsage() {
        long lastReportTime = AppSettings.getInstance(context).getLastTaskReportTime();
        long currTime = System.currentTimeMillis();
        // Every six hours (21600000 ms) one summary per recorded package is sent and the records
        // start over; the first call only stamps the time.
        if (lastReportTime != 0 && currTime - lastReportTime > 6 * 60 * 60 * 1000) {
            for (PackageEntry es : issueRecords) {
                StringBuilder sb = new StringBuilder();
                sb.append("pn=").append(es.packageName)
                .append("&issuetimes=").append(es.refCount)
                .append("&fixtimes=").append(es.state);
                InfocReporter.getInstance().report("cm_cpu_totalissuetimes", sb.toString());                
            }
            issueRecords.clear();
            AppSettings.getInstance(context).setLastTaskReportTime(currTime);
        } else if (lastReportTime == 0) {
            AppSettings.getInstance(context).setLastTaskReportTime(currTime);
        }

        String pkgName;
        int refCount = 0;
        boolean needDBHistoric = true;
        PackageManager pm = context.getPackageManager();
        int systemPercent = (int)(systemCpu * 100.0f + 0.5f);
        for (ProcessCpuSample sample : cpuProcs) {
            refCount = 0;
            needDBHistoric = true;
            // Rounded percent, and only values over 20 count: 0.21 gives 21 and passes, 0.2 gives
            // 20 and is skipped.
            int pkgPercent = (int)(sample.cpuUsage * 100.0f + 0.5f);
            if (pkgPercent <= 20)
                continue;
            
            ActivityManager mTasksManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (mTasksManager != null) {
                List<android.app.ActivityManager.RunningAppProcessInfo> procInf = mTasksManager.getRunningAppProcesses();
                if (procInf != null) {
                    // The pid is matched against running processes to get the process name and the
                    // first listed package; with no match, those fields keep whatever they held.
                    for (RunningAppProcessInfo proc : procInf) {
                        if (proc.pid == sample.pid) {
                            sample.processName = proc.processName;
                            if (proc.pkgList != null) {
                                sample.pkgName = proc.pkgList[0];
                            }
                        }
                    }
                }
            }
            
            pkgName = sample.pkgName;
            if (TextUtils.isEmpty(pkgName))
                continue;
            
            PackageEntry es = new PackageEntry(pkgName);
            int index = issueRecords.indexOf(es);
            // A repeat sighting raises refCount; after more than six sightings in the current
            // six-hour window, the package is still counted but no longer reported.
            if (index != -1) {
                PackageEntry entry = issueRecords.get(index);
                refCount = entry.refCount;
                refCount++;
                entry.refCount = refCount;
                if(refCount > 6)
                    needDBHistoric = false;
            } else {
                issueRecords.add(es);
            }
            
            if (!needDBHistoric)
                continue;
            
            // apptype is 1 for a system app, plus 2 if whitelisted, protected or category 1,
            // giving 0 to 3.
            int isSystemApp = PackageUtils.isSystemApp(pkgName) ? 1 : 0;
            int appType;
            if (isSystemApp > 0) {
                appType = 1;
            } else {
                appType = 0;
            }
            if (whitelistChecker.isWhitelisted(pkgName) || protectedChecker.isProtected(pkgName)
                    || isSpecialApp(pkgName)) {
                appType += 2;
            }

            sample.versionName = "";
            try {
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
                // A version code of 0 or a failed lookup leaves the version name empty and the
                // code unchanged.
                if (packageInfo != null && packageInfo.versionCode != 0) {
                    sample.versionName = packageInfo.versionName;
                    sample.versionCode = packageInfo.versionCode;
                }
            } catch (Exception e) {
            }
            
            StringBuilder sb = new StringBuilder();
            sb.append("syscpu=").append(systemPercent)
              .append("&pkgcpu=").append(pkgPercent)
              .append("&pkgname=").append(pkgName)
              .append("&memsize=0")
              .append("&oom=").append(sample.oomAdj)
              .append("&pkgver=").append(String.valueOf(sample.versionCode))
              .append("&apptype=").append(appType)
              .append("&isscreenoff=").append((screenState == 2) ? 1 : 0)
              .append("&taskname=").append(sample.processName)
              .append("&pkgvername=").append(sample.versionName)
              .append("&cloudinfo=0")
              .append("&avg=0")
              .append("&max=0");
            InfocReporter.getInstance().report("cm_task_cpuusage", sb.toString());
            // Dumps are marked for this app's own package, or, with root, for processes with
            // oomAdj 5 or more; ThreadDumpTask checks the same conditions.
            if (MoSecurityApplication.getInstance().getPackageName().equals(pkgName))
                sample.needDump = true;
            else if (RootManager.getInstance().isConnected()) {
                if (sample.oomAdj >= 5)
                    sample.needDump = true;
            }
        }
        
        boolean needLook = false;
        // Every sample is scanned for a dump mark, including those skipped above.
        for (ProcessCpuSample sample : cpuProcs) {
            if (sample.needDump) {
                needLook = true;
                break;
            }
        }
        
        return needLook;
    }
    
    final void reportCpuData() {
        long lastReportTime = AppSettings.getInstance(context).getLastCpuDataReportTime();
        long currTime = System.currentTimeMillis();
        // The count resets only when more than 24 hours have passed since the current window
        // began. Each reset starts a new window.
        if (lastReportTime != 0 && currTime - lastReportTime > 24*60*60*1000) {
            AppSettings.getInstance(context).setCpuDataReportCount(0);
            AppSettings.getInstance(context).setLastCpuDataReportTime(currTime);
        } else if (lastReportTime == 0) {
            AppSettings.getInstance(context).setLastCpuDataReportTime(currTime);
        }
        
        // At most six calls per window send reports; the counter goes up once per call, not once
        // per sample.
        int count = AppSettings.getInstance(context).getCpuDataReportCount();
        if (count >= 6)
            return;
        AppSettings.getInstance(context).setCpuDataReportCount(++count);
        
        PackageManager pm = context.getPackageManager();
        int systemPercent = (int)(systemCpu * 100.0f + 0.5f);
        for (ProcessCpuSample sample : cpuProcs) {
            // Only processes with oomAdj 5 or more and at least 1 percent are reported, e.g. 0.004
            // rounds to 0 and is skipped.
            if (sample.oomAdj < 5)
                continue;
            int pkgPercent = (int)(sample.cpuUsage * 100.0f + 0.5f);
            if (pkgPercent < 1)
                continue;
            String pkgName = null;
            String taskName = null;
            ActivityManager mTasksManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (mTasksManager != null) {
                List<android.app.ActivityManager.RunningAppProcessInfo> procInf = mTasksManager.getRunningAppProcesses();
                if (procInf != null) {
                    for (RunningAppProcessInfo proc : procInf) {
                        if (proc.pid == sample.pid) {
                            taskName = proc.processName;
                            if (proc.pkgList != null) {
                                pkgName = proc.pkgList[0];
                            }
                        }
                    }
                }
            }
            // This app's own package, and any package name containing it, are left out.
            if (TextUtils.isEmpty(pkgName) || pkgName.contains(context.getPackageName()))
                continue;

            int isSystemApp = PackageUtils.isSystemApp(pkgName) ? 1 : 0;
            int appType;
            if (isSystemApp > 0) {
                appType = 1;
            } else {
                appType = 0;
            }
            if (whitelistChecker.isWhitelisted(pkgName) || protectedChecker.isProtected(pkgName)
                    || isSpecialApp(pkgName)) {
                appType += 2;
            }
            
            String pkgVersion = "";
            int pkgVerCode = 0;
            try {
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
                if (packageInfo != null && packageInfo.versionCode != 0) {
                    pkgVersion = packageInfo.versionName;
                    pkgVerCode = packageInfo.versionCode;
                }
            } catch (Exception e) {
            }
            
            StringBuilder sb = new StringBuilder();
            sb.append("pkgname=").append(pkgName)
              .append("&procname=").append(taskName)
              .append("&pkgver=").append(pkgVersion)
              .append("&vercode=").append(pkgVerCode)
              .append("&apptype=").append(appType)
              .append("&pkgcpu=").append(pkgPercent)
              .append("&syscpu=").append(systemPercent)
              .append("&env=").append(currentConfig.envType)
              .append("&oom=").append(sample.oomAdj);
            InfocReporter.getInstance().report("cm_cpu_data", sb.toString());
        }
    }

    void reportHighCpuTask(ProcessCpuSample pcs, int systemPercent) {
        int maxIndex = 0;
        long maxTime = 0;
        // Picks the thread with the most ticks since loadThreadIds; when no delta is above 0, both
        // the id and the time stay 0.
        if (pcs.threadCpuTimes != null && pcs.threadIds != null) {
            for (int j = 0; j < pcs.threadCpuTimes.length; ++j) {
                if (pcs.threadCpuTimes[j] > maxTime) {
                    maxTime = pcs.threadCpuTimes[j];
                    maxIndex = pcs.threadIds[j];
                }
            }
        }
        long mainThdID = maxIndex;
        
        // The dump runs later as a posted task that gets the chosen thread, its ticks and the
        // rounded system percent.
        BackgroundThread.getHandler().post(new ThreadDumpTask(this, pcs, mainThdID, maxTime, systemPercent));
    }

    /**
     * Created with the instance and registered by start for screen on/off broadcasts.
     */
    BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    /**
     * Hands an app that stays in the abnormal list after the cloud filter to the listeners.
     */
    static void debugAbnormal(CpuWatcher watcher, AbnormalCpuApp app) {
        watcher.notifyAbnormalApp(app);
    }
    
    private static void sendAbnormalBroadcast(Context context, AbnormalCpuApp app) {
        // Sent only to packages whose names contain one of these four strings, and setPackage
        // limits delivery to that package.
        if (app.packageName.contains("alterel") || app.packageName.contains("drarivik")
                || app.packageName.contains("ksmobile") || app.packageName.contains("roidapp")) {
            Intent intent = new Intent();
            intent.setAction("com.alterel.action.ABNORMALCPU_APP");
            intent.putExtra("package", app.packageName);
            intent.putExtra("pid", app.pid);
            intent.putExtra("cpuusage", app.cpuUsage);
            intent.setPackage(app.packageName);
            context.sendBroadcast(intent);
        }
    }
}
