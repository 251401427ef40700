/*
 * Drives the power-save guide for scan type 8. A start queries the guide's power state and sets
 * scanState to 3 when it is 1. The following stop records the check time, runs the guide, and
 * returns to idle once the state reads 2. Start and stop bundles both carry the guide state and
 * the is_ingroe flag.
 */
package com.alterel.ui.game.scaner;

import android.os.Bundle;
import android.os.SystemClock;

import com.alterel.prefs.AppPreferences;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.scaner.state.PowerSaveGuide;
import com.alterel.ui.game.scaner.state.PowerSaveManager;
import com.ixvatra.security.MoSecurityApplication;

/**
 * 省电页面的scanner
 */
public class PowerScanner extends BaseScanner{
    
    private PowerSaveGuide powerController;

    public PowerScanner(){
        scanType = 8;
        // The guide is taken from the PowerSaveManager singleton once, at construction.
        powerController = PowerSaveManager.getInstance().getGuide();
    }

    @Override
    public void onStart() {
        if (powerController.queryPowerState() == 1) {
            scanState = 3;
        }
    }

    @Override
    protected void fillStartState(Bundle startState) {
        super.fillStartState(startState);
        startState.putInt("bundle_power_switch", powerController.getGuideState());
        startState.putBoolean("is_ingroe", AppSettings.getInstance(MoSecurityApplication.getInstance()).isPowerGuideIgnored());
    }

    @Override
    protected void fillStopState(Bundle stopState, int scanAction) {
        super.fillStopState(stopState, scanAction);
        stopState.putInt("bundle_power_switch", powerController.getGuideState());
        stopState.putBoolean("is_ingroe", AppSettings.getInstance(MoSecurityApplication.getInstance()).isPowerGuideIgnored());
    }

    @Override
    protected void onStop() {
        if (scanState == 3) {
            AppPreferences.getInstance(MoSecurityApplication.getInstance()).setPowerCheckTime(System.currentTimeMillis());
            powerController.checkAndGuide();
            // Gives checkAndGuide 500 ms before querying again; any result other than 2 leaves
            // scanState at 3, so the next stop runs this block again.
            SystemClock.sleep(500);
            if (powerController.queryPowerState() == 2)
                scanState = 1;
        }
    }

    @Override
    public void reset() {
        // Re-enabling here makes onStart query the guide on every start command, unlike scanners
        // whose reset is empty.
        enabled = true;
    }

    public static boolean isSupported() {
        // A guide type of -1 means unsupported.
        return PowerSaveManager.getInstance().getGuide().getType() != -1;
    }
}
