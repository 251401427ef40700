package com.alterel.phone;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the phone's ActivityManager where Robolectric's has nothing: each process's
 * memory, read from the host's /proc by pid as the native library's stand-in reads /proc (the
 * resident size in /proc/PID/status taken as the process's PSS; a pid that is not there has
 * none), and the ending of a package's background processes, which leave the running process
 * list and end, as a phone kills them (Robolectric's only notes the package).
 */
@Implements(ActivityManager.class)
public class ShadowPhoneActivityManager extends ShadowActivityManager {

    /**
     * Only otherPss is filled; dalvikPss and nativePss stay zero, unlike a phone, which reports
     * each of them separately.
     */
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pids[i] + "/status"))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (line.startsWith("VmRSS:")) {
                        infos[i].otherPss = Integer.parseInt(line.substring(6).replace("kB", "").trim());
                    }
                }
            } catch (IOException e) {
                // no such process: no memory
            }
        }
        return infos;
    }

    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        super.killBackgroundProcesses(packageName);
        if (getRunningAppProcesses() == null) {
            return; // none runs (Robolectric's list is null then): none is left to end
        }
        List<ActivityManager.RunningAppProcessInfo> left = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (ActivityManager.RunningAppProcessInfo process : getRunningAppProcesses()) {
            // Any process whose package list names the package is ended, foreground ones too, and
            // no permission is checked; a phone ends only background processes and needs
            // KILL_BACKGROUND_PROCESSES.
            if (process.pkgList == null || !Arrays.asList(process.pkgList).contains(packageName)) {
                left.add(process);
            } else {
                // its process ends, if it is one of the phone's (those that this process started)
                ProcessHandle.current().descendants().filter(p -> p.pid() == process.pid).forEach(ProcessHandle::destroyForcibly);
            }
        }
        setProcesses(left);
    }
}
