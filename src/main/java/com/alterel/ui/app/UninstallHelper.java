/*
 * Uninstalls one app or a batch. When root was connected at construction, a single app takes the
 * silent path, as do batches passed to uninstallApps. Otherwise a single app is handed to the
 * system uninstaller through an ACTION_DELETE intent. A silent run builds UninstallAppData for
 * each app, saves each app through AppDataManager and shows a confirm dialog whose content view
 * tracks progress. silenceState lets a run start only from E_UNKNOW. Per-app results arrive
 * through onDataReady, which fills the uninstalled and remaining lists and may post residue
 * cleanup to a background thread. onUninstallEvent then turns the dialog into a success view or
 * dismisses it. prepareSilentClean and finishClean deal with leftover files after a non-root
 * uninstall, either opening a residue screen or deleting them.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.MonitorUninstallActivity;
import com.alterel.functionactivity.a.PackageSizeEvent;
import com.alterel.functionactivity.a.StartUninstallEvent;
import com.alterel.functionactivity.a.UninstallDoneEvent;
import com.alterel.functionactivity.a.UninstallResultEvent;
import com.alterel.functionactivity.stat.AppUninstResidualReport;
import com.alterel.lite.R;
import com.alterel.service.AppDataManager;
import com.alterel.ui.app.apk.PackageResidue;
import com.alterel.watcher.BackgroundThread;
import com.drarivik.cleaner.bean.UninstallAppData;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UninstallHelper {
    Context context;
    Handler handler;
    MyAlertDialog dialog = null;
    /**
     * App data for the current run. prepareSilentClean searches it by package name, and its size
     * decides whether finishClean opens the residue screen.
     */
    private ArrayList silentDataList = new ArrayList();
    /**
     * Results that succeeded. Their data sizes are summed in updateDialogProgress, and
     * updateAppData fills in their residue.
     */
    private ArrayList uninstalledData = new ArrayList();
    /**
     * Results that failed, as reported to onDataReady.
     */
    private ArrayList remainingData = new ArrayList();
    /**
     * Infos waiting for notifyPendingInfos. resetLists does not clear this list.
     */
    private ArrayList pendingInfos = new ArrayList();
    /**
     * Read once from RootManager here. prepareSilentClean asks RootManager again instead of using
     * this flag.
     */
    boolean silentEnabled = false;
    boolean isCleaning = false;
    boolean cleanCanceled = false;
    /**
     * Only E_UNKNOW lets startSilentUninstall begin. In this file it is reset only when
     * updateDialogProgress finds nothing freed.
     */
    e_Silence_State silenceState = e_Silence_State.E_UNKNOW;
    private String nullValue = "null";
    private String packageLabel = nullValue;
    private String versionName = nullValue;
    private String dataSizeText = nullValue;
    private String appDescText = nullValue;
    private String cacheText = nullValue;
    private String residueText = nullValue;

    /**
     * Hook called once per pending info. isLast is true only for the final one.
     */
    protected void onItemUninstalled(UninstallAppInfo uninstallAppInfo, boolean isLast) {
    }

    protected void onFinished() {
    }

    protected void onDialogShown() {
    }

    protected void onSilentStart() {
    }

    public UninstallHelper(Context context) {
        this.context = context;
        silentEnabled = RootManager.getInstance().isConnected();
        // Bound to the main looper, so runnables posted from background work run on the UI thread.
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * With three pending infos, the hook sees isLast as false, false, true, and then the list is
     * emptied.
     */
    public synchronized void notifyPendingInfos() {
        for (int i = 0; i < this.pendingInfos.size(); i++) {
            onItemUninstalled((UninstallAppInfo) this.pendingInfos.get(i), i == this.pendingInfos.size() - 1);
        }
        pendingInfos.clear();
    }

    public void addPendingInfo(UninstallAppInfo uninstallAppInfo) {
        this.pendingInfos.add(uninstallAppInfo);
    }

    /**
     * Clears the run lists first, so results from an earlier run do not mix into this one.
     */
    public void uninstallApp(UninstallAppInfo uninstallAppInfo) {
        resetLists();
        if (this.silentEnabled) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(uninstallAppInfo);
            startSilentUninstall(arrayList);
            return;
        }
        // Records the app's data so prepareSilentClean can find its residue after the system
        // uninstaller finishes.
        silentDataList.add(UninstallAppData.createFromInfo(this.context, uninstallAppInfo));
        startSystemUninstall(uninstallAppInfo.getPackageName());
    }

    public void uninstallApps(List list) {
        resetLists();
        startSilentUninstall(list);
    }

    private void resetLists() {
        silentDataList.clear();
        remainingData.clear();
        uninstalledData.clear();
    }

    void startSystemUninstall(String packageName) {
        // A "package:" URI with the DELETE action opens the system uninstall screen for that
        // package.
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent("android.intent.action.DELETE");
        intent.setData(uri);
        CommonUtils.startActivitySafely(this.context, intent);
    }

    private void startSilentUninstall(List list) {
        // Does nothing for a null or empty list, or while a run is in progress.
        if (list != null && !list.isEmpty() && this.silenceState == e_Silence_State.E_UNKNOW) {
            this.silenceState = e_Silence_State.E_START_UNINSTALL;
            silentDataList.clear();
            ArrayList arrayList = new ArrayList();
            for (Object next : list) {
                UninstallAppData appData = UninstallAppData.createFromInfo(this.context, (UninstallAppInfo) next);
                ((UninstallAppInfo) next).setRank(3);
                arrayList.add(appData);
                silentDataList.add(appData);
                AppDataManager.getInstance().saveUninstallAppInfo((UninstallAppInfo) next);
            }
            // More than one app gets the multi-app view, and exactly one gets the single-app view.
            SilenceUninstallBaseView silenceUninstallDlgView = list.size() > 1 ? new SilenceUninstallAppsDlgView(this.context) : new SilenceUninstallDlgView(this.context);
            AlertDialogBuilder builder = new AlertDialogBuilder(this.context);
            this.dialog = builder.setTitle(this.context.getString(R.string.cm_app_s_u_alert_title)).setView(silenceUninstallDlgView).setNegativeButton(this.context.getString(R.string.btn_cancel), new UninstallCancelClickListener(this)).setPositiveButton(this.context.getString(R.string.btn_ok), new UninstallConfirmClickListener(this, arrayList)).setCancelable(false).setDismissOnTouchOutside(false).setKeepOnButtonClick(true).create();
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
            onSilentStart();
            // These listeners are attached after show, and onSilentStart has already run by then.
            this.dialog.setOnDismissListener(new UninstallDismissListener(this));
            this.dialog.setOnKeyListener(new UninstallKeyListener(this));
            if (silenceUninstallDlgView != null) {
                silenceUninstallDlgView.showUninstallStart(arrayList);
            }
        }
    }

    public void onUninstallEvent(UninstallDoneEvent uninstallDoneEvent) {
        // Acts only once the content view reports its progress complete, and does nothing before
        // that.
        if (this.dialog != null && ((SilenceUninstallBaseView) this.dialog.getContentView()).isProgressComplete()) {
            updateDialogProgress();
        }
    }

    /**
     * Sums the data size of every successful result. For example, results of 10 MB and 0 give 10
     * MB, so the positive button is hidden and the negative one becomes an OK button that closes
     * through UninstallCloseClickListener. A total of 0 dismisses the dialog and returns
     * silenceState to E_UNKNOW. isCleaning is cleared in both cases.
     */
    final void updateDialogProgress() {
        if (this.dialog != null) {
            long freedSize = 0;
            Iterator it = this.uninstalledData.iterator();
            while (it.hasNext()) {
                freedSize = ((UninstallAppData) it.next()).getDataSize() + freedSize;
            }
            if (freedSize > 0) {
                if (this.dialog != null) {
                    Button g = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (g != null) {
                        g.setVisibility(View.GONE);
                    }
                    g = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (g != null) {
                        g.setVisibility(View.VISIBLE);
                        g.setText(R.string.btn_ok);
                        g.setOnClickListener(new UninstallCloseClickListener(this));
                        // The dismiss listener is swapped here so that closing the success view
                        // goes through UninstallDismissResetListener.
                        this.dialog.setOnDismissListener(new UninstallDismissResetListener(this));
                    }
                    if (this.dialog != null) {
                        ((SilenceUninstallBaseView) this.dialog.getContentView()).showCleanSuccess(1, freedSize);
                    }
                }
            } else if (this.dialog != null) {
                this.dialog.dismiss();
                this.silenceState = e_Silence_State.E_UNKNOW;
            }
            this.isCleaning = false;
        }
    }

    public void onDataReady(UninstallResultEvent uninstallResultEvent) {
        if (this.dialog != null && uninstallResultEvent != null && uninstallResultEvent.packageData != null) {
            ((SilenceUninstallBaseView) this.dialog.getContentView()).advanceProgress();
            UninstallAppData uninstallAppData = uninstallResultEvent.packageData;
            if (uninstallResultEvent.isSuccess()) {
                uninstalledData.add(uninstallAppData);
                // Residue is cleaned and reported only when the view's remains box is ticked and
                // the app left at least one file.
                if (((SilenceUninstallBaseView) this.dialog.getContentView()).isRemainsChecked() && uninstallAppData.getRemainFiles() != null && uninstallAppData.getRemainFiles().size() > 0) {
                    cleanInBackground(uninstallAppData);
                    AppUninstResidualReport appUninstResidualReport = new AppUninstResidualReport();
                    appUninstResidualReport.reportAppResidualAlt(uninstallAppData.getPackageName(), uninstallAppData.getRemainPath(), uninstallAppData.getRemainSize());
                    appUninstResidualReport.report();
                    return;
                }
                return;
            }
            remainingData.add(uninstallAppData);
        }
    }

    public void onDialogDismissed(StartUninstallEvent startUninstallEvent) {
        if (this.dialog != null && startUninstallEvent != null && this.dialog.getContentView() != null) {
            // On a StartUninstallEvent both dialog buttons are hidden while the run proceeds.
            Button g = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (g != null) {
                g.setVisibility(View.GONE);
            }
            g = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (g != null) {
                g.setVisibility(View.GONE);
            }
        }
    }

    void cleanInBackground(UninstallAppData uninstallAppData) {
        // The UninstallTask runs on BackgroundThread, off the UI thread.
        BackgroundThread.postTask(new UninstallTask(this, uninstallAppData));
    }

    void showItemDone(UninstallAppData uninstallAppData) {
        if (this.dialog != null && uninstallAppData != null) {
            View baseView = this.dialog.getContentView();
            // The follow-up UninstallRunnable is posted 300 ms later, and only when the view's
            // showCleaningResidual returns true.
            if (baseView != null && ((SilenceUninstallBaseView) baseView).showCleaningResidual(uninstallAppData.getRemainSize(), -1)) {
                this.handler.postDelayed(new UninstallRunnable(this), 300);
            }
        }
    }

    void deleteFiles(ArrayList arrayList) {
        if (arrayList != null && !arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String path = (String) it.next();
                // Empty paths and a path equal to File.separator are skipped, so the root
                // directory is never handed to deleteFile. Paths that do not exist are skipped
                // too.
                if (!(TextUtils.isEmpty(path) || path.equals(File.separator))) {
                    File file = new File(path);
                    if (file != null && file.exists()) {
                        CommonUtils.deleteFile(file, null);
                    }
                }
            }
        }
    }

    /**
     * Updates every successful entry with this package name, with no early exit, and leaves failed
     * entries untouched.
     */
    public void updateAppData(PackageSizeEvent packageSizeEvent) {
        Iterator it = this.uninstalledData.iterator();
        while (it.hasNext()) {
            UninstallAppData uninstallAppData = (UninstallAppData) it.next();
            if (uninstallAppData.getPackageName().equals(packageSizeEvent.packageName)) {
                uninstallAppData.setRemainSize(packageSizeEvent.size);
                uninstallAppData.setRemainFiles(packageSizeEvent.items);
            }
        }
    }

    public void prepareSilentClean(UninstallAppInfo uninstallAppInfo) {
        // Runs only when root is not connected, which matches the system-uninstall path. Package
        // names are compared without regard to case.
        if (!RootManager.getInstance().isConnected() && this.silentDataList != null) {
            Iterator it = this.silentDataList.iterator();
            while (it.hasNext()) {
                UninstallAppData uninstallAppData = (UninstallAppData) it.next();
                if (uninstallAppData.getPackageName().equalsIgnoreCase(uninstallAppInfo.getPackageName())) {
                    PackageResidue packageResidue = new PackageResidue(uninstallAppData.getPackageName(), MoSecurityApplication.getInstance().getApplicationContext());
                    packageResidue.filePaths = uninstallAppData.getRemainFiles();
                    packageResidue.totalSize = uninstallAppData.getRemainSize();
                    packageResidue.cacheSize = uninstallAppData.getFolderCount();
                    packageResidue.fileCount = uninstallAppData.getFileCount();
                    packageResidue.hasPrimary = true;
                    packageResidue.hasSecondary = false;
                    packageResidue.appLabel = uninstallAppInfo.getAppName();
                    packageResidue.active = false;
                    // toResidueScreen is true only when the run holds exactly one app, as a single
                    // uninstallApp call leaves it.
                    finishClean(packageResidue, this.silentDataList.size() == 1);
                    return;
                }
            }
        }
    }

    public void finishClean(PackageResidue packageResidue, boolean toResidueScreen) {
        if (packageResidue != null) {
            // A report is sent when either the total size or cacheSize is positive.
            if (packageResidue.totalSize > 0 || packageResidue.cacheSize > 0) {
                AppUninstResidualReport appUninstResidualReport = new AppUninstResidualReport();
                appUninstResidualReport.reportAppResidual(packageResidue.packageName, packageResidue.appLabel, packageResidue.totalSize);
                appUninstResidualReport.report();
            }
            Context applicationContext = MoSecurityApplication.getInstance().getApplicationContext();
            // With toResidueScreen the files go to a separate screen and are not deleted here.
            if (toResidueScreen) {
                // Opens the residue screen only when there are files to list. Otherwise nothing
                // happens.
                if (packageResidue.filePaths != null && packageResidue.filePaths.size() > 0) {
                    MonitorUninstallActivity.startForResidue(packageResidue);
                    return;
                }
                return;
            } else if (this.dialog != null && this.dialog.getContentView() != null && ((SilenceUninstallBaseView) this.dialog.getContentView()).isRemainsChecked() && packageResidue.filePaths != null) {
                if (packageResidue.totalSize <= 0 && packageResidue.cacheSize > 0) {
                }
                deleteFiles(packageResidue.filePaths);
                new Handler(applicationContext.getMainLooper()).post(new CleanResultToastRunnable(this, packageResidue, applicationContext));
                return;
            } else {
                return;
            }
        }
    }
}
