/*
 * Service that runs background scans and relays their results through FuncRecomIpc. start() guards
 * against repeated starts and sends a start type to the service as an intent extra. In
 * onStartCommand, type 10 schedules a scan on a Timer five minutes later. As the scan proceeds,
 * FuncRecomController's events arrive at onScanEvent. The final event clears the remote cache and
 * stops the service. onDestroy then cancels the timer and the controller's scan and kills its own
 * process.
 */
package com.alterel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import com.alterel.func.process.ProcessKiller;
import com.alterel.funcrecommend.AppSdCache;
import com.alterel.funcrecommend.FuncRecomController;
import com.alterel.funcrecommend.FuncRecomIpc;
import com.alterel.funcrecommend.FuncRecomModel;
import com.alterel.funcrecommend.ScanObserver;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.SecurityAppHelper;

import java.util.Timer;

/**
 * 后台专用扫描服务
 */
public class BgScanService extends Service implements ScanObserver {

    private static final String processName = SecurityAppHelper.getProcessName();

    /**
     * stop() looks for a process with this name: the app's process name with ":bg.scan" appended.
     */
    final static String bgScanProcessName = processName + ":bg.scan";
    /**
     * Set by start() and cleared by its delay thread a second later, so calls in between do
     * nothing.
     */
    static boolean started = false;
    private Timer timer;
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Calling getInstance here makes sure the controller singleton exists before any scan is
        // scheduled.
        FuncRecomController.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The extra is read as a plain Object and checked with instanceof, so a missing
                // value or one that is not an Integer does nothing.
                Object type = bundle.get("start_type");
                if (type != null) {
                    if (type instanceof Integer) {
                        int starttype = ((Integer) type).intValue();
                        switch (starttype){
                            // Only start type 10 schedules a scan; all other values are ignored.
                            case 10: {
                                scheduleScan();
                            }break;
                        }
                    }
                }    
            }
        }

        // START_STICKY lets the system restart the service after a kill with a null intent, which
        // is why the intent is null-checked above.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        cancelScan();
        super.onDestroy();
        // The timer and scan are cancelled first, then the whole process is killed, so nothing
        // runs after onDestroy.
        Process.killProcess(Process.myPid());
        System.gc();
    }

    //--------------------Scan data Callback Engine----------------------
    @Override
    public void onScanEvent(int event, int fromCache, int result, Object retobj) {
        // Each event code maps to one FuncRecomIpc call, and retobj is cast to the type that call
        // expects; unknown codes are ignored.
        switch (event) {
            case 1:
                FuncRecomIpc.resetRemoteState();
                break;
            case 8:
                FuncRecomIpc.addAppCache((AppSdCache)retobj);
                break;
            case 2:
                FuncRecomIpc.addModel((FuncRecomModel)retobj);
                break;
            case 4:
                FuncRecomIpc.removeModel((FuncRecomModel)retobj);
                break;
            case 16:
                FuncRecomIpc.clearRemoteCache();
                // This event finishes the run: stopSelf leads to onDestroy, which cancels the scan
                // and kills this process.
                stopSelf();
                break;
        }
    }
    //-----------------------Scan Process ---------------------------------
    
    public static synchronized void start() {
        if (!started) {
            started = true;
            new ScanDelayThread().start();
        }
    }

    static void sendStartType(int startType) {
        Bundle bundle = new Bundle();
        bundle.putInt("start_type", startType);
        sendBundle(bundle);
    }

    private static void sendBundle(Bundle bundle) {
        startServiceWithBundle(bundle);
    }

    private static void startServiceWithBundle(Bundle bundle) {
        Context ctx = MoSecurityApplication.getInstance();
        Intent i = new Intent(ctx, BgScanService.class);
        // Setting the package keeps the intent inside this app.
        i.setPackage(ctx.getPackageName());
        i.putExtras(bundle);
        ctx.startService(i);
    }

    public static void stop() {
        // Checking the process first avoids a stopService call when the scan process is not
        // running.
        if (ProcessKiller.isProcessRunning(bgScanProcessName)) {
            Context ctx = MoSecurityApplication.getInstance();
            ctx.stopService(new Intent(ctx, BgScanService.class));
        }
    }

    private void scheduleScan() {
        timer = new Timer();
        try {
            // The delay is 300000 ms, that is five minutes after the start command.
            timer.schedule(new BgScanTimerTask(this), 300000);
        } catch (IllegalArgumentException ex) {
            //Timer.schedule里的参数值有问题
            throw new IllegalArgumentException(ex.getMessage() + " current time:" + System.currentTimeMillis());
        }
    }

    private void cancelScan() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        FuncRecomController.getInstance().cancelScan();
    }
}
