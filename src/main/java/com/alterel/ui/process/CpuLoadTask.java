/*
 * Runnable that prepares CpuNormalActivity's data. It resets the process list, looks up the
 * IProcessCpuManager service, and records CPU usage and temperatures. It then runs CpuAppLoader
 * synchronously, so CpuLoadCallback fills the list before run returns. When the service is missing
 * nothing else happens, and a RemoteException stops the remaining steps.
 */
package com.alterel.ui.process;

import android.os.RemoteException;

import com.alterel.prefs.AppSettings;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.IpcServiceManager;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;

class CpuLoadTask implements Runnable {
    final CpuNormalActivity activity;

    CpuLoadTask(CpuNormalActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.processes = new ArrayList();
        try {
            this.activity.cpuManager = ((IProcessCpuManager) IpcServiceManager
                    .getInstance().getService(
                            IpcServiceManager.processCpuManagerName));
            if (this.activity.cpuManager != null) {
                // Usage is scaled to a percent and rounded half up: 0.456 gives 45.6 + 0.5 = 46.1,
                // stored as 46.
                this.activity.unusedCounter = ((int) (100.0F * this.activity.cpuManager
                        .getCpuUsage() + 0.5F));

                float cpuTemp = 0.0F;
                float batteryTemp = 0.0F;
                int[] array = AppSettings.getInstance(MoSecurityApplication.getInstance()).getCachedTemperatures();
                // The cache is used only when it holds exactly two positive values; otherwise the
                // service is asked through getTemperature(1) and getTemperature(2).
                if ((array != null) && (array.length == 2) && (array[0] > 0)
                        && (array[1] > 0)) {
                    cpuTemp = array[0];
                    batteryTemp = array[1];
                } else {
                    cpuTemp = this.activity.cpuManager.getTemperature(1);
                    batteryTemp = this.activity.cpuManager.getTemperature(2);
                }
                // The temperature fields change only when both readings are positive; the stored
                // temperature is the battery value, rounded.
                if ((cpuTemp > 0.0F) && (batteryTemp > 0.0F)) {
                    this.activity.hasTemperature = true;
                    float[] tempArray = { cpuTemp, batteryTemp };
                    this.activity.highTemperature = AbnormalCpuHelper
                            .isTemperatureAbnormal(tempArray);
                    this.activity.temperature = Math.round(batteryTemp);
                }
                CpuAppLoader loader = new CpuAppLoader();
                ScanOptions options = new ScanOptions();
                options.useCache = false;
                options.checkCpu = true;
                // Cache is skipped and the ranking step always runs; recent apps serve as a
                // fallback only when the temperature is judged high.
                options.checkProcess = this.activity.highTemperature;
                loader.setOptions(options);
                loader.setCallback(new CpuLoadCallback(this));
                loader.start(false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
