package com.alterel.ui.boost;

import com.alterel.autostarts.core.AutostartDefine.AUTOSTART_DATA_TYPE;
import com.alterel.autostarts.core.AutostartScanWrapper;
import com.alterel.autostarts.core.ScanStatistics;

import java.util.List;

/**
 * 全家桶数据
 */
public class BoostStateHolder {
    /**
     * Lazily created without synchronisation, so it is meant for single-thread access.
     */
    private static BoostStateHolder instance = null;
    public int cpuCount = 0;
    public int gameCount = 0;
    public long scanTime = 0L;
    public List runningList = null;
    public List remainingList = null;
    public boolean enabled = false;

    public int memoryCount = 0;
    public int memoryFlag = 0;
    public int processCount;
    public boolean disabledFlag;
    public int disabledCount;
    public ScanStatistics autostartData;

    public static BoostStateHolder getInstance() {
        if (instance == null) {
            instance = new BoostStateHolder();
        }
        return instance;
    }

    public List getAutostartData(AUTOSTART_DATA_TYPE type) {
        return AutostartScanWrapper.getInstance().getAppListByType(type);
    }

    /**
     * autostartData is kept across resets, and the lists are cleared before being dropped.
     */
    public void reset() {
        cpuCount = 0;
        gameCount = 0;
        scanTime = 0L;
        enabled = false;

        memoryCount = 0;
        memoryFlag = 0;

        processCount = 0;
        disabledFlag = false;
        disabledCount = 0;

        if (runningList != null) {
            runningList.clear();
            runningList = null;
        }
        if (remainingList != null) {
            remainingList.clear();
            remainingList = null;
        }
    }
}
