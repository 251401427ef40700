/*
 * Gives the game box activity its scan, memory and CPU figures. On creation, it takes the
 * activity's scanner manager and registers a do-nothing observer; startScan resets and restarts
 * the scanners. Memory comes from the process memory utilities and CPU from the IPC process CPU
 * service. Two checks combine power save state and settings to decide whether the game box scan
 * applies.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.os.RemoteException;

import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.prefs.AppSettings;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.IpcServiceManager;
import com.alterel.ui.game.scaner.ScanObserver;
import com.alterel.ui.game.scaner.ScannerManager;
import com.alterel.ui.game.scaner.state.PowerSaveManager;

public class GameBoxScanHelper {
    private ScanObserver callback = new EmptyScanListener(this);
    private ScannerManager scanner;

    public GameBoxScanHelper(Context context) {
        // The context must be a GameBoxActivity, or the cast throws ClassCastException.
        this.scanner = ((GameBoxActivity) context).getScannerManager();
        this.scanner.addObserver(callback);
    }

    /**
     * flag is ignored. Bytes are divided down to KB and multiplied back, which drops the
     * remainder: 5000 bytes gives 4 KB, returned as 4096.
     */
    public long getMemoryBytes(boolean flag) {
        return readMemoryKb() * 1024L;
    }

    private long readMemoryKb() {
        return ProcessMemoryUtils.getUsedMemoryBytes() / 1024L;
    }

    public void startScan() {
        this.scanner.resetAll();
        this.scanner.startAll(1);
    }

    public int getCpuPercent() {
        try {
            IProcessCpuManager service = (IProcessCpuManager) IpcServiceManager.getInstance()
                    .getService(IpcServiceManager.processCpuManagerName);
            if (service != null) {
                // The ratio is scaled to a percentage and floored at 1: 0.004 rounds to 0 and
                // returns 1, while 0.256 returns 26.
                int i = Math.round(service.getCpuRatio() * 100.0f);
                if (i < 1) {
                    return 1;
                }
                return i;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // 1 is also returned when the service is missing or the remote call throws.
        return 1;
    }

    public boolean isGameBoxScanEnabled(Context context) {
        return isScanAvailable(context) && AppSettings.getInstance(context).isGameBoxEnabled();
    }

    public static boolean isScanAvailable(Context context) {
        return PowerSaveManager.getInstance().shouldAutoClose() &&
                PowerSaveManager.isPowerSaveModeOn(context) &&
                !AppSettings.getInstance(context).isGuideDismissed();
    }
}
