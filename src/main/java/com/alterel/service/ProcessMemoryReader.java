/*
 * One sampling step for ProcessMemoryMonitor. It resolves the process id once, reads VmRSS and
 * VmHWM from /proc/<pid>/status, reports them with total memory to GameReport, and then schedules
 * the next step after the monitor's interval.
 */
package com.alterel.service;

import com.alterel.common.CommonUtils;
import com.alterel.ui.game.GameReport;
import com.alterel.watcher.BackgroundThread;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

class ProcessMemoryReader implements Runnable {


    final ProcessMemoryMonitor monitor;

    ProcessMemoryReader(ProcessMemoryMonitor m) {
        super();
        monitor = m;
    }

    @Override
    public void run() {
        // If the process id cannot be found, the step returns without re-posting, so sampling ends
        // until start is called again.
        if (monitor.pid == 0) {
            monitor.pid = CommonUtils.getPid(monitor.processName);
            if (monitor.pid == 0) {
                return;
            }
        }
        try {
            // Any failure, such as a missing status file after the process exits or an unparsable
            // number, is printed; because the re-post sits inside the read, it is skipped and
            // sampling stops.
            readProcStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void readProcStatus() throws IOException {
        FileInputStream fs = null;
        String vmrss = null;
        String vmhwm = null;
        Properties props = new Properties();
        try {
            fs = new FileInputStream("/proc/" + monitor.pid + "/status");
            // Properties accepts ':' as a separator and skips the spaces after it, so a line
            // "VmRSS:   1234 kB" yields the value "1234 kB".
            props.load(fs);
            long total = CommonUtils.getTotalMemory();
            vmrss = props.getProperty("VmRSS");
            vmhwm = props.getProperty("VmHWM");

            if (vmrss != null) {
                // Keeps the text before the first space, e.g. "1234 kB" becomes "1234", the
                // kernel's figure in kB.
                vmrss = vmrss.split(" ")[0].trim();
            }

            if (vmhwm != null) {
                vmhwm = vmhwm.split(" ")[0].trim();
            }

            // A missing field is reported as 0.
            long rss = (vmrss != null) ? Long.parseLong(vmrss) : 0;
            long hwm = (vmhwm != null) ? Long.parseLong(vmhwm) : 0;
            GameReport.reportMemory(monitor.processName, hwm, rss, total);
            BackgroundThread.getHandler().postDelayed(monitor.readTask, monitor.intervalMs);
        } finally {
            if (fs != null)
                fs.close();
        }
    }
}
