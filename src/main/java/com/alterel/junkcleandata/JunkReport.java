/*
 * Keeps elapsed-time records in two maps, one keyed by integer timer type and one by
 * EnumCleanTask; each is guarded by synchronizing on the map itself. A start call stores the
 * current uptime minus any earlier recorded duration. The matching stop call replaces that with
 * the uptime minus the stored value, so repeated start and stop pairs add up.
 */
package com.alterel.junkcleandata;

import android.os.SystemClock;

import java.util.HashMap;

public class JunkReport {
    protected HashMap timerByType;
    protected HashMap taskTimers;
    public JunkReport() {
        timerByType = new HashMap();
        taskTimers = new HashMap();
    }

    public void startTimer(int timerType) {
        synchronized (timerByType) {
            Long lastTime = 0L;
            if (timerByType.get(timerType) != null) {
                lastTime = (Long) timerByType.get(timerType);
            }
            // Example: a start at 1000 stores 1000 and a stop at 1500 stores 500. A start at 3000
            // then stores 2500, and a stop at 3200 stores 700, the sum of both runs.
            timerByType.put(timerType, SystemClock.uptimeMillis() - lastTime);
        }
    }

    public void stopTimer(int timerType) {
        synchronized (timerByType) {
            Long lastTime = (Long) timerByType.get(timerType);
            // A stop with no earlier start records nothing.
            if (lastTime != null) {
                long usedTime = SystemClock.uptimeMillis() - lastTime;
                timerByType.put(timerType, usedTime);
            }
        }
    }

    public void startTask(String taskName) {
        synchronized (taskTimers) {
            EnumCleanTask task = null;
            try {
                // Names match regardless of case because they are upper-cased first. An unknown or
                // null name throws, and the call returns without recording anything.
                task = EnumCleanTask.valueOf(taskName.toUpperCase());
            } catch (RuntimeException e) {
                return;
            }
            Long lastTime = 0L;
            if (taskTimers.get(task) != null) {
                lastTime = (Long) taskTimers.get(task);
            }
            taskTimers.put(task, SystemClock.uptimeMillis() - lastTime);
        }
    }

    public void stopTask(String taskName) {
        synchronized (taskTimers) {
            EnumCleanTask task = null;
            try {
                task = EnumCleanTask.valueOf(taskName.toUpperCase());
            } catch (RuntimeException e) {
                return;
            }
            Long lastTime = (Long) taskTimers.get(task);
            if (lastTime != null) {
                long usedTime = SystemClock.uptimeMillis() - lastTime;
                taskTimers.put(task, usedTime);
            }
        }
    }

    /**
     * Keys for startTask and stopTask; for example, the name sdcache_adv selects SDCACHE_ADV.
     */
    public enum EnumCleanTask {
        PROC_STD,
        /**
         * 缓存扫描
         */
        SYSCACHE_STD,
        SDCACHE_STD,

        /**
         * 残留文件扫描
         */
        RUBBISH_STD,

        /**
         * APK文件扫描
         */
        APK_STD,

        /**
         * 总体扫描计时
         */
        TOTAL_STD,
        SCAN_STD,
        SYSCACHE_STDI,
        SYSCACHE_ADVSTD,
        SDCACHE_ADVSTD,
        RUBBISH_ADVSTD,
        APK_ADVSTD,
        SDCACHE_ADV,
        RUBBISH_ADV,
        MEDIA_ADV,
        TOTAL_ADV,
        SCAN_ADV
    }
}
