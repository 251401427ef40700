/*
 * Lists APK files in a two-group expandable list and lets the user install, inspect or delete
 * them, sending statistics about what was removed. Items come from a fresh ApkScanner run on a
 * TaskBus, or, when fromType is 54, from the apk group already cached in SpaceScanManager; both
 * feed onItemFound and then onScanFinished. onItemFound puts APKs it finds installed by name in
 * group 0 and the rest in group 1, and install results and model events later move entries between
 * the groups. The bottom button's tag holds its current mode, which onButtonClick and
 * updateCleanButton read. Deleted paths go into pathSet so later results skip them, and bytes
 * deleted through the cached group are returned to the caller in finish.
 */
package com.alterel.functionactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.core.model.BaseEvent;

import com.alterel.commonactivity.FontFitTextView;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.funcrecommend.FuncRecomIpc;
import com.alterel.funcrecommend.FuncRecomModel;
import com.alterel.common.CommonUtils;
import com.alterel.common.TrafficCounter;
import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.model.APKModel;
import com.alterel.prefs.AppSettings;
import com.alterel.processcleaner.EventBasedActivity;
import com.alterel.functionactivity.a.ApkModelEvent;
import com.alterel.functionactivity.a.PackageEvent;
import com.alterel.functionactivity.a.PackageNameEvent;
import com.alterel.functionactivity.a.PlaceholderEvent;
import com.alterel.functionactivity.a.UninstallInfoEvent;
import com.alterel.functionactivity.stat.ApkMgrReport;
import com.alterel.functionactivity.stat.AppMgrFromReport;
import com.alterel.functionactivity.stat.Slimming2ActReport;
import com.alterel.functionfragment.JunkItem;
import com.alterel.scan3.ApkScanner;
import com.alterel.scan3.TaskBus;
import com.alterel.service.LocalService;
import com.alterel.ui.app.ApkExpandableListAdaptor;
import com.alterel.ui.app.ItemMarker;
import com.alterel.ui.app.NewAppUninstallActivity.APP_SORT_TYPE;
import com.alterel.ui.app.market.MarketLoadingView;
import com.alterel.ui.dialog.DialogBuilder;
import com.alterel.ui.space.report.SlimmingReport;
import com.alterel.ui.space.newitem.ApkItemAdapter;
import com.alterel.ui.space.scan.SpaceScanManager;
import com.alterel.ui.widget.CmViewAnimator;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.drarivik.cleaner.adapter.AlertDialogStyler;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * APK类型管理
 */
public class AppAPKActivity extends EventBasedActivity implements ItemMarker  {

    /**
     * Static, so every instance shares it and each onCreate overwrites it; it is read only right
     * after being set, to decide whether to send the push-tap report.
     */
    private static boolean isFromNotify = false;
    /**
     * Bytes deleted while the list comes from the cached space-scan group (fromType 54); finish
     * sends it back under APK_MANAGER_RESULT_KEY, and onCreate resets it to 0.
     */
    private long deletedSize;

