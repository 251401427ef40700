/*
 * Receives auto-start scan results on behalf of GameExitMonitor and copies the scanned package
 * lists into its fields. Only result type 16 is handled, and start and state-change notifications
 * are ignored. The monitor later turns these lists into package-name lists for the exit-game
 * problem model.
 */
package com.alterel.ui.game;

import android.os.Bundle;

import com.alterel.ui.game.scaner.AutoStartScanner;
import com.alterel.ui.game.scaner.ScanObserver;

class AutoStartScanHandler implements ScanObserver {
    final GameExitMonitor owner;

    AutoStartScanHandler(GameExitMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStateChanged(int state, int curAction) {
    }

    @Override
    public void onDataReceived(int type, Bundle data) {
        // Any type other than 16 falls through to the empty default, so those results leave the
        // monitor's lists untouched.
        switch (type) {
            // 异常自启动扫描结果
            case 16:
                AutoStartScanner.AutoStartModel forbidList = (AutoStartScanner.AutoStartModel) data
                        .getSerializable("forbid_list");
                // Each list is replaced only when its key is present in the bundle. A missing
                // model keeps whatever list the monitor already held from an earlier scan.
                if (null != forbidList) {
                    owner.forbidList = forbidList.list;
                }
                AutoStartScanner.AutoStartModel repairList = (AutoStartScanner.AutoStartModel) data
                        .getSerializable("repair_list");
                if (null != repairList) {
                    owner.repairList = repairList.list;
                }
                AutoStartScanner.AutoStartModel runningRepairList = (AutoStartScanner.AutoStartModel) data
                        .getSerializable("running_repair_list");
                if (null != runningRepairList) {
                    owner.runningRepairList = runningRepairList.list;
                }
                AutoStartScanner.AutoStartModel freqRepairList = (AutoStartScanner.AutoStartModel) data
                        .getSerializable("f_r_l");
                if (null != freqRepairList) {
                    owner.freqRepairList = freqRepairList.list;
                }
                break;
            default:
        }
    }
}
