/*
 * Builds a key=value query string from one ProcessInfoAbnormalPss, adds the device build and
 * screen size, and passes it to the KInfocReporter singleton under an event name that defaults to
 * cm_task_abnormal_pss. The info object's fields are read when report runs, not at construction,
 * so later changes to them show up in the next report.
 */
package com.alterel.kinfocreporter;

import android.os.Build;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.util.ScreenMetrics;
import com.alterel.watcher.ProcessInfoAbnormalPss;

public class AbnormalPssReporter {
    private ProcessInfoAbnormalPss processInfo;
    private String eventName = "cm_task_abnormal_pss";

    public AbnormalPssReporter(ProcessInfoAbnormalPss infoPss) {
        this.processInfo = infoPss;
    }

    /**
     * Setting the name also sends a report at once, so each call emits one event under the new
     * name, and later report calls reuse it.
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
        report();
    }

    public void report() {
        // Pairs are joined with &, and each value is the processInfo field appended right after
        // its key, so reordering lines changes what arrives under each key.
        StringBuffer buffer = new StringBuffer();
        buffer.append("memorytotal=");
        buffer.append(processInfo.pssMaxKb);
        buffer.append("&memoryfree=");
        buffer.append(processInfo.pssMinKb);
        buffer.append("&os=");//系统版本
        buffer.append(Build.VERSION.SDK_INT);
        buffer.append("&model=");//机器型号
        buffer.append(Build.MODEL);
        buffer.append("&displayid=");
        buffer.append(Build.DISPLAY);
        buffer.append("&package=");
        buffer.append(processInfo.processName);
        buffer.append("&pss0=");
        buffer.append(processInfo.ussKb);
        buffer.append("&pss1=");
        buffer.append(processInfo.swapPssKb);
        buffer.append("&pss2=");
        buffer.append(processInfo.timestamp);
        buffer.append("&oomadj0=");
        buffer.append(processInfo.pid);
        buffer.append("&oomadj1=");
        buffer.append(processInfo.uid);
        buffer.append("&oomadj2=");
        buffer.append(processInfo.level);
        buffer.append("&screenw=");//屏幕宽
        buffer.append(ScreenMetrics.getScreenWidth());
        buffer.append("&screenh=");//屏幕高
        buffer.append(ScreenMetrics.getScreenHeight());
        buffer.append("&screenlocked=");
        buffer.append(processInfo.screenLocked);
        buffer.append("&psstype=");
        buffer.append(processInfo.pssType);
        KInfocReporter.getInstance().reportData(eventName, buffer.toString());
    }
}
