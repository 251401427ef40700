/*
 * Lazily created, process-wide holder of one MainResult that result screens read; boost figures
 * are copied in by fillFromBoost, the cleared size by setClearSize, and reset clears it through
 * MainResult.reset.
 */
package com.alterel.ui.resultpage;

import com.alterel.autostarts.core.AutostartDefine.AUTOSTART_DATA_TYPE;
import com.alterel.ui.boost.BoostStateHolder;
import com.alterel.ui.resultpage.lite.ResultHelper.MainResult;

public class ResultDataHolder {

    private static ResultDataHolder instance = null;

    private MainResult mainResult = new MainResult();

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ResultDataHolder getInstance() {
        if (instance == null) {
            instance = new ResultDataHolder();
        }
        return instance;
    }

    public MainResult getMainResult() {
        return mainResult;
    }

    public void fillFromBoost(BoostStateHolder boostState) {
        mainResult.mBoost = boostState.boostedMemorySize;
        mainResult.mBoostPercent = boostState.boostedPercent;
        // The two disabled-autostart lists are read from the BoostStateHolder singleton, not from
        // the boostState argument, unlike every other field set here.
        mainResult.commonDisableAutoStartList = BoostStateHolder.getInstance()
                .getAutostartData(AUTOSTART_DATA_TYPE.type_user_app_common_disable);
        mainResult.stubbornDisableAutoStartList = BoostStateHolder.getInstance()
                .getAutostartData(AUTOSTART_DATA_TYPE.type_user_app_stubborn_disable);
        mainResult.mTemp = boostState.boostedTemp;
        mainResult.mNow = boostState.currentTemp;
        mainResult.laggingAutoStartList = boostState.laggingAutoStartList;
        mainResult.laggingCPUList = boostState.laggingCpuList;
    }

    public void setClearSize(long mClear) {
        mainResult.mClear = mClear;
    }

    public void reset() {
        mainResult.reset();
    }
}
