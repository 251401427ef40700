/*
 * Lazily created process-wide singleton holding boost results shared across the boost screens:
 * percentages, freed memory, temperatures, autostart progress and lists of lagging items.
 * Autostart callbacks write processCount, disabledFlag and autostartData into it. getAutostartData
 * does not use the stored fields; it reads lists straight from the autostart scan wrapper.
 */
package com.alterel.ui.boost;

import com.alterel.autostarts.core.AutostartDefine.AUTOSTART_DATA_TYPE;
import com.alterel.autostarts.core.AutostartScanWrapper;
import com.alterel.autostarts.core.ScanStatistics;

import java.util.List;

/**
 * 全家桶数据
 */
public class BoostStateHolder {
    private static BoostStateHolder instance = null;
    public int boostedPercent = 0;
    public int canBoostPercent = 0;
    public long boostedMemorySize = 0L;
    public List laggingAutoStartList = null;
    public List laggingCpuList = null;
    public boolean enabled = false;

    public int boostedTemp = 0;
    public int currentTemp = 0;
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
     * reset leaves autostartData untouched, and empties each lagging list before dropping it, so
     * any other holder of the same list object also sees it emptied.
     */
    public void reset() {
        boostedPercent = 0;
        canBoostPercent = 0;
        boostedMemorySize = 0L;
        enabled = false;

        boostedTemp = 0;
        currentTemp = 0;

        processCount = 0;
        disabledFlag = false;
        disabledCount = 0;

        if (laggingAutoStartList != null) {
            laggingAutoStartList.clear();
            laggingAutoStartList = null;
        }
        if (laggingCpuList != null) {
            laggingCpuList.clear();
            laggingCpuList = null;
        }
    }
}
