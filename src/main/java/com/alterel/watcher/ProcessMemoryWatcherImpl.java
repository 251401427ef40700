/*
 * Samples memory use of running apps, folds it into per-package entries that keep a short history,
 * and uses that history to flag abnormal PSS growth and to choose processes to kill when memory
 * must be freed. startWatch starts a HandlerThread and queues a first MSG_REFRESH. refresh
 * rebuilds the per-package ProcessInfoGeneric map from ActivityManager data and then calls
 * reportAbnormalPss, which posts events to the handler as MSG_DISPATCH_EVENT messages.
 * getProcessList reads the same map to pick kill candidates. refresh, stopWatch and getProcessList
 * share one lock, so map updates, shutdown and selection never overlap.
 */
package com.alterel.watcher;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import android.util.ArrayMap;
import com.alterel.func.process.ProcessKiller;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.func.process.ProcessPriority;
import com.alterel.kinfocreporter.GameMemReporter;
import com.alterel.ui.game.GameTipHelper;
import com.alterel.util.AppInfoHelper;
import com.alterel.util.ScreenMetrics;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ProcessMemoryWatcherImpl extends IProcessMemoryWatcher.Stub
{
    private Context context;
    private ActivityManager activityManager;
    private PackageManager packageManager;
    private KeyguardManager keyguardManager;
    private long totalMemory;
    /**
     * Holds IProcessMemoryEventListener entries; dispatchEvent and notifyListeners walk it by
     * index.
     */
    private List listeners;
    private ActivityManager.MemoryInfo memoryInfo;
    private Looper looper;
    private Handler handler;
    private Object lock;
    @SuppressLint("NewApi")
    private Map serviceFlags;
    @SuppressLint("NewApi")
    private Map processInfos;
    @SuppressLint("NewApi")
    private Map whitelist;
    @SuppressLint("NewApi")
    private Map lastReportTimes;

    /**
     * The context comes from the application singleton, so that must exist before construction.
     * Total memory is read once here.
     */
    public ProcessMemoryWatcherImpl()
    {
        this.listeners = new ArrayList();
        this.memoryInfo = new ActivityManager.MemoryInfo();
        this.lock = new Object();
        this.serviceFlags = new ArrayMap();
        this.processInfos = new ArrayMap();
        this.whitelist = new ArrayMap();
        this.lastReportTimes = new ArrayMap();
        this.context = MoSecurityApplication.getInstance();
        this.activityManager = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
        this.packageManager = this.context.getPackageManager();
        this.keyguardManager = (KeyguardManager)this.context.getSystemService(Context.KEYGUARD_SERVICE);
        this.totalMemory = ProcessMemoryUtils.getTotalMemory();
        this.whitelist.put("android.process.acore", true);
        this.whitelist.put("android.process.media", true);
        this.whitelist.put("com.android.browser", true);
        this.whitelist.put("com.android.chrome", true);
        this.whitelist.put("com.opera.browser", true);
        this.whitelist.put("org.mozilla.firefox", true);
        this.whitelist.put("org.mozilla.firefox_beta", true);
        this.whitelist.put("com.sec.android.app.sbrowser", true);
        this.whitelist.put("com.UCMobile", true);
        this.whitelist.put("com.baidu.browser.apps", true);
        this.whitelist.put("com.tencent.mtt", true);
        this.whitelist.put("com.drarivik.browser", true);
    }

    /**
     * Duplicates are ignored, so a listener registered twice is notified once.
     */
    final void addListener(IProcessMemoryEventListener listener)
    {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    final void removeListener(IProcessMemoryEventListener listener)
    {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Only ProcessInfoAbnormalPss events reach listeners; other event types are dropped. A
     * RemoteException from one listener is swallowed so the rest are still called.
     */
    final void dispatchEvent(Object event)
    {
        int index = 0;
        while (index < this.listeners.size()) {
            IProcessMemoryEventListener listener = ((IProcessMemoryEventListener) this.listeners.get(index));
            try
            {
                if ((event instanceof ProcessInfoAbnormalPss)) {
                    listener.onAbnormalPss(((ProcessInfoAbnormalPss) event));
                }
            }
            catch (RemoteException e) {}
            index++;
        }
    }

    final void notifyListeners()
    {
        int index = 0;
        while (index < this.listeners.size()) {
            IProcessMemoryEventListener listener = ((IProcessMemoryEventListener) this.listeners.get(index));
            try
            {
                listener.onMemoryAlert();
            }
            catch (RemoteException e) {}
            index++;
        }
    }

    /**
     * Checks each tracked package's recent samples for PSS growth and posts a
     * ProcessInfoAbnormalPss message for each one that passes. screenLocked reflects keyguard
     * state at the start of the round and is 0 when no KeyguardManager is available.
     */
    private void reportAbnormalPss(long availMem)
    {
        byte keyguardLocked = 0;
        if (this.keyguardManager != null) {
            keyguardLocked = ((byte) (this.keyguardManager.inKeyguardRestrictedInputMode() ? 1 : 0));
        }
        for (ProcessInfoGeneric generic : (Collection<ProcessInfoGeneric>) this.processInfos.values()) {
            try
            {
                // Any failure of the lookup skips the entry as if it were whitelisted.
                if (this.whitelist.containsKey(generic.processName)) {
                    continue;
                }
            } catch (Exception e) {
                continue;
            }

            // This guards the modulo below against division by zero.
            if (generic.intCounters.length == 0) continue;

            float growthRatio = 0;
            long curMem = 0;
            // pid counts samples and is incremented after each write, so lastSlot holds the newest
            // sample. updateProcessList increments every surviving entry before this runs, so pid
            // is at least 1 here. Example with 4 slots and pid 5: lastSlot is 0 (written at count
            // 4) and baseSlot is 2 (written at count 2).
            int lastSlot = (generic.pid - 1) % generic.intCounters.length;
            int baseSlot = (generic.pid - 3) % generic.intCounters.length;
            curMem = generic.longCounters[lastSlot];
            int curState = generic.intCounters[lastSlot];

            // With fewer than three samples baseSlot would be negative, so no growth is computed.
            if (generic.pid >= 3)
            {
                // relative PSS growth since the sample taken three rounds earlier
                long prevMem = generic.longCounters[baseSlot];
                // Growth needs the newest PSS to be at least 0xc800 (51200), to be larger than the
                // base sample, and the base to be nonzero so the division below is defined.
                boolean isIncrease = curMem >= 0xc800 && curMem > prevMem && prevMem != 0L;
                // The increase is kept only when ScreenMetrics.isRotatedSorted accepts the three
                // int counters starting at baseSlot, which hold each round's best priority.
                if (isIncrease && !ScreenMetrics.isRotatedSorted(generic.intCounters, baseSlot, 3))
                {
                    isIncrease = false;
                }
                if (isIncrease)
                {
                    // Example: a base of 60000 and a newest sample of 75000 give (75000 - 60000) /
                    // 60000 = 0.25.
                    growthRatio = (float)(curMem - prevMem) / prevMem;
                }
            }
            else
            {
                growthRatio = 0;
            }

            boolean comp1 = growthRatio >= 0.2f || curMem > 0x19000 && curState != 0 && curState != 1 && curState != 7;
            // The combined test passes exactly when growthRatio is at least 0.2f. The 0.25 above
            // passes; 0.15 would not.
            if (!(comp1 && growthRatio >= 0.2f)) continue;

            ProcessInfoAbnormalPss abnormalPss = new ProcessInfoAbnormalPss();
            abnormalPss.pssKb = (System.currentTimeMillis() / 1000);
            abnormalPss.pssMinKb = availMem;
            abnormalPss.pssMaxKb = this.totalMemory;
            abnormalPss.processName = generic.processName;
            // The fields below copy three long and three int counters starting at baseSlot,
            // wrapping around the ring with modulo. A negative slot gives 0.
            abnormalPss.ussKb = (baseSlot + 0) >= 0 ? generic.longCounters[(baseSlot + 0) % generic.longCounters.length] : 0;
            abnormalPss.swapPssKb = (baseSlot + 1) >= 0 ? generic.longCounters[(baseSlot + 1) % generic.longCounters.length] : 0;
            abnormalPss.timestamp = (baseSlot + 2) >= 0 ? generic.longCounters[(baseSlot + 2) % generic.longCounters.length] : 0;
            abnormalPss.pid = (baseSlot + 0) >= 0 ? generic.intCounters[(baseSlot + 0) % generic.intCounters.length] : 0;
            abnormalPss.uid = (baseSlot + 1) >= 0 ? generic.intCounters[(baseSlot + 1) % generic.intCounters.length] : 0;
            abnormalPss.level = (baseSlot + 2) >= 0 ? generic.intCounters[(baseSlot + 2) % generic.intCounters.length] : 0;
            // pssType is 1 when the newest sample exceeds 0x19000 (102400).
            abnormalPss.pssType = ((byte) (curMem > 0x19000 ? 1 : 0));
            abnormalPss.screenLocked = keyguardLocked;
            // stopWatch clears the handler under the same lock, so a round that began before it ends
            // without posting.
            if (this.handler == null) return;
            Message message = this.handler.obtainMessage();
            message.what = WatcherHandler.MSG_DISPATCH_EVENT;
            message.obj = abnormalPss;
            this.handler.sendMessage(message);
        }
    }

    /**
     * Holding lock keeps stopWatch and getProcessList from running while processInfos is rebuilt.
     */
    final void refresh()
    {
        synchronized (this.lock) {
            this.updateProcessList();
        }
    }

    /**
     * One sampling round. It gathers running processes and services, gives each pid a priority,
     * and measures PSS for ranked pids in a single getProcessMemoryInfo call. It then folds the
     * results into per-package entries, prunes vanished packages and runs reportAbnormalPss with
     * current available memory. An empty or null process list ends the round before anything is
     * updated, pruning included.
     */
    @SuppressLint("NewApi") private void updateProcessList()
    {
        if (this.activityManager == null) {
            return;
        }

        List<ActivityManager.RunningAppProcessInfo> appProcessList = this.activityManager.getRunningAppProcesses();
        if (appProcessList == null || appProcessList.size() == 0) return;

        // Integer.MAX_VALUE asks for every running service.
        List<ActivityManager.RunningServiceInfo> serviceList = this.activityManager.getRunningServices(Integer.MAX_VALUE);
        List<Integer> pids = new ArrayList<Integer>();
        Map pidToProcessIndex = new ArrayMap();
        Map packagePids = new ArrayMap();
        if (appProcessList != null) {
            for (int i = 0; i < appProcessList.size(); ++i) {
                ActivityManager.RunningAppProcessInfo processInfo = appProcessList.get(i);
                if (processInfo == null) continue;

                if (processInfo.pid > 0) {
                    // pids keeps each positive pid once, in first-seen order.
                    if (pids.indexOf(processInfo.pid) < 0) {
                        pids.add(processInfo.pid);
                    }

                    try {
                        // This maps a pid to its position in appProcessList so later steps can
                        // reach its RunningAppProcessInfo.
                        pidToProcessIndex.put(processInfo.pid, i);
                    } catch (ClassCastException cce) {
                    }
                }

                if (processInfo.pkgList == null) continue;

                try {
                    // A process may host several packages and a package several processes.
                    // packagePids records, for each non-empty package name, the distinct positive
                    // pids that carry it.
                    for (String pkg : processInfo.pkgList) {
                        if (TextUtils.isEmpty(pkg)) continue;
                        List<Integer> lst = (List<Integer>)packagePids.get(pkg);
                        if (lst == null) {
                            lst = new ArrayList<Integer>();
                            packagePids.put(pkg, lst);
                        }

                        if ((processInfo.pid > 0) && (lst.indexOf(processInfo.pid) < 0)) {
                            lst.add(processInfo.pid);
                        }
                    }
                } catch (ClassCastException cce) {
                }
            }
        }

        Map pidToServiceIndex = new ArrayMap();
        if (serviceList != null) {
            for (int i = 0; i < serviceList.size(); ++i) {
                ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
                if (serviceInfo.pid > 0) {
                    // If one pid hosts several services, the last one in the list wins.
                    pidToServiceIndex.put(serviceInfo.pid, i);
                }
            }
        }

        Map pidToPriority = new ArrayMap();
        List<Integer> measuredPids = new ArrayList<Integer>();
        Map pidToMemIndex = new ArrayMap();
        for (int pid : pids) {
            int processIndex = -1;
            if (pidToProcessIndex.containsKey(pid)) {
                processIndex = (int) pidToProcessIndex.get(pid);
            }
            if ((processIndex < 0) || (appProcessList.size() <= processIndex)) continue;
            ActivityManager.RunningAppProcessInfo processInfo = appProcessList.get(processIndex);

            int priority;
            // LRU-ranked processes get priority lru + 8, so lru 1 maps to 9 and lru 3 to 11. Other
            // processes take ProcessPriority.getPriority.
            if (processInfo.lru > 0) {
                priority = processInfo.lru - 1 + 9;
            } else {
                priority = ProcessPriority.getPriority(pid);
            }

            pidToPriority.put(pid, priority);
            // Only pids with a priority in [0, Integer.MAX_VALUE) are measured. pidToMemIndex
            // records each one's position in pidArray, and so in the returned memoryInfos.
            if (priority < Integer.MAX_VALUE && priority >= 0) {
                pidToMemIndex.put(pid, measuredPids.size());
                measuredPids.add(pid);
            }
        }

        Debug.MemoryInfo[] memoryInfos = null;
        if (measuredPids.size() > 0) {
            int[] pidArray = new int[measuredPids.size()];
            for (int index = 0; index < pidArray.length; ++index) {
                pidArray[index] = (int) measuredPids.get(index);
            }
            memoryInfos = this.activityManager.getProcessMemoryInfo(pidArray);
        }

        int memSlot = 0;
        // Removals are collected here and applied after the loops; the TreeSet keeps them unique.
        Set removedProcesses = new TreeSet();
        for (Map.Entry<String, List<Integer>> entry : (Set<Map.Entry<String, List<Integer>>>) packagePids.entrySet()) {
            String proc = entry.getKey();
            List<Integer> pidList = entry.getValue();
            // New entries start with a sample count of 0, and hidden is taken from AppInfoHelper.
            ProcessInfoGeneric pi = (ProcessInfoGeneric) this.processInfos.get(proc);
            if (pi == null) {
                pi = new ProcessInfoGeneric();
                pi.pid = 0;
                pi.processName = proc;
                pi.foreground = false;
                pi.hidden = AppInfoHelper.getInstance().contains(proc);
                this.processInfos.put(proc, pi);
            }

            // state, priority and system are reset each round. memInts, portInts and timeValues
            // are reused while large enough, so slots past pidList.size() can hold data from
            // earlier rounds.
            pi.state = Integer.MAX_VALUE;
            pi.priority = 0;
            pi.system = false;
            long memPss = 0;
            long usageTime = 0;
            // pid with the best (lowest) priority value among the package's processes
            int topPid = -1;
            int topPriority = Integer.MAX_VALUE;

            if (pidList.size() > 0) {
                // These arrays only grow; they never shrink.
                if (pi.memInts == null || pi.memInts.length < pidList.size()) {
                    pi.memInts = new int[pidList.size()];
                }
                memSlot = 0;
                for (long pid : pidList) {
                    pi.memInts[memSlot++] = (int) pid;
                }

                if (pi.portInts == null || pi.portInts.length < pidList.size()) {
                    pi.portInts = new int[pidList.size()];
                }
                if (pi.timeValues == null || pi.timeValues.length < pidList.size()) {
                    pi.timeValues = new long[pidList.size()];
                }
                // For each pid, the priority goes into portInts and the PSS into timeValues, and
                // the flags are taken from process importance and running services.
                for (int index = 0; index < pidList.size(); ++index) {
                    int memberPid = pi.memInts[index];
                    int priority;
                    if (pidToPriority.containsKey(memberPid)) {
                        priority = (int) pidToPriority.get(memberPid);
                    } else {
                        priority = Integer.MAX_VALUE;
                    }

                    pi.portInts[index] = priority;
                    // Strict < keeps the first pid on ties. If none of a package's pids has a
                    // priority, topPid stays -1.
                    if (priority < topPriority) {
                        topPid = memberPid;
                        topPriority = priority;
                    }

                    int memIndex = -1;
                    if (pidToMemIndex.containsKey(memberPid)) {
                        memIndex = (int) pidToMemIndex.get(memberPid);
                    }

                    // A pid that was not measured contributes 0 PSS.
                    if ((memIndex >= 0) && (memoryInfos != null) && (memoryInfos.length > 0)) {
                        Debug.MemoryInfo memInfo = memoryInfos[memIndex];
                        if (memInfo != null) {
                            pi.timeValues[index] = memInfo.getTotalPss();
                        }
                    } else {
                        pi.timeValues[index] = 0L;
                    }

                    // usageTime, stored as uptime, sums the PSS of pids with priority 5 or higher.
                    // This is the amount selectProcessesToKill counts as freeable.
                    if ((priority >= 5) && (priority < Integer.MAX_VALUE)) {
                        usageTime += pi.timeValues[index];
                    }

                    memPss += pi.timeValues[index];
                    int processIndex = -1;
                    if (pidToProcessIndex.containsKey(memberPid)) {
                        processIndex = (int) pidToProcessIndex.get(memberPid);
                    }
                    // A process whose importanceReasonCode is 2 marks the whole package as
                    // foreground and system.
                    if ((processIndex >= 0) && (appProcessList.size() > processIndex) && (appProcessList.get(processIndex).importanceReasonCode == 2)) {
                        pi.foreground = true;
                        pi.system = true;
                    }

                    int serviceIndex = -1;
                    if (pidToServiceIndex.containsKey(memberPid)) {
                        serviceIndex = (int) pidToServiceIndex.get(memberPid);
                    }

                    // Any running service in the pid makes the package foreground. A started or
                    // restarting service also marks it system and bumps pi.priority, which thus
                    // counts such services.
                    if (serviceIndex >= 0) {
                        pi.foreground = true;
                        if (serviceIndex < serviceList.size()) {
                            ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(serviceIndex);
                            if (serviceInfo.started || serviceInfo.restarting != 0L) {
                                pi.system = true;
                                pi.priority++;
                            }
                        }
                    }

                    // Once cached as true, the flag stays for later rounds.
                    if (pi.foreground && !this.serviceFlags.containsKey(pi.processName)) {
                        this.serviceFlags.put(pi.processName, true);
                    }
                }
            }
            // Packages not found foreground this round fall back to the cached flag, and their
            // declared services are looked up only once. A package the PackageManager cannot find
            // gets no cache entry and stays not foreground.
            if (!pi.foreground) {
                if (!this.serviceFlags.containsKey(pi.processName)) {
                    try {
                        PackageInfo packageInfo = this.packageManager.getPackageInfo(pi.processName, PackageManager.GET_SERVICES);
                        if (packageInfo != null) {
                            boolean hasServices = packageInfo.services != null && packageInfo.services.length > 0;
                            serviceFlags.put(pi.processName, hasServices);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }

                Boolean hasServicesFlag = (Boolean) this.serviceFlags.get(pi.processName);
                if (hasServicesFlag == null) {
                    pi.foreground = false;
                } else {
                    pi.foreground = hasServicesFlag;
                }
            }

            // the counters are ring buffers indexed by the sample count
            int slot = pi.pid % pi.intCounters.length;
            // The round's best priority and total PSS are written at the current count, which then
            // advances; reportAbnormalPss reads these slots.
            pi.intCounters[slot] = topPriority;
            pi.longCounters[slot] = memPss;
            pi.pid += 1;
            pi.state = topPriority;
            pi.startTime = memPss;
            pi.uptime = usageTime;

            // No pid had a known priority, so the entry is dropped after this round.
            if (topPid < 0) {
                removedProcesses.add(proc);
                continue;
            }

            // Only hidden packages whose best pid has priority 0 are reported.
            if (pi.hidden == false) continue;
            if (topPriority != 0) continue;

            // report at most once a day per package
            long lastReportTime = 0;
            if (this.lastReportTimes.containsKey(pi.processName)) {
                lastReportTime = (long) this.lastReportTimes.get(pi.processName);
            }
            long now = SystemClock.elapsedRealtime();
            // Example: with a last report at 10000 ms and now at 86410000 ms, the difference of
            // 86400000 still skips; one millisecond later the package is reported.
            if ((lastReportTime != 0) && (now - lastReportTime <= 86400000)) {
                continue;
            }
            new GameMemReporter(pi.processName, memPss).report();
            this.lastReportTimes.put(pi.processName, now);
        }

        // Packages absent from this round's list are dropped. Removal waits until after this loop
        // so processInfos is not changed while its keys are iterated.
        for (String key : (Set<String>) this.processInfos.keySet()) {
            if (!packagePids.containsKey(key)) {
                removedProcesses.add(key);
            }
        }

        if (removedProcesses.size() > 0) {
            for (String item : (Set<String>) removedProcesses) {
                if (this.processInfos.containsKey(item)) {
                    this.processInfos.remove(item);
                }
            }
        }

        // This fills the reused memoryInfo, whose availMem goes into each event.
        this.activityManager.getMemoryInfo(this.memoryInfo);
        this.reportAbnormalPss(this.memoryInfo.availMem);
    }

    /**
     * A non-null looper means the thread is already running, so repeated calls do nothing.
     * getLooper waits until the new thread has prepared its looper, and the handler gets a
     * reference back to this watcher.
     */
    @Override
    public void startWatch()
    {
        if (this.looper != null) {
            return;
        }

        HandlerThread thread = new WatcherThread("ProcessMemoryWatcher");
        thread.start();
        this.looper = thread.getLooper();
        this.handler = new WatcherHandler(this.looper, this);
        this.handler.sendEmptyMessage(WatcherHandler.MSG_REFRESH);
    }

    @Override
    public void stopWatch()
    {
        // Quitting the looper drops pending messages. Clearing handler makes later register and
        // unregister calls, and any later reportAbnormalPss, post nothing until startWatch runs
        // again.
        synchronized (this.lock) {
            if (this.looper != null) {
                this.looper.quit();
                this.looper = null;
                this.handler = null;
            }
        }
    }

    @Override
    public void registerListener(IProcessMemoryEventListener listener)
    {
        // Listener changes travel as messages and are handled on the watcher thread in queue
        // order. With no running watch the call is ignored.
        if (this.handler == null) {
            return;
        }

        Message message = this.handler.obtainMessage();
        message.what = WatcherHandler.MSG_REGISTER_LISTENER;
        message.obj = listener;
        this.handler.sendMessage(message);
    }

    @Override
    public void unregisterListener(IProcessMemoryEventListener listener)
    {
        if (this.handler == null) {
            return;
        }

        Message message = this.handler.obtainMessage();
        message.what = WatcherHandler.MSG_UNREGISTER_LISTENER;
        message.obj = listener;
        this.handler.sendMessage(message);
    }

    /**
     * Picks packages whose freeable PSS (uptime) covers requireReleaseKb beyond the
     * low-memory-killer threshold, and records the request and the freed amount through
     * reportMemoryStats. It returns null when enough memory is already free. With requireReleaseKb
     * of 0 or less, it returns every non-system entry whose uptime is above 0.
     */
    private List selectProcessesToKill(String beAssured, int requireReleaseKb)
    {
        List candidates = new ArrayList();
        candidates.addAll(this.processInfos.values());
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        this.activityManager.getMemoryInfo(memInfo);
        // Example: availMem of 819200000 bytes gives 800000 KB. With a threshold of 200000 and
        // requireReleaseKb of 300000, freeKb is 300000, so the method returns null.
        int freeKb = ((int) (memInfo.availMem / 1024)) - ProcessKiller.getLowMemoryKillerThreshold();
        if (requireReleaseKb > 0) {
            freeKb -= requireReleaseKb;
        }

        if ((freeKb > 0) && (requireReleaseKb > 0)) {
            this.reportMemoryStats(requireReleaseKb, 0);
            return null;
        }

        int balanceKb = freeKb;
        List selected = new ArrayList();
        // The walk runs from the end of the ProcessInfoComparator order, so the last entries are
        // tried first. Every non-system entry visited is removed from candidates whether or not it
        // was selected.
        Collections.sort(candidates, new ProcessInfoComparator(this));
        for (int index = candidates.size() - 1; index >= 0; --index) {
            ProcessInfoGeneric info = (ProcessInfoGeneric) candidates.get(index);
            if (info.system) {
                continue;
            }
            if (info.uptime > 0) {
                if (requireReleaseKb > 0) {
                    balanceKb += info.uptime;
                }
                selected.add(info);
            }

            candidates.remove(index);
            // The walk stops as soon as the selected uptime covers the shortfall. Example: with
            // freeKb at -50000, entries with 30000 and 40000 give balanceKb 20000 and a reported
            // freed amount of 70000.
            if ((requireReleaseKb > 0) && (balanceKb >= 0)) {
                break;
            }
        }

        if ((balanceKb >= 0) && (requireReleaseKb > 0)) {
            this.reportMemoryStats(requireReleaseKb, balanceKb - freeKb);
            return selected;
        }

        if (requireReleaseKb <= 0) {
            this.reportMemoryStats(requireReleaseKb, 0);
            return selected;
        }

        // This is reached only with a positive request after the first loop ran to the end, so
        // candidates now holds only system entries. Among them, those with state 9 or higher are
        // tried from the end of the ProcessRatioComparator order.
        Collections.sort(candidates, new ProcessRatioComparator(this));
        for (int index = candidates.size() - 1; index >= 0; --index) {
            ProcessInfoGeneric info = (ProcessInfoGeneric) candidates.get(index);
            if (info.state >= 9) {
                if (info.uptime > 0) {
                    balanceKb += info.uptime;
                    selected.add(info);
                }

                candidates.remove(index);
                if (balanceKb >= 0) {
                    break;
                }
            }
        }

        // The result may still fall short of the request. balanceKb - freeKb equals the uptime
        // summed over all selected entries.
        this.reportMemoryStats(requireReleaseKb, balanceKb - freeKb);
        return selected;
    }

    /**
     * Stores the request and the freed amount, both in KB, for later reading through
     * GameTipHelper.
     */
    private void reportMemoryStats(int requestKb, int freedKb)
    {
        GameTipHelper.getInstance().setLongValue("sys_free_mem", freedKb);
        GameTipHelper.getInstance().setLongValue("request_mem", requestKb);
    }

    @Override
    public List getProcessList(String beAssured, int requireReleaseKb)
    {
        synchronized (this.lock) {
            return this.selectProcessesToKill(beAssured, requireReleaseKb);
        }
    }
}
