/*
 * Samples CPU use of other processes while a game runs and feeds the results to the exit-game
 * flow. startSampling clears earlier results, takes a baseline of CPU times and posts a scan task.
 * On exit, onGameStateChanged either posts an update task or, when the sample is too old, too new
 * or empty, calls the listener with null at once. addHighCpuApp filters each sampled process and
 * records it in allApps, and also in alertApps when it exceeds the cloud thresholds.
 * reportHighCpuApps uploads allApps at most twice a day, and HighCpuApp is parcelable so entries
 * can travel inside the problem model.
 */
package com.alterel.ui.game;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.common.CommonUtils;
import com.alterel.func.process.ProcessFilter;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.func.process.ProcessPriority;
import com.alterel.func.process.ProcessWhitelist;
import com.alterel.prefs.AppSettings;
import com.alterel.util.CpuStatReader;
import com.alterel.util.PackageUtils;
import com.alterel.watcher.BackgroundThread;
import com.alterel.watcher.ProcessSample;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessCpuInGameWatcher {
    private static ProcessCpuInGameWatcher instance = null;
    /**
     * Packages seen with high CPU in the current sample. An empty map makes the sample invalid on
     * exit.
     */
    util.collection.AppInfoMap highCpuPackages = new util.collection.AppInfoMap();
    /**
     * All recorded entries, and the subset of them that crosses the alert thresholds.
     */
    List allApps = new ArrayList();
    List alertApps = new ArrayList();
    private long lastSampleTime = 0;
    /**
     * Overall CPU usage as a fraction, turned into a percent by multiplying by 100 and rounding.
     */
    float cpuUsage = 0.0f;
    /**
     * Baseline CPU times. startSampling replaces this array and skips the scan when the reading is
     * null.
     */
    long[] cpuTimes = new long[7];
    private ProcessWhitelist whiteListFilter = null;
    private ProcessFilter systemProcessFilter = null;
    private ActivityManager activityManager = null;
    private PackageManager packageManager = null;
    AppListListener listener = null;
    private int cpuHighThreshold = 20;
    private int systemCpuThreshold = 0;
    private Context context = MoSecurityApplication.getInstance();

    /**
     * Created lazily. Unlike GameExitMonitor, it performs no process check.
     */
    public static ProcessCpuInGameWatcher getInstance() {
        if (instance == null) {
            instance = new ProcessCpuInGameWatcher();
        }
        return instance;
    }

    private ActivityManager getActivityManager() {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService("activity");
        }
        return activityManager;
    }

    private PackageManager getPackageManager() {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        return packageManager;
    }

    public void setListener(AppListListener listener) {
        this.listener = listener;
    }

    private boolean shouldReport() {
        boolean result = false;
        // On the same day, a report needs 30 minutes (1800000 ms) since the last one and fewer
        // than 2 reports so far. On a new day the counter is reset and reporting is allowed.
        long lastReportTime = AppSettings.getInstance(context).getLastCpuReportTime();
        if (com.ixvatra.security.util.DateUtil.isToday(lastReportTime)) {
            // 同一天内：距上次上报至少30分钟，且上报次数少于2次
            if (System.currentTimeMillis() - lastReportTime >= 1800000
                    && AppSettings.getInstance(context).getCpuReportCount() < 2) {
                result = true;
            }
        } else {
            AppSettings.getInstance(context).setCpuReportCount(0);
            result = true;
        }
        return result;
    }

    private boolean isSampleValid() {
        long now = System.currentTimeMillis();
        // Valid only between one minute and one hour after startSampling, and only with at least
        // one high-CPU package. A sample that was never started has time 0 and fails.
        return lastSampleTime != 0 && now - lastSampleTime >= 60000 && now - lastSampleTime <= 3600000 && highCpuPackages.size() != 0;
    }

    public void startSampling() {
        // Earlier results are cleared first, so entries from a previous game are not mixed in.
        alertApps.clear();
        allApps.clear();
        highCpuPackages.clear();
        lastSampleTime = System.currentTimeMillis();
        cpuTimes = new CpuStatReader().readCpuTimes();
        if (cpuTimes != null) {
            BackgroundThread.getHandler().post(new ProcStatScanTask(this));
        }
    }

    public void onGameStateChanged(String packageName) {
        if (!isSampleValid()) {
            highCpuPackages.clear();
            // Requires a listener set by setListener. The null list tells the handler there is no
            // high-CPU data.
            listener.onAppList(null);
        } else {
            BackgroundThread.getHandler().post(new CpuUsageUpdateTask(this, packageName));
        }
    }

    /**
     * reported holds the package names already recorded in this pass, so each package is added at
     * most once.
     */
    final void addHighCpuApp(ProcessSample sample, String gamePackage, List reported) {
        HighCpuApp app = new HighCpuApp();
        // system_server is always kept, with a fixed version and system flag 1, and never enters
        // alertApps.
        if ("system_server".equals(sample.processName)) {
            app.memoryKb = 0;
            app.packageName = "system_server";
            app.cpuPercent = Math.round(sample.cpuUsage * 100.0f);
            app.durationSeconds = 0;
            app.versionName = "1.0.0";
            app.systemFlag = 1;
        } else {
            String pkgName = CommonUtils.getPackageNameByPid(sample.pid);
            if (whiteListFilter == null) {
                whiteListFilter = new ProcessWhitelist(context);
            }
            if (systemProcessFilter == null) {
                systemProcessFilter = new ProcessFilter(context);
            }
            // Skips processes with no package name, this app's own package, system apps,
            // whitelisted or filtered packages, the game itself, and duplicates.
            if (TextUtils.isEmpty(pkgName) || pkgName.contains(context.getPackageName())
                    || PackageUtils.isSystemApp(pkgName)
                    || whiteListFilter.isWhitelisted(pkgName)
                    || systemProcessFilter.isFiltered(pkgName)
                    || gamePackage.equals(pkgName)
                    || reported.contains(pkgName)) {
                return;
            }
            reported.add(pkgName);
            ActivityManager manager = getActivityManager();
            ArrayList pids = new ArrayList();
            pids.add(Integer.valueOf(sample.pid));
            app.packageName = pkgName;
            // Memory is divided by 1024 and narrowed to int. durationSeconds takes the value
            // returned by ProcessPriority.getPriority.
            app.memoryKb = (int) (ProcessMemoryUtils.getProcessesMemory(manager, pids) / 1024);
            app.durationSeconds = ProcessPriority.getPriority(sample.pid);
            // Example: a sample cpuUsage of 0.234 becomes cpuPercent 23.
            app.cpuPercent = Math.round(sample.cpuUsage * 100.0f);
            PackageManager pm = getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
                // A null versionName leaves the default empty string, while an exception from the
                // lookup sets 1.0.0.
                if (packageInfo != null && packageInfo.versionName != null) {
                    app.versionName = packageInfo.versionName;
                }
            } catch (Exception ex) {
                app.versionName = "1.0.0";
            }
            app.systemFlag = 0;
            // Thresholds are re-read from cloud config on every call. An app alerts when the
            // overall CPU percent is at least systemCpuThreshold (default 0), its own percent
            // exceeds cpuHighThreshold (default 20, so 21 and up), and durationSeconds is at least
            // 5.
            cpuHighThreshold = CloudConfigReader.getInt("switch", "process_in_game_cpu_high", 20);
            systemCpuThreshold = CloudConfigReader.getInt("switch", "game_process_system_cpu_high", 0);
            if (Math.round(cpuUsage * 100.0f) >= systemCpuThreshold
                    && app.cpuPercent > cpuHighThreshold
                    && app.durationSeconds >= 5) {
                alertApps.add(app);
            }
        }
        allApps.add(app);
    }

    final void reportHighCpuApps() {
        // Each entry is reported with the overall CPU percent. Results are cleared, and the count
        // and time advanced, only when a report was made; otherwise they stay for a later attempt.
        if (allApps.size() > 0 && shouldReport()) {
            Iterator i = allApps.iterator();
            while (i.hasNext()) {
                HighCpuApp app = (HighCpuApp) i.next();
                GameCpuUsageReport.create(Math.round(cpuUsage * 100.0f),
                        app.cpuPercent, app.packageName, app.memoryKb,
                        app.durationSeconds, app.versionName, app.systemFlag).report();
            }
            int reportCount = AppSettings.getInstance(context).getCpuReportCount();
            AppSettings.getInstance(context).setCpuReportCount(reportCount + 1);
            AppSettings.getInstance(context).setLastCpuReportTime(System.currentTimeMillis());
            allApps.clear();
            highCpuPackages.clear();
        }
    }

    public int getCpuUsagePercent() {
        return Math.round(cpuUsage * 100.0f);
    }

    public static class HighCpuApp implements Parcelable {
        String packageName = "";
        int memoryKb;
        int durationSeconds;
        int extra = 0;
        String versionName = "";
        int systemFlag;
        int cpuPercent;

        public String getPackageName() {
            return packageName;
        }

        public int getCpuPercent() {
            return cpuPercent;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // Seven values are written in this order, and the Parcel constructor below reads them
            // back in the same order. Changing one side alone misaligns every later field.
            parcel.writeString(packageName);
            parcel.writeInt(memoryKb);
            parcel.writeInt(durationSeconds);
            parcel.writeInt(extra);
            parcel.writeString(versionName);
            parcel.writeInt(systemFlag);
            parcel.writeInt(cpuPercent);
        }

        public HighCpuApp() {
        }

        public HighCpuApp(Parcel p) {
            packageName = p.readString();
            memoryKb = p.readInt();
            durationSeconds = p.readInt();
            extra = p.readInt();
            versionName = p.readString();
            systemFlag = p.readInt();
            cpuPercent = p.readInt();
        }

        /**
         * Used by readTypedList in ExitGameProblemModelCreator to rebuild the high-CPU list.
         */
        public static final Parcelable.Creator CREATOR = new HighCpuAppCreator();
    }
}
