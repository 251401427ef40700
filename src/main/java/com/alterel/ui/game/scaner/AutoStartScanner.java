/*
 * Runs the auto-start scan when RootManager reports support and CmDumpConfig.isCnBuild returns
 * true. It blocks the caller until the asynchronous core delivers its last batch, then sorts the
 * entries into forbid, repair, running-repair and fast-repair lists. Those lists travel as
 * AutoStartModel values in the start and stop bundles. A later result bundle that carries
 * forbid_list has its entries disabled through AutoStartManager, again blocking until
 * LoadCompleteListener signals. The package-private fields scanPending, loadPending, scanResults,
 * runningPackages and forbidList are the state the worker thread shares with both callbacks.
 */
package com.alterel.ui.game.scaner;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Bundle;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.core.AutostartScanner;
import com.alterel.autostarts.data.AutoStartManager;
import com.alterel.cloudconfig.CloudConfigReader;
import com.conflit.check.CmDumpConfig;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AutoStartScanner extends BaseScanner {

    /**
     * Created anew on each onStart, and also the monitor the scan callback notifies.
     */
    AutostartScanner autoStartCore;
    /**
     * True while a scan runs; onStart waits on autoStartCore until AutoStartScanListener clears
     * it.
     */
    AtomicBoolean scanPending = new AtomicBoolean(false);
    /**
     * True while disabling runs; onResult waits on this object's own monitor until
     * LoadCompleteListener clears it.
     */
    AtomicBoolean loadPending = new AtomicBoolean(false);
    List scanResults = null;
    Set runningPackages;
    List forbidList = null;
    private List fastRepairList = null;
    private List repairList = null;
    private List runningRepairList = null;

    @Override
    public void reset() {
        // The inherited reset is empty, so enabled stays false after the first start, and later
        // starts republish the lists already built without scanning again.
        super.reset();
    }

    protected void onStart() {
        if (RootManager.getInstance().isSupported() && CmDumpConfig.isCnBuild()) {
            autoStartCore = new AutostartScanner(MoSecurityApplication.getInstance());
            scanPending.set(true);
            // Only the raw results are cleared here; the classification lists and runningPackages
            // keep whatever earlier scans added.
            scanResults.clear();
            autoStartCore.setCallback(new AutoStartScanListener(this));
            autoStartCore.scan();
            // Block until the scan callback reports completion
            synchronized (autoStartCore) {
                // The loop re-checks scanPending, so a spurious wakeup or an interrupt, which is
                // only logged, goes back to waiting.
                while (scanPending.get()) {
                    try {
                        autoStartCore.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    protected void onRestoreState(Bundle state) {
        // This reads the merged bundle, so a caller bundle that holds base_state or forbid_list
        // overrides the values fillStartState just wrote.
        scanState = state.getInt("base_state");
        forbidList = ((AutoStartModel) state.getSerializable("forbid_list")).list;
    }

    /**
     * Adds the package names of every running process to the given set and returns that same set;
     * a package shared by several processes is stored once.
     */
    Set collectRunningPackages(Set<String> packages) {
        ActivityManager manager = (ActivityManager) MoSecurityApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> proInfoList = manager.getRunningAppProcesses();
        for (RunningAppProcessInfo proInfo : proInfoList) {
            for (String pkg : proInfo.pkgList) {
                packages.add(pkg);
            }
        }
        return packages;
    }

    void classifyItems(List scanResults) {
        Iterator iter = scanResults.iterator();
        while (iter.hasNext()) {
            AutostartItem item = (AutostartItem) iter.next();
            classifyItem(item);
        }
    }

    void classifyItem(AutostartItem item) {
        // Null items, items without active names, items needing attention and system items go into
        // no list.
        if ((item == null) || (item.getActiveNames() == null)
            || (item.needsAttention() || (item.system))) {
            return;
        }
        // Example: a user-enabled item with sort key 0 goes to forbidList even if it is running.
        // With sort key 5 it goes to runningRepairList when its package is running, else to
        // repairList. An item that is not user-enabled goes to fastRepairList only if it is
        // running with sort key 5; otherwise it is dropped.
        if (item.isUserEnabled()) {
            if (item.getSortKey() == 0) {
                forbidList.add(item);
                return;
            } else if (isRunning(item)) {
                runningRepairList.add(item);
                return;
            } else {
                repairList.add(item);
                return;
            }
        } else if (isRunning(item) && (item.getSortKey() != 0)) {
            fastRepairList.add(item);
        }
    }

    boolean isRunning(AutostartItem item) {
        boolean runningStatus = false;
        // A linear search over the package set filled when the final batch arrived.
        for (String active : (Set<String>) runningPackages) {
            if (active.equals(item.packageName)) {
                runningStatus = true;
                break;
            }
        }
        return runningStatus;
    }

    protected void fillStartState(Bundle startState) {
        super.fillStartState(startState);
        startState.putInt("data_from", 1);
        startState.putInt("forbid_list_size",
            (forbidList == null) ? 0 : forbidList.size());
        // running_list is a fresh ArrayList copy of the set, while each AutoStartModel keeps the
        // list reference it is given.
        startState.putStringArrayList("running_list", new ArrayList(
            runningPackages));
        startState.putSerializable("forbid_list", new AutoStartModel(
            forbidList));
        startState.putSerializable("running_repair_list",
            new AutoStartModel(runningRepairList));
        startState.putSerializable("repair_list", new AutoStartModel(
            repairList));
        startState.putSerializable("f_r_l", new AutoStartModel(fastRepairList));
    }

    protected void onStop() {
    }

    protected void fillStopState(Bundle stopState, int scanAction) {
        super.fillStopState(stopState, scanAction);
        stopState.putInt("data_from", 1);
        stopState.putInt("forbid_list_size",
            (forbidList == null) ? 0 : forbidList.size());
        stopState.putStringArrayList("running_list", new ArrayList(
            runningPackages));
        stopState.putSerializable("forbid_list", new AutoStartModel(
            forbidList));
        stopState.putSerializable("running_repair_list",
            new AutoStartModel(runningRepairList));
        stopState.putSerializable("repair_list", new AutoStartModel(
            repairList));
        stopState.putSerializable("f_r_l", new AutoStartModel(fastRepairList));
    }

    protected void onResult(Bundle resultData) {
        super.onResult(resultData);
        // Set before disabling starts; LoadCompleteListener clears it and returns scanState to 1.
        loadPending.set(true);
        AutoStartModel model = (AutoStartModel) resultData
            .getSerializable("forbid_list");
        // Without a forbid_list model nothing is disabled and no wait happens.
        if (model != null && model.list != null) {
            AutoStartManager.disableAllAsync(model.list,
                new LoadCompleteListener(this), null);
            // Waits on loadPending's own monitor, the one LoadCompleteListener notifies.
            synchronized (loadPending) {
                while (loadPending.get()) {
                    try {
                        loadPending.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public AutoStartScanner() {
        scanType = 16;
        // enabled comes from the cloud switch gamebox_check_autostart, with true passed as the
        // default.
        enabled = CloudConfigReader.getBoolean(
            "switch", "gamebox_check_autostart", true);
        runningPackages = new HashSet<String>();
        forbidList = new ArrayList();
        repairList = new ArrayList();
        runningRepairList = new ArrayList();
        scanResults = new ArrayList();
        fastRepairList = new ArrayList();
    }

    /**
     * A Serializable wrapper that lets a list travel in a Bundle.
     */
    public static class AutoStartModel implements Serializable
    {
        public List list;

        AutoStartModel(final List list) {
            this.list = list;
        }
    }
}