    /**
     * onCreate reads the from code back as fromType; it chooses between cached results (54) and a
     * new scan, and tags the statistics reports.
     */
    public static Intent createIntent(final Context context, final int from) {
        final Intent intent = new Intent();
        intent.setClass(context, AppAPKActivity.class);
        intent.putExtra(":from", from);
        // A non-Activity context has no task to join, so the new-task flag is added or
        // startActivity would throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * With plain startActivity, the result that finish always sets has no receiver.
     */
    public static void start(final Context context, final int from) {
        context.startActivity(createIntent(context, from));
    }

    /**
     * Use this form to receive the deleted byte count that finish puts into the result intent.
     */
    public static void startForResult(final Activity activity, final int from, final int requestCode) {
        activity.startActivityForResult(createIntent(activity, from), requestCode);
    }

    /**
     * Routes scanner messages by their what code: -1 to onScanFinished, 1 to onScanStarted, 5 to
     * onItemFound, 3 to onSortRequest. Every message, including unknown codes, is reported as
     * handled by returning true.
     */
    @Override
    protected boolean filterMessage(final Message message) {
        switch (message.what) {
            case -1: {
                this.onScanFinished(message);
                break;
            }
            case 1: {
                this.onScanStarted(message);
                break;
            }
            case 5: {
                this.onItemFound(message);
                break;
            }
            case 3: {
                this.onSortRequest(message);
                break;
            }
            default: {
                break;
            }
        }
        return true;
    }

    @Override
    public void onCreate(final Bundle bundle) {

        if (MoSecurityApplication.getInstance().checkSmartBar()) {
            setOptionsMenuEnabled(false);
        }
        super.onCreate(bundle);
        this.setContentView(R.layout.file_manager_apk_activity);
        // Only a true extra triggers the push-tap report below; a missing extra counts as false.
        AppAPKActivity.isFromNotify = this.getIntent().getBooleanExtra("intent_from_notify", false);
        if (AppAPKActivity.isFromNotify) {
            KInfocReporter.getInstance().reportData("cm_push_tap_stat", "type=7&action=0&pushver=0&string=" + CloudConfigReader.getStringInfoVersion());
        }
        // loadList needs the views, so createView must come first. fromType must be
        // read before it runs, because it chooses between reusing cached results and scanning.
        this.setListening(false);
        this.createView();
        this.fromType = this.getIntent().getIntExtra(":from", 0);
        // statReporter takes the same from code, so the single report sent in onDestroy is tied to
        // how the screen was opened.
        this.statReporter.setFuncId(this.fromType);
        this.setReportEnabled(true);
        // This rebuilds the adapter and starts loading the list.
        this.loadList();
        // The reset comes after loadList, but neither loadList path deletes anything, so no
        // deleted bytes are lost by it.
        this.deletedSize = 0L;


        // Two separate reports go out on each creation: this one uses fixed function id 1 and page
        // id 5, while AppMgrFromReport below carries the caller's from code.
        Slimming2ActReport slimmingActivitiesReport = new Slimming2ActReport();
        slimmingActivitiesReport.setFuncId(1);
        slimmingActivitiesReport.setPageId(5);
        slimmingActivitiesReport.reportStatusId();
        slimmingActivitiesReport.report();

        final AppMgrFromReport appMgrFromReport = new AppMgrFromReport();
        appMgrFromReport.setFuncId(this.fromType);
        appMgrFromReport.setFunction(2);
        appMgrFromReport.updateIsNew();
        appMgrFromReport.report();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 10 is the installer started by installApk, which saved packageName first. The
        // result code is not checked; only whether the package now resolves decides. If it does,
        // its APKs move from group 1 to group 0.
        if (requestCode == 10 && CommonUtils.getPackageInfo(this.getBaseContext(), this.packageName) != null) {
            final List<APKModel> list = this.adapter.filterGroup(1, this.packageName);
            if (list != null) {
                this.adapter.removeItems(1, list);
                this.adapter.addItems(0, list);
            }
        }
    }

    /**
     * Binds the views and prepares the list with a footer spacer, an adapter, scroll and
     * group-click listeners, and the button in CANCEL mode. loadList later replaces the adapter
     * made here and relies on viewAnimator and loadingView being bound.
     */
    public void createView() {
        this.cleanButton = (Button) this.findViewById(R.id.data_clean_click_button);
        (this.cleanButton).setOnClickListener(new AppApkClickListener(this));

        this.listView = (PinnedHeaderExpandableListView) this.findViewById(R.id.list);
        this.loadingView = (MarketLoadingView) this.findViewById(R.id.waiting_progress);
        this.loadingView.setLoadingText("");
        final FlatTitleLayout flatTitleLayout = (FlatTitleLayout) this.findViewById(R.id.title);
        flatTitleLayout.setBackgroundColor(this.getResources().getColor(R.color.space_title_bg));
        flatTitleLayout.setMenuVisibility(8);
        flatTitleLayout.setTitle(this.getResources().getString(R.string.space_apk_file_title));
        flatTitleLayout.setOnTitleClickListener(new AppApkTitleClickListener(this));

        final View view = new View(this);
        // -1 is MATCH_PARENT for the width; the height is 10 dp converted to pixels for the screen
        // density.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, CommonUtils.dip2px(this, 10.0f)));
        this.listView.addFooterView(view);
        this.adapter = new ApkExpandableListAdaptor(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(new ScrollListener(this));
        this.listView.setOnGroupClickListener(new ApkGroupClickListener(this));
        // The tag this writes is what onButtonClick and updateCleanButton read, so it must be set
        // before either can run.
        this.setButtonState(AppAPKActivity.BTN_STATE.CANCEL);
        (this.viewAnimator = (CmViewAnimator) this.findViewById(R.id.vswitcher)).setDisplayedChild(0);
    }

    /**
     * Removes one APK from a single-item action. Total size and count are captured before removal
     * so the SlimmingReport describes the list as it was. The path goes into pathSet so a later
     * onItemFound for the same file adds nothing, and the file is handed to
     * LocalService.startDeleteFiles.
     */
    protected void onItemDeleted(final int group, final APKModel apkModel) {
        final long sizeBefore = this.adapter.getTotalSize();
        final int countBefore = this.adapter.getTotalCount();
        this.hasChanged = true;
        this.adapter.removeChildModel(group, apkModel);
        final ArrayList<String> list = new ArrayList<String>();
        list.add(apkModel.getPath());
        this.pathSet.add(apkModel.getPath());

        // Only in the cached mode is the removal mirrored into the shared group and counted toward
        // the result returned by finish.
        if (this.fromType == 54 && this.spaceItemHelper != null) {
            this.spaceItemHelper.removeApk(apkModel);
            this.deletedSize += apkModel.getSize();
        }

        TrafficCounter.getInstance().addTotal(list.size());
        LocalService.startDeleteFiles(this, list);
        this.updateCleanButton();
        this.statReporter.setCleanCount(1);
        // statReporter receives KB here: a 2,097,152-byte file gives 2048.
        this.statReporter.setSize((int)(apkModel.getSize() / 1024.0f));
        // totalSize is a running byte total over the whole visit; deleteItems shows it on the
        // completion page.
        this.totalSize += apkModel.getSize();
        // Once the last item is gone, the empty view with the rescan button replaces the list.
        if (this.adapter.getTotalCount() == 0) {
            this.showEmptyResult();
        }
        Toast.makeText(this.getBaseContext(), R.string.cm_from_residual_to_app_msg_success, Toast.LENGTH_SHORT).show();
        final SlimmingReport slimmingReport = new SlimmingReport();
        slimmingReport.setPageId(5);
        slimmingReport.setType1(1);
        slimmingReport.setFlag(2);
        slimmingReport.setButtonType(2);
        slimmingReport.setCleanSize(apkModel.getSize());
        slimmingReport.setCleanNum(1);
        slimmingReport.setTotalNum(countBefore);
        slimmingReport.setTotalSize(sizeBefore);
        slimmingReport.report();
    }

    /**
     * Bulk delete, called from onCleanClick when the no-prompt setting is on. A null list does
     * nothing. Each model is removed from the adapter in one call, and its path is collected for
     * LocalService and recorded in pathSet while its size is summed. For example, APKs of
     * 3,000,000 and 1,000,000 bytes give totalDeleted 4,000,000, which is reported as 3906 KB
     * because the int cast drops the .25.
     */
    void deleteItems(final List<APKModel> list) {
        if (list != null) {
            final long sizeBefore = this.adapter.getTotalSize();
            final int countBefore = this.adapter.getTotalCount();
            this.hasChanged = true;
            this.adapter.removeApks(list);
            final ArrayList<String> paths = new ArrayList<String>();
            long totalDeleted = 0L;
            // size from the input list is the report's clean count, while countBefore and
            // sizeBefore describe the list before removal.
            final int size = list.size();

            for (final APKModel apkModel : list) {
                paths.add(apkModel.getPath());
                TrafficCounter.getInstance().addTotal(apkModel.getSize());
                totalDeleted += apkModel.getSize();
                this.pathSet.add(apkModel.getPath());
                // Same cached-mode mirroring as in onItemDeleted, done per model.
                if (this.fromType == 54 && this.spaceItemHelper != null) {
                    this.spaceItemHelper.removeApk(apkModel);
                    this.deletedSize += apkModel.getSize();
                }
            }
            this.statReporter.setCleanCount(paths.size());
            this.statReporter.setSize((int)(totalDeleted / 1024.0f));
            this.totalSize += totalDeleted;
            // Shows the running total of all deletions so far, not just this batch. It also
            // switches the button to RESCAN, so the updateCleanButton call below leaves the text
            // alone because the tag is no longer CLEAN.
            this.showCleanComplete(this.totalSize);

            LocalService.startDeleteFiles(this, paths);
            this.updateCleanButton();
            final SlimmingReport cleanReport = new SlimmingReport();
            cleanReport.setPageId(5);
            cleanReport.setType1(1);
            cleanReport.setFlag(2);
            cleanReport.setButtonType(1);
            cleanReport.setCleanSize(totalDeleted);
            cleanReport.setCleanNum(size);
            cleanReport.setTotalNum(countBefore);
            cleanReport.setTotalSize(sizeBefore);
            cleanReport.report();
            return;
        }
    }

    /**
     * Opens the package installer for the APK file and expects result code 10, which
     * onActivityResult handles. packageName is stored first so that callback knows which package
     * to look up. A null model does nothing, and an exception while building or launching the
     * intent shows a failure toast instead.
     */
    protected void installApk(final APKModel apkModel) {
        if (apkModel != null) {
            try {
                this.packageName = apkModel.getPackageName();
                final Uri fromFile = Uri.fromFile(new File(apkModel.getPath()));
                final Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(fromFile, "application/vnd.android.package-archive");
                this.startActivityForResult(intent, 10);
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(this, R.string.warn_install_apk_failed, Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

    public void onButtonClick(final View view) {
        // The tag written by setButtonState decides the action; a tag that matches none of the
        // three modes is ignored.
        final AppAPKActivity.BTN_STATE type = (AppAPKActivity.BTN_STATE) view.getTag();
        if (type == AppAPKActivity.BTN_STATE.CANCEL) {
            this.onCancelClick();
        } else if (type == AppAPKActivity.BTN_STATE.RESCAN) {
            this.onRescanClick();
        } else if (type == AppAPKActivity.BTN_STATE.CLEAN) {
            this.onCleanClick();
        }
    }

    /**
     * markClean is recorded before the checks, so presses count even when nothing is selected.
     * With no checked items a toast is shown; otherwise the saved no-prompt setting decides
     * between deleting at once and showing the confirmation dialog.
     */
    private void onCleanClick() {
        final List<APKModel> checked = this.adapter.getCheckedItems();
        this.statReporter.markClean();
        if (checked.isEmpty()) {
            this.showNothingSelected();
        } else if (AppSettings.getInstance(this).isApkDeleteNoPrompt(this)) {
            this.deleteItems(checked);
        } else {
            this.showDeleteConfirm();
        }
    }

    private void showNothingSelected() {
        Toast.makeText(this, R.string.fm_list_delete_apk_null_checked_notify, Toast.LENGTH_SHORT).show();
    }

    private void onRescanClick() {
        // A rescan is ignored while the current scan task still runs; otherwise loadList rebuilds
        // the adapter and loads again, or reloads the cached group when fromType is 54.
        if (this.apkScanTask == null || !this.apkScanTask.isRunning()) {
            this.loadList();
        }
    }

    private void onCancelClick() {
        this.stopScan();
    }

    /**
     * Sets text, colour and background for the mode and then stores the mode in the tag, the only
     * record of the current mode.
     */
    private void setButtonState(final AppAPKActivity.BTN_STATE type) {
        if (AppAPKActivity.BTN_STATE.CANCEL == type) {
            this.cleanButton.setText(this.boldText(this.getString(R.string.stop_scan)));
            this.cleanButton.setTextColor(-16777216);
            this.cleanButton.setBackgroundResource(R.drawable.bottom_btn_white_pressed_bg);
        } else if (AppAPKActivity.BTN_STATE.CLEAN == type) {
            this.cleanButton.setText(this.boldText(this.getString(R.string.btn_1tap_clean)));
            this.cleanButton.setTextColor(Color.WHITE);
            this.cleanButton.setBackgroundResource(R.drawable.bottom_btn_green_pressed_bg);
        } else if (AppAPKActivity.BTN_STATE.RESCAN == type) {
            this.cleanButton.setText(this.boldText(this.getString(R.string.rescan)));
            this.cleanButton.setTextColor(-16777216);
            this.cleanButton.setBackgroundResource(R.drawable.bottom_btn_white_pressed_bg);
        }
        this.cleanButton.setTag(type);
    }

    /**
     * Each call makes a fresh adapter, so earlier items and checks are dropped. With fromType 54
     * the cached group's models are fed directly through onItemFound and onScanFinished, with no
     * scanner. Otherwise an ApkScanner with an ApkCallbackBridge callback is queued on a new
     * TaskBus, and the loading view stays visible until the first new item or the end of the scan
     * hides it.
     */
    public void loadList() {
        this.adapter = new ApkExpandableListAdaptor(this);
        this.adapter.setOnItemActionListener(new ApkItemActionListener(this));
        this.listView.setAdapter(this.adapter);
        this.viewAnimator.setDisplayedChild(0);

        if (this.fromType == 54) {
            this.onSortRequest(null);
            final SpaceScanManager instance = SpaceScanManager.getInstance(this.getApplicationContext());
            // The cached group is used only if it exists and canLongClick is true; it is then kept
            // as spaceItemHelper so deletions are mirrored into it. If not, onScanFinished runs on
            // an empty adapter and the empty view is shown.
            if (instance.apkGroup != null && instance.apkGroup.canLongClick()) {
                this.spaceItemHelper = instance.apkGroup;
                for (final JunkItem junkItem : (List<JunkItem>) instance.apkGroup.getItems()) {
                    final APKModel apkModel = junkItem.getApkModel();
                    // Junk items without an APK model are skipped. Each model is wrapped in a
                    // Message so the same onItemFound path as the scanner handles it, including
                    // the pathSet check.
                    if (apkModel != null) {
                        final Message message = new Message();
                        message.obj = apkModel;
                        this.onItemFound(message);
                    }
                }
            }
            // null is accepted because onScanFinished never reads its message.
            this.onScanFinished(null);
            return;
        }

        final ApkScanner scanner = ApkScanner.newInstance();
        scanner.setCallback(new ApkCallbackBridge(this));
        (this.apkScanTask = new TaskBus()).enqueue(scanner);
        this.apkScanTask.start();
        if (this.loadingView.getVisibility() != View.VISIBLE) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void stopScan() {
        // With no task, as in the cached mode, this does nothing.
        if (this.apkScanTask != null) {
            this.apkScanTask.resume();
        }
    }

    public void resumeScan() {
        // Called from onResume on every return to the screen; with no task it does nothing.
        if (this.apkScanTask != null) {
            this.apkScanTask.cancelWait();
        }
    }

    @Override
    public void onDestroy() {
        // hasChanged is set by any deletion; only then does FuncRecomIpc get scan state 2.
        if (this.hasChanged) {
            FuncRecomIpc.setScanState(2);
        }
        if (this.recomModel != null && this.recomModel.isPending()) {
            this.recomModel.markLoaded();
        }
        if (this.apkScanTask != null) {
            this.apkScanTask.resume();
        }
        super.onDestroy();
        // statReporter is sent once here, after super.onDestroy, so it includes everything
        // recorded during the visit.
        this.statReporter.report();
        System.gc();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume on every resume, including the first one right after onCreate
        // started the scan.
        this.resumeScan();
        super.onResume();
    }

    /**
     * Builds a confirm dialog whose text includes the number of checked items and whose checkbox
     * starts from the saved no-prompt setting, with ToggleClickListener handling its clicks. The
     * positive button goes to ApkDeleteConfirmListener and the negative one to
     * CancelDialogListener.
     */
    private void showDeleteConfirm() {
        final View view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_checkdialog, null);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.firewall_checkdialog_checkbox1);
        ((TextView) view.findViewById(R.id.firewall_checkdialog_text1)).setText(String.format(this.getString(R.string.apk_manager_delete_notify2), new Object[]{this.adapter.getCheckedItems().size()}));
        checkBox.setChecked(AppSettings.getInstance(this).isApkDeleteNoPrompt(this));
        checkBox.setOnClickListener(new ToggleClickListener(this));

        final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setView(view, false);
        alertDialogBuilder.setPositiveButton(this.getString(R.string.positive_btn_text), new ApkDeleteConfirmListener(this));
        alertDialogBuilder.setNegativeButton(this.getString(R.string.negative_btn_text), new CancelDialogListener(this));
        alertDialogBuilder.show(true);
    }

    public void onScanStarted(final Message message) {
        // Child 2 is the same page that showEmptyResult shows.
        this.viewAnimator.setDisplayedChild(2);
        this.setButtonState(AppAPKActivity.BTN_STATE.RESCAN);
    }

    public void onSortRequest(final Message message) {
        // The message is ignored; the stored sortType, ALL_SIZE unless changed, is applied again.
        this.sortBy(this.sortType);
    }

    /**
     * Runs for both the scanner and the cached path. An empty adapter leads to the empty view and
     * RESCAN; otherwise the button becomes CLEAN, which must come before updateCleanButton so the
     * size text is drawn. The adapter is then marked scanFinished, a RefreshRunnable is posted 150
     * ms later, and only from here on is this activity the adapter's change listener.
     */
    public void onScanFinished(final Message message) {
        if (this.adapter.getTotalCount() == 0) {
            this.showEmptyResult();
        } else {
            this.setButtonState(AppAPKActivity.BTN_STATE.CLEAN);
        }

        if (this.loadingView.getVisibility() != View.GONE) {
            this.loadingView.setVisibility(View.GONE);
        }
        this.statReporter.setApkCount(this.adapter.getTotalCount());
        this.statReporter.setSize(this.adapter.getTotalSize());
        this.updateCleanButton();
        this.adapter.scanFinished = true;
        this.handler.postDelayed(new RefreshRunnable(this), 150L);
        this.adapter.notifyDataSetChanged();
        this.adapter.setChangeListener(this);
        // Both window and decor view are checked for null before the relayout is requested.
        if (this.getWindow() != null && this.getWindow().getDecorView() != null) {
            this.getWindow().getDecorView().requestLayout();
        }
    }

    /**
     * Shares animator child 2 and the smile image with other states; this sets the plain smile,
     * while showCompleteText sets the success image on child 1.
     */
    private void showEmptyResult() {
        ((ImageView) this.findViewById(R.id.smile)).setImageResource(R.drawable.smile_image);
        this.viewAnimator.setDisplayedChild(2);
        this.showRescanButton();
    }

    /**
     * Paths already deleted in this visit are skipped, so a late scan result does not bring a
     * deleted file back. For example, a path removed through onItemDeleted is in pathSet, so a
     * later message for it adds nothing and leaves the loading view as it is.
     */
    public void onItemFound(final Message message) {
        final APKModel apkModel = (APKModel) message.obj;
        if (!this.pathSet.contains(apkModel.getPath())) {
            this.adapter.addItem(apkModel.isInstalledByApkName() ? 0 : 1, apkModel);
            this.expandGroups();
            if (this.loadingView.getVisibility() != View.GONE) {
                this.loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Groups 0 and 1 are the only groups items are added to here, and both are expanded after each
     * addition.
     */
    public void expandGroups() {
        this.listView.expandGroup(0);
        this.listView.expandGroup(1);
    }

    private void showCleanComplete(final long size) {
        this.showCompleteText(size);
        this.showRescanButton();
    }

    /**
     * Child 1 holds the completion layout. The formatted size is inserted into an HTML string
     * resource, and Html.fromHtml renders its markup.
     */
    private void showCompleteText(final long size) {
        this.viewAnimator.setDisplayedChild(1);
        final View viewById = this.findViewById(R.id.clean_complete_layout);
        ((ImageView) this.findViewById(R.id.smile)).setImageResource(R.drawable.success_smile_image);
        viewById.setVisibility(View.VISIBLE);
        ((TextView) viewById.findViewById(R.id.compelte_text)).setText(Html.fromHtml(this.getString(R.string.clean_complete_text_r1, new Object[]{CommonUtils.formatSize(size)})));
    }

    private void showRescanButton() {
        this.setButtonState(AppAPKActivity.BTN_STATE.RESCAN);
        this.cleanButton.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only while the tag is CLEAN, so CANCEL and RESCAN text is never overwritten. The
     * checked size is the sum of both groups. With nothing checked, the plain label is shown in
     * bold. Otherwise the label and the formatted size go to buildStyledText as two parts, each
     * with the same -1, 18 and 1 arguments. For example, 1,048,576 checked bytes in group 0 and
     * none in group 1 give a size above zero, so the two-part text is used.
     */
    public void updateCleanButton() {
        if (this.cleanButton.getTag().equals(AppAPKActivity.BTN_STATE.CLEAN)) {
            final String string = this.getString(R.string.btn_apk_clean);
            final long checkedSize = this.adapter.getCheckedSize(0) + 0L + this.adapter.getCheckedSize(1);
            String s = null;
            if (checkedSize > 0L) {
                s = string + "  " + CommonUtils.formatSize(checkedSize);
            } else {
                s = string;
            }
            final String[] array = {string, "  " + CommonUtils.formatSize(checkedSize)};
            final int[] array2 = {-1, -1};
            final int[] array3 = {18, 18};
            final int[] array4 = {1, 1};
            if (checkedSize > 0L) {
                this.cleanButton.setText(CommonUtils.buildStyledText(array, array2, array3, array4));
            } else {
                this.cleanButton.setText(this.boldText(s));
            }
        }
    }

    /**
     * Applies one StyleSpan of style 1, Typeface.BOLD, across the whole string from index 0 to its
     * length.
     */
    private Spannable boldText(final String text) {
        final String value = text;
        final Spannable spannable = (Spannable) new SpannableString(value);
        spannable.setSpan(new StyleSpan(1), 0, value.length(), 33);
        return spannable;
    }

    /**
     * The type is stored even when no branch matches, so onSortRequest applies the same choice
     * later; types other than DATE, NAME and ALL_SIZE leave the order as it is.
     */
    public void sortBy(final APP_SORT_TYPE sortType) {
        this.sortType = sortType;
        if (sortType == APP_SORT_TYPE.DATE) {
            this.adapter.sortByDate();
        } else if (sortType == APP_SORT_TYPE.NAME) {
            this.adapter.sortByName();
        } else if (sortType == APP_SORT_TYPE.ALL_SIZE) {
            this.adapter.sortBySize();
        }
    }

    @Override
    protected void onModelEvent(final BaseEvent baseEvent) {
        if (baseEvent instanceof UninstallInfoEvent) {
            this.onDeletedEvent((UninstallInfoEvent) baseEvent);
        } else if (baseEvent instanceof PackageNameEvent) {
            this.addMenuItem((PackageNameEvent) baseEvent);
        } else if (baseEvent instanceof PackageEvent) {
            this.onUnusedEvent((PackageEvent) baseEvent);
        } else if (baseEvent instanceof ApkModelEvent) {
            this.onItemCheckedEvent((ApkModelEvent) baseEvent);
        } else if (baseEvent instanceof PlaceholderEvent) {
            this.onClearEvent((PlaceholderEvent) baseEvent);
        }
    }

    private void onClearEvent(final PlaceholderEvent event) {
        // Once cleared, scan results for previously deleted paths can be added again.
        this.pathSet.clear();
        this.updateCleanButton();
    }

    /**
     * Returns to the list page and CLEAN mode, then adds the event's model to group 0 with its
     * check cleared.
     */
    private void onItemCheckedEvent(final ApkModelEvent event) {
        this.viewAnimator.setDisplayedChild(0);
        this.setButtonState(AppAPKActivity.BTN_STATE.CLEAN);
        event.model.setChecked(false);
        this.adapter.addItem(0, event.model);
        this.expandGroups();
    }

    private void onUnusedEvent(final PackageEvent event) {
    }

    /**
     * Same move as onActivityResult: the package's APKs leave group 1 and join group 0; a null
     * from filterGroup means nothing moves.
     */
    private void addMenuItem(final PackageNameEvent event) {
        final List<APKModel> list = this.adapter.filterGroup(1, event.getPackageName());
        if (list != null) {
            this.adapter.removeItems(1, list);
            this.adapter.addItems(0, list);
        }
    }

    private void onDeletedEvent(final UninstallInfoEvent event) {
        // The opposite move: APKs of the named package go from group 0 to group 1.
        final List<APKModel> list = this.adapter.filterGroup(0, event.getPackageName());
        if (list != null) {
            this.adapter.removeItems(0, list);
            this.adapter.addItems(1, list);
        }
        if (this.adapter.getTotalCount() == 0) {
        }
    }

    /**
     * Fills the detail view from the model: the modification time formatted as yyyy-MM-dd, the
     * version or a fallback string when it is null, size, name, install state and path. The icon
     * is chosen by state: broken files get a fixed icon, type 4 models load it from the APK path
     * as UNINSTLLED_APK, and all others load it by package name.
     */
    public void showDetailDialog(final int group, final APKModel apkModel) {
        String version = "";
        final String date = this.dateFormat.format(new Date(apkModel.getModifyTime()));
        if (apkModel.getVersion() != null) {
            version = apkModel.getVersion();
        } else {
            version = MoSecurityApplication.getInstance().getString(R.string.unknown_app_version);
        }
        final DialogBuilder dialogBuilder = new DialogBuilder(this);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        final View inflate = LayoutInflater.from(this).inflate(R.layout.backup_dialog_view_layout, null);
        inflate.setLayoutParams(layoutParams);
        final TextView textView = (TextView) inflate.findViewById(R.id.dialog_standard_detail_apk_appname);
        final TextView textView2 = (TextView) inflate.findViewById(R.id.dialog_standard_detail_apk_size);
        final TextView textView3 = (TextView) inflate.findViewById(R.id.dialog_standard_detail_apk_install);
        final TextView textView4 = (TextView) inflate.findViewById(R.id.dialog_standard_detail_apk_version);
        final TextView textView5 = (TextView) inflate.findViewById(R.id.dialog_standard_detail_apk_date);
        final TextView textView6 = (TextView) inflate.findViewById(R.id.dialog_standard_detail_apk_location);
        final Button btn_cancel = (Button) inflate.findViewById(R.id.dialog_standard_detail_apk_negbtn);
        final Button btn_ok = (Button) inflate.findViewById(R.id.dialog_standard_detail_apk_posbtn);
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.dialog_standard_detail_apk_icon);
        if (apkModel.isBroken()) {
            imageView.setImageResource(R.drawable.broken_file_icon);
        } else if (apkModel.type == 4) {
            BitmapLoader.getInstance().display(imageView, apkModel.getPath(), BitmapLoader.TaskType.UNINSTLLED_APK);
        } else {
            BitmapLoader.getInstance().display(imageView, apkModel.getPackageName(), BitmapLoader.TaskType.INSTALLED_APK);
        }
        textView2.setText(CommonUtils.formatSize(apkModel.getSize()));
        textView4.setText((CharSequence) version);
        textView5.setText((CharSequence) date);
        textView.setText(apkModel.getName());
        textView3.setText(apkModel.isInstalled() ? MoSecurityApplication.getInstance().getString(R.string.fm_list_apk_type_installed) : MoSecurityApplication.getInstance().getString(R.string.fm_list_apk_type_not_installed));
        textView6.setText(apkModel.getPath());

        final TextView tv_clicker = (TextView) inflate.findViewById(R.id.tv_clicker);
        if (!apkModel.isBroken()) {
            tv_clicker.setVisibility(View.VISIBLE);
        } else {
            tv_clicker.setVisibility(View.GONE);
        }

        // Group 0 gets the replace label and group 1 the install label; the view is hidden for
        // broken files either way.
        tv_clicker.setText((group == 0) ? R.string.fm_list_delete_apk_replace_btn : R.string.fm_list_delete_apk_install_btn);
        tv_clicker.setOnClickListener(new DetailDeleteClickListener(this, apkModel, dialogBuilder));
        btn_cancel.setOnClickListener(new DialogDismissListener(this, dialogBuilder));
        btn_ok.setOnClickListener(new ApkItemClickListener(this, dialogBuilder, group, apkModel));
        dialogBuilder.addView(inflate);
        dialogBuilder.show();
    }

    /**
     * The positive button hands group and model to ApkUninstallDialogListener; the negative button
     * has no listener, and a touch outside also cancels. The default style is applied after show.
     */
    final void confirmDelete(final int group, final APKModel apkModel) {
        final MyAlertDialog dialog = new AlertDialogBuilder(this).setMessage(Html.fromHtml(this.getString(R.string.backup_confirm_delete))).setTitle(R.string.file_info_title).setPositiveButton(R.string.btn_clean, new ApkUninstallDialogListener(this, group, apkModel)).setNegativeButton(R.string.btn_cancel, null).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        AlertDialogStyler.applyDefaultStyle(this, dialog);
    }

    public void showDetail(final int group, final int child) {
        // Looks up the child by group and position in the current adapter, so the indices must be
        // valid for it.
        this.showDetailDialog(group, this.adapter.getChildModel(group, child));
    }

    /**
     * Every finish sets RESULT_OK with deletedSize, so a caller that used startForResult gets 0
     * when nothing was deleted through the cached group.
     */
    @Override
    public void finish() {
        final Intent intent = new Intent();
        intent.putExtra("APK_MANAGER_RESULT_KEY", this.deletedSize);
        this.setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Current sort choice, applied again by each onSortRequest.
     */
    APP_SORT_TYPE sortType;
    private Button cleanButton;
    private CmViewAnimator viewAnimator;
    /**
     * Created by each scanning loadList; stays null in the cached mode.
     */
    private TaskBus apkScanTask;
    PinnedHeaderExpandableListView listView;
    /**
     * Replaced on each loadList; members always use the current instance.
     */
    ApkExpandableListAdaptor adapter;
    private FuncRecomModel recomModel;
    private FontFitTextView titleView;
    /**
     * Collects counts and sizes during the visit and is sent once in onDestroy.
     */
    ApkMgrReport statReporter;
    /**
     * From code read from the launch intent; 54 selects cached results and mirrors deletions into
     * spaceItemHelper.
     */
    private int fromType;
    /**
     * Package of the APK last passed to installApk, read when request 10 returns.
     */
    private String packageName;
    private boolean hasChanged;
    /**
     * Running byte total of every deletion in this visit, shown on the completion page.
     */
    private long totalSize;
    private final SimpleDateFormat dateFormat;
    /**
     * Raw set of path strings deleted in this visit; onItemFound skips them and onClearEvent
     * empties it.
     */
    HashSet pathSet;
    private MarketLoadingView loadingView;
    /**
     * The cached apk group, set only by the cached loadList path, where deletions are mirrored
     * into it.
     */
    private ApkItemAdapter spaceItemHelper;

    {
        // Instance initializer values are set at construction, before onCreate runs, so
        // statReporter, dateFormat and pathSet already exist there.
        sortType = APP_SORT_TYPE.ALL_SIZE;
        cleanButton = null;
        viewAnimator = null;
        apkScanTask = null;
        listView = null;
        adapter = null;
        recomModel = null;
        titleView = null;
        statReporter = new ApkMgrReport();
        fromType = 0;
        packageName = "";
        hasChanged = false;
        totalSize = 0L;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        pathSet = new HashSet();
    }

/**
 * Button modes kept in the clean button's tag: CANCEL is set by createView, CLEAN when a load ends
 * with items, RESCAN when the list is empty or after a bulk clean.
 */
static enum BTN_STATE {
    CANCEL,
    CLEAN,
    RESCAN;
}
}
