/*
 * Handles a finished CPU scan for BoostScanEngine: it decides whether lagging is confirmed, resets
 * or creates the engine's CpuResult, derives the abnormal scene type, publishes the result, queues
 * the CPU item for cleaning and advances the first-scan round counter. It reads and writes several
 * engine fields directly (laggingConfirmed, cpuState, cpuResultType, scanRound, debugMode), so the
 * order of its steps decides what the listener and the boost checks see.
 */
package com.alterel.ui.boost;

import android.util.Log;

import com.alterel.prefs.AppSettings;
import com.alterel.ui.process.AbnormalCpuHelper;
import com.alterel.ui.process.ScanCallback;

import java.util.List;

class CpuScanCallback implements ScanCallback {
    final BoostScanEngine scanEngine;
    final boolean refresh;
    final boolean forceCheck;

    CpuScanCallback(BoostScanEngine engine, boolean refresh, boolean forceCheck) {
        this.scanEngine = engine;
        this.refresh = refresh;
        this.forceCheck = forceCheck;
    }

    @Override
    public void onResult(int temperature, List infoList) {
        boolean flag = temperature == 3;
        // On a first scan, lagging is confirmed whenever the engine already has scan data; a
        // refresh keeps the previous value.
        if(!this.refresh) {
            this.scanEngine.laggingConfirmed = this.scanEngine.hasScanData;
        }

        if(this.scanEngine.debugLog) {
            Log.e("test", "-mHasRunningCheckOut:" + this.scanEngine.laggingConfirmed + "------refresh:" + this.refresh + "---------");
        }

        boolean hasCpuItems = infoList != null && infoList.size() > 0;
        AppSettings appSettings = AppSettings.getInstance(this.scanEngine.context);
        long timeStamp = appSettings.getLastCpuCoolTime();
        // The existing CpuResult is reused, so the listener receives the same object across scans.
        if(this.scanEngine.cpuState != null) {
            this.scanEngine.cpuState.reset();
        } else {
            this.scanEngine.cpuState = new CpuResult();
        }

        // A CPU cool within 300000 ms (five minutes), measured in either direction of the clock,
        // cancels lagging confirmation and clears checkedOut; otherwise checkedOut follows
        // forceCheck. Example: a cool two minutes ago gives checkedOut false even with forceCheck
        // set.
        if(timeStamp > 0L && Math.abs(System.currentTimeMillis() - timeStamp) <= 300000L) {
            this.scanEngine.laggingConfirmed = false;
            this.scanEngine.cpuState.checkedOut = false;
        } else {
            this.scanEngine.cpuState.checkedOut = this.forceCheck;
        }

        // isCheckout is taken before laggingConfirmed is cleared, so a non-empty item list counts
        // as a checkout while the scene lookup then sees lagging as unconfirmed.
        boolean isCheckout = hasCpuItems || this.scanEngine.laggingConfirmed;

        if(hasCpuItems) {
            this.scanEngine.laggingConfirmed = false;
        }

        this.scanEngine.cpuResultType = AbnormalCpuHelper.getCpuAbnormalScene(false, isCheckout, this.scanEngine.cpuTemperature, this.forceCheck, this.scanEngine.laggingConfirmed, flag);
        // The result fields, resultType included, are filled only when a listener exists; without
        // one, the boost checks below use values left by reset or by the previous scan.
        if(this.scanEngine.listener != null) {
            this.scanEngine.cpuState.items = infoList;
            this.scanEngine.cpuState.cpuResultType = this.scanEngine.cpuResultType;
            this.scanEngine.cpuState.temperature = this.scanEngine.cpuTemperature;
            this.scanEngine.cpuState.hasCheckOut = AbnormalCpuHelper.isActionableScene(this.scanEngine.cpuResultType);
            this.scanEngine.cpuState.checkedOutFlag = this.scanEngine.laggingConfirmed;
            this.scanEngine.cpuState.refresh = this.refresh;
            this.scanEngine.cpuState.resultType = BoostUtils.getLevelForType(this.scanEngine.cpuResultType);
            if(this.scanEngine.debugLog) {
                Log.d("test", "mCpuResultType:" + this.scanEngine.cpuResultType + "-------mHasCpuCheckOut:" + this.scanEngine.cpuState.hasCheckOut + "-----mCpuTemp:" + this.scanEngine.cpuTemperature + "-----isCheckout:" + isCheckout);
            }

            this.scanEngine.listener.onScanRefreshed(BoostScanEngine.SCAN_TYPE.CPU, this.scanEngine.cpuState);
        }

        // Either boost condition queues the CPU type with the cleaner.
        if(this.scanEngine.cpuState.canBoost() || this.scanEngine.cpuState.needsBoost()) {
            this.scanEngine.cleaner.addPending(BoostScanEngine.SCAN_TYPE.CPU);
        }

        // During the first scan each result counts one round and lets the engine check whether all
        // scans are done.
        if(this.scanEngine.firstScan) {
            this.scanEngine.scanRound++;
            this.scanEngine.finishIfReady();
        }

        // debugMode is cleared after every result, whether first scan or refresh.
        this.scanEngine.debugMode = false;
    }
}
