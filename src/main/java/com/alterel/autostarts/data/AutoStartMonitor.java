/*
 * Single per-process watcher that collects package-change events and, once the screen has stayed
 * off for 30 seconds, checks the autostart entries of those packages. The broadcast receiver feeds
 * onPackageChanged, onScreenOff and onScreenOn; screen-off posts an AutoStartCheckTask on the
 * background handler, screen-on removes it, and the task calls checkAutoStarts. The
 * pending-package set, the package-to-top-package map and the flags are shared between these
 * callbacks and the task, and each method that touches the sets is synchronized on the instance.
 * The first check scans every entry, later ones only the changed packages.
 */
package com.alterel.autostarts.data;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alterel.autostarts.report.AutostartScanReport;
import com.alterel.common.CommonLog;
import com.alterel.security.util.SecurityLog;
import com.alterel.security.util.SecuritySwitch;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AutoStartMonitor {

    /**
     * Created eagerly at class load; getInstance calls ProcessRole.checkServiceProcess before
     * returning it.
     */
    private static AutoStartMonitor instance = new AutoStartMonitor();

    private ComponentMonitorReceiver monitorReceiver;
    /**
     * Starts true so the first check runs even with nothing recorded and asks for all entries
     * through a null filter; checkAutoStarts sets it false at the end of that pass.
     */
    private volatile boolean forceCheck = true;
    /**
     * When false, checkAutoStarts reuses the previously loaded autostart list instead of reloading
     * it; markRefreshNeeded sets it.
     */
    private volatile boolean needRefresh = true;
    /**
     * Assumed on until a screen-off broadcast arrives; a receiver is only disabled while this is
     * false.
     */
    private volatile boolean screenOn = true;
    /**
     * Package names awaiting a check, filled by onPackageChanged and refilled during a check with
     * packages that could not be handled yet.
     */
    private HashSet changedPackages = new HashSet();
    /**
     * Maps a changed package to the top package recorded when its change arrived; used to tag
     * entries and cleared after each check.
     */
    private HashMap packageActions = new HashMap();
    private ArrayList autostarts = null;

    /**
     * Task currently posted on the background handler, or null; kept so onScreenOn can remove it
     * before it runs.
     */
    AutoStartCheckTask checkTask;

    private AutoStartMonitor(){
    }

    public static AutoStartMonitor getInstance(){
        ProcessRole.checkServiceProcess();
        return instance;
    }

    /**
     * Does nothing unless packages are pending or a forced scan is due. Each valid entry whose
     * component is still enabled is sorted: entries flagged enabled are logged and skipped;
     * otherwise, with the screen off and the package not in the foreground, the component is
     * disabled and the package marked; else the package goes back into the pending set to be
     * retried. Every entry not skipped is tagged and reported.
     */
    synchronized void checkAutoStarts(Context context){
        SecurityLog.logDebug(forceCheck+"=force # checklist："+changedPackages.toString());
        if(changedPackages.size() > 0 || forceCheck){
            if(needRefresh)
                autostarts = AutoStartManager.getAutostartEntries(forceCheck ? null : changedPackages);

            // Cleared before the loop, not after, because the loop re-adds deferred packages;
            // clearing later would drop them and they would never be retried.
            changedPackages.clear();

            if(autostarts != null && autostarts.size() > 0){
                List<AutostartEntry> autos = new ArrayList<>();
                for(AutostartEntry item : (ArrayList<AutostartEntry>) autostarts){
                    // Null or invalid entries, and entries whose component is no longer enabled,
                    // are left out of the report.
                    if(item != null && item.isValid()){
                        boolean isAutostart = AutoStartManager.isComponentEnabled(context, item.getPackageName(), item.getReceiverName());
                        if(isAutostart){
                            if(item.isEnabled()){
                                String log = String.format("AutoBgRepair isLibWhite : %s#%s#action:%s", item.getPackageName(), item.getReceiverName(), AutoStartManager.describeActions(item.getParams()));
                                CommonLog.logAutoStart(log);
                                continue;
                            }else if(!AutoStartManager.isForeground(item.getPackageName()) && !screenOn){
                                AutoStartManager.disableComponent(item.getPackageName(), item.getReceiverName(), true);
                                AutoStartManager.markLaunched(item.getPackageName(), true);
                                String log = String.format("AutoBgRepair : %s#%s#action:%s", item.getPackageName(), item.getReceiverName(), AutoStartManager.describeActions(item.getParams()));
                                CommonLog.logAutoStart(log);
                            }else if(!changedPackages.contains(item.getPackageName())){
                                changedPackages.add(item.getPackageName());
                            }
                            // The top package captured by onPackageChanged for this package, if
                            // any, becomes the entry's tag.
                            String topPkg = (String)packageActions.get(item.getPackageName());
                            if(!TextUtils.isEmpty(topPkg))
                                item.setTag(topPkg);
                            autos.add(item);
                        }
                    }
                }
                // Reached whenever the loaded list is non-empty, so an empty list is reported if
                // every entry was filtered out.
                AutostartScanReport.reportScanned(autos);
            }

            // Dropped after every pass, so a tag only applies to the check that follows the
            // change.
            packageActions.clear();

            forceCheck = false;
        }
    }

    /**
     * Sets the flag in every case but removes the pending check only when the switch is on.
     */
    public synchronized void onScreenOn(){
        screenOn = true;
        if(SecuritySwitch.isEnabled() && checkTask != null){
            BackgroundThread.getHandler().removeCallbacks(checkTask);
            checkTask = null;
            SecurityLog.log("time limit for 30s");
        }
    }

    /**
     * Posts a new check 30 seconds (30 * 1000 ms) later only when there is work: pending packages
     * or the initial forced scan.
     */
    public synchronized void onScreenOff(){
        screenOn = false;
        if(SecuritySwitch.isEnabled()){
            if(changedPackages.size() > 0 || forceCheck){
                checkTask = new AutoStartCheckTask(this);
                BackgroundThread.getHandler().postDelayed(checkTask, 30 * 1000);
                SecurityLog.log("post check thread to wait");
            }else{
                SecurityLog.log("no package change");
            }
        }
    }

    /**
     * Duplicates are harmless because the set holds each name once; only the first sighting is
     * logged. The current top package is remembered for the entry's tag, and a later event for the
     * same package overwrites it.
     */
    public synchronized void onPackageChanged(String packageName){
        if(SecuritySwitch.isEnabled() && !TextUtils.isEmpty(packageName)){
            if(!changedPackages.contains(packageName))
                SecurityLog.log("add checklist : "+packageName);
            changedPackages.add(packageName);
            String pkg = AutoStartManager.getTopPackage();
            if(!TextUtils.isEmpty(pkg))
                packageActions.put(packageName, pkg);
        }
    }

    public synchronized void markRefreshNeeded(){
        needRefresh = true;
    }

    /**
     * The same receiver is registered twice because the package filter carries a data scheme, and
     * a filter with a data scheme does not match intents without data, such as the screen
     * broadcasts.
     */
    public synchronized void registerReceivers() {
        monitorReceiver = new ComponentMonitorReceiver();
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        IntentFilter onFilters = new IntentFilter();
        onFilters.addAction(Intent.ACTION_SCREEN_OFF);
        onFilters.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(monitorReceiver, onFilters);

        IntentFilter installFilters = new IntentFilter();
        installFilters.addAction(Intent.ACTION_PACKAGE_CHANGED);
        installFilters.addDataScheme("package");
        context.registerReceiver(monitorReceiver, installFilters);
        SecurityLog.logMonitor("start autostart monitor");
    }

    /**
     * Does nothing if registerReceivers was never called.
     */
    public synchronized void unregisterReceivers() {
        if (monitorReceiver != null) {
            Context context = MoSecurityApplication.getInstance().getApplicationContext();
            context.unregisterReceiver(monitorReceiver);
            SecurityLog.logMonitor("cancel autostart monitor");
        }
    }
}
