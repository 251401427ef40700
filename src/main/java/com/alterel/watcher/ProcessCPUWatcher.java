/*
 * Service-side CPU manager. init creates the temperature watcher, registers cpuListener with
 * CpuWatcher and subscribes a launch listener, and start then starts sampling. The abnormal app
 * list is guarded by its own monitor; queries get copies of it or read the volatile load value.
 * Remove, ignore and kill requests all go through one removal loop. Temperatures are read fresh on
 * every call, from the thermal zone file or from the sticky battery broadcast.
 */
package com.alterel.watcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.IpcService;
import com.ixvatra.security.MoSecurityApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The CPU manager of the service process: runs CpuWatcher, keeps the apps it reports as keeping
 * the CPU busy until they are handled, and answers the screens' questions about CPU load and
 * temperature.
 */
public class ProcessCPUWatcher extends IProcessCpuManager.Stub implements IpcService {

    /**
     * init registers cpuListener on this watcher and start starts it, so readings reach this class
     * only when init runs before start.
     */
    final CpuWatcher cpuMonitor = new CpuWatcher();
    /**
     * Raw list of AbnormalCpuApp; every access in this class holds the list's own monitor.
     */
    final List abnormalCpuApps = new ArrayList();
    /**
     * Null until init runs.
     */
    TemperatureWatcher tempWatcher = null;
    /** The system CPU load (0 to 1) last reported by CpuWatcher. */
    volatile float cpuThreshold = 0;
    volatile boolean tempAlert = false;

    /**
     * Built with this manager so that CpuWatcher's callbacks can reach it; registered in init.
     */
    private final ProcessCpuEventListener cpuListener = new ProcessCpuEventListener(this);

    @Override
    public void init() {
        tempWatcher = new TemperatureWatcher();
        cpuMonitor.registerListener(cpuListener);
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        AppLaunchMonitor.getInstance(context).addLaunchListener(new AppLaunchListener(this));
    }

    @Override
    public void start() {
        cpuMonitor.start();
    }

    public List getAbnormalCpuApps() {
        synchronized (abnormalCpuApps) {
            // Copied under the lock so that callers can iterate the result without holding the
            // lock, even while the live list changes.
            return new ArrayList(abnormalCpuApps);
        }
    }

    public List getAbnormalApps() {
        return getAbnormalCpuApps();
    }

    /** The system CPU load in percent. */
    public float getCpuUsage() {
        // For example, a stored load of 0.37 returns 37.0.
        return cpuThreshold * 100.0f;
    }

    /** The system CPU load from 0 to 1. */
    public float getSystemCpuUsage() {
        return cpuThreshold;
    }

    public float getCpuRatio() {
        return cpuThreshold;
    }

    /** 1: CPU temperature, 2: battery temperature, in degrees Celsius; 0 when unknown. */
    public float getTemperature(int type) {
        // Any type other than 2 reads the CPU zone, so 0, 1 or 7 all give the CPU temperature.
        return type == 2 ? readBatteryTemperature() : readCpuTemperature();
    }

    public void removeAbnormalApp(String packageName) {
        remove(packageName);
    }

    public void ignoreApp(String packageName) {
        remove(packageName);
    }

    /** The user ended the app: counted as fixed, and out of the list. */
    public void onProcessKilled(String packageName) {
        // recordIssue runs even when the package is not in the list.
        cpuMonitor.recordIssue(packageName);
        remove(packageName);
    }

    public void onCpuAbnormalHandled(String packageName) {
        onProcessKilled(packageName);
    }

    private void remove(String packageName) {
        if (packageName == null) {
            return;
        }
        synchronized (abnormalCpuApps) {
            // Walking from the end means a removal never shifts an index still to be visited, and
            // every duplicate goes: [A, B, A] without A leaves [B].
            for (int i = abnormalCpuApps.size() - 1; i >= 0; --i) {
                if (packageName.equals(((AbnormalCpuApp) abnormalCpuApps.get(i)).packageName)) {
                    abnormalCpuApps.remove(i);
                }
            }
        }
    }

    static float readCpuTemperature() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/class/thermal/thermal_zone0/temp"));
            // readLine returns null on an empty file, so trim throws; that, a missing file or a
            // non-number all end in the catch and yield 0. 45000 becomes 45.0, while a plain 38
            // stays 38.
            float value = Float.parseFloat(reader.readLine().trim());
            // Most kernels report millidegrees.
            return value > 1000 ? value / 1000f : value;
        } catch (Exception e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    // A failed close is ignored, since the value has already been read.
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    static float readBatteryTemperature() {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        // With a null receiver, registerReceiver registers nothing and returns the sticky battery
        // intent, or null.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_TEMPERATURE is in tenths of a degree, so 312 becomes 31.2; a missing extra gives
        // 0.
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    /**
     * Notes the CPU temperature when this app comes to the front, so a rise while it is in front
     * can be told from the heat it found.
     */
    static class TemperatureWatcher {
        /**
         * While watching is set, further starts keep the first reading.
         */
        boolean watching = false;
        float startTemperature = 0;

        void startWatchForCurrentTemperature() {
            if (!watching) {
                watching = true;
                startTemperature = readCpuTemperature();
            }
        }

        void stopWatchForCurrentTemperature() {
            // startTemperature is kept, and the next start overwrites it.
            watching = false;
        }
    }
}
