/*
 * Processes two package lists in sequence on whatever thread runs it: autostart packages first,
 * then CPU-abnormal packages, with one onTypeResult per stage. Each autostart package is passed to
 * RootManager.runCommand, reported to the autostart service over IPC and removed from
 * AutostartCache. Each CPU package has its background processes killed and is reported to the CPU
 * manager service. A shared CancelToken stops either loop between packages.
 */
package com.alterel.process.abnormaldetection;

import android.os.RemoteException;

import com.alterel.func.process.ProcessKiller;
import com.alterel.synipc.IAutostartService;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.IpcServiceManager;
import com.ixvatra.security.root.RootManager;

import java.util.List;

final class BatchHandleRunnable implements Runnable {

    /**
     * The raw lists must contain String package names, because each element is cast to String.
     */
    final List autostartPkgs;
    final CancelToken cancelToken;
    final HandleCallback callback;
    final List cpuPkgs;

    BatchHandleRunnable(
            final List autostartPkgs,
            final CancelToken cancelToken,
            final HandleCallback callback,
            final List cpuPkgs) {

        super();

        this.autostartPkgs = autostartPkgs;
        this.cancelToken = cancelToken;
        this.callback = callback;
        this.cpuPkgs = cpuPkgs;
    }

    @Override
    public void run() {

        // 优先处理启动项
        {
            // A null or empty autostart list skips straight to the FREQSTART report.
            if (autostartPkgs != null && !autostartPkgs.isEmpty()) {
                IAutostartService autostartService = (IAutostartService) IpcServiceManager
                        .getInstance().getService(IpcServiceManager.autostartServiceName);
                RootManager rootManager = RootManager.getInstance();
                for (Object object : autostartPkgs) {
                    if (cancelToken != null && cancelToken.cancelled) {
                        break;
                    }
                    String pkg = (String) object;
                    rootManager.runCommand(pkg);
                    // A RemoteException is printed and the loop moves on to the next package.
                    try {
                        autostartService.onFreqStartHandled(pkg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    AutostartCache.getInstance().removeFreqStartApp(pkg);
                }
            }
            // FREQSTART is reported as SUCCESS even after a cancel. The CPU stage still starts
            // afterwards, but its loop breaks at once while the token is set.
            callback.onTypeResult(AbnormalDetectionUtils.HandleHelper.Type.FREQSTART,
                    AbnormalDetectionUtils.HandleHelper.Result.SUCCESS);
        }

        // 处理cpu异常
        if (cpuPkgs == null || cpuPkgs.isEmpty()) {
            // Both the early-return path and the loop path report a CPU result, so the callback
            // hears of each stage.
            callback.onTypeResult(AbnormalDetectionUtils.HandleHelper.Type.CPU,
                    AbnormalDetectionUtils.HandleHelper.Result.SUCCESS);
            return;
        }

        IProcessCpuManager processCpuManager = (IProcessCpuManager) IpcServiceManager
                .getInstance().getService(IpcServiceManager.processCpuManagerName);
        for (Object object : cpuPkgs) {
            if (cancelToken != null && cancelToken.cancelled) {
                break;
            }
            String pkg = (String) object;
            ProcessKiller.killBackgroundProcess(pkg);
            try {
                processCpuManager.onCpuAbnormalHandled(pkg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        callback.onTypeResult(AbnormalDetectionUtils.HandleHelper.Type.CPU,
                AbnormalDetectionUtils.HandleHelper.Result.SUCCESS);
    }
}
