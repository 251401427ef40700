/*
 * Lists installed apps that a scan reports as uninstall or freeze candidates and drives their
 * removal, result summary and leftover-file cleanup. onCreate builds the list headers and adapter,
 * then startScan runs an AppUninstallScanTask whose results arrive as events; onModelEvent routes
 * each one to a handler that updates the adapter, the progress dialog or the headers. Uninstalling
 * goes from confirmation through a progress dialog, with uninstalledList and failedList filled per
 * result, to showRemainDialog and then either the result dialog or startDeleteTask. Root support,
 * read once at creation, chooses uninstall mode; otherwise freeze mode reconciles pending packages
 * when the activity resumes or when the stopped-list screen returns.
 */
package com.alterel.ui.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.core.ClientCore;
import client.core.model.BaseEvent;
import client.core.model.ClientInfo;

import com.alterel.common.CommonUtils;
import com.alterel.common.SelfPackageFilter;
import com.alterel.common.TrafficCounter;
import com.alterel.functionactivity.a.PackageCountEvent;
import com.alterel.functionactivity.a.PackageStatsEvent;
import com.alterel.functionactivity.a.StartUninstallEvent;
import com.alterel.functionactivity.a.UninstallDoneEvent;
import com.alterel.functionactivity.a.UninstallInfoEvent;
import com.alterel.functionactivity.a.UninstallResultEvent;
import com.alterel.functionactivity.stat.AppUninstInfoReport;
import com.alterel.lite.R;
import com.alterel.prefs.AppPreferences;
import com.alterel.processcleaner.EventBasedListActivity;
import com.alterel.scan3.AppUninstallScanTask;
import com.alterel.scan3.TaskBus;
import com.alterel.ui.app.data.PreinstallInfo;
import com.alterel.ui.widget.CmPopupWindow;
import com.alterel.ui.widget.CmViewAnimator;
import com.alterel.util.OpLog;
import com.pelnefen.widget.KPDProgressDialog;
import com.pelnefen.widget.ResultDialogView;
import com.drarivik.cleaner.adapter.UninstallToSystemAppGroupLayout;
import com.drarivik.cleaner.bean.UninstallAppData;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.AnimationController;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 卸载/冻结列表
 */
public class UninstallFreezeListActivity extends EventBasedListActivity {
    public static boolean sActive = false;
    /**
     * Replaced by each startScan call with a new queue that runs one scan task.
     */
    private TaskBus scanTask;

    private TextView scanInfoTextView;
    private TextView showResultTextView;
    CmViewAnimator viewAnimator;
    UninstallFreezeHeadLayout headLayout;
    UninstallFreezeHeadLayout secondHeadLayout;

    private View progressView;
    private LinearLayout extendLayout;
    private TextView releaseRamTextView;

    UninstallFreezeListAdapter adapter;
    TextView freezeCountTextView;

    /**
     * buildUninstallResultView counts failures as this value minus the size of uninstalledList.
     */
    int totalCount;
    /**
     * Receives the packageData of every successful UninstallResultEvent; showRemainDialog,
     * showResultDialog and buildUninstallResultView all read their totals from it.
     */
    List uninstalledList;
    /**
     * showResultDialog treats every entry here whose package name is absent from uninstalledList
     * as not done.
     */
    List originalList;
    /**
     * Receives the packageData of every failed UninstallResultEvent; showResultDialog feeds each
     * one to the uninstall report.
     */
    List failedList;

    private RelativeLayout contentContainer;

    /**
     * FreezeAppInfo entries kept out of the adapter; its size is shown by updateFreezeCount, it is
     * passed to the ban-freeze screen, and isFreezed searches it.
     */
    ArrayList freezeList;
    /**
     * Replaced by a copy of the list returned from the stopped-list screen; when it is empty,
     * updateFreezedLayout hides the freezed layout.
     */
    ArrayList stoppedList;
    /**
     * Package name to UninstallAppInfo for packages still to be placed. onActivityResult removes
     * entries while it iterates, which the weakly consistent iterators of ConcurrentHashMap allow
     * without a ConcurrentModificationException.
     */
    ConcurrentHashMap pendingMap;

    SelfPackageFilter protectedPathChecker;
    KPDProgressDialog progressDialog;
    /**
     * Cleared after the first showPreTip call, so the tip popup appears at most once per activity
     * instance.
     */
    private boolean shouldShowTip = true;
    /**
     * True when root is supported. It selects the uninstall wording in the headers and skips the
     * freeze-mode work in onResume.
     */
    boolean isUninstallMode;
    /**
     * Passed to both header layouts and chooses the result code in returnResult's normal branch.
     */
    boolean hasFailed;
    boolean hasChanged;

    Handler uiHandler = new UninstallHandler(this);
    /**
     * Receives message 12 once for each leftover path that deleteFiles handles.
     */
    Handler deleteHandler = new DialogMessageHandler(this);

    private TextView sizeTextView;
    private TextView timeTextView;
    private TextView resultSizeTextView;

    /**
     * launchForResult stores the caller's request code under this key, and returnResult reads it
     * back to choose which kind of result to return.
     */
    private static final String EXTRA_REQUEST_CODE = "reuest";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstallfreezelistactivity);
        // Clears the window background; initBackground paints the content container with its own
        // color instead.
        getWindow().setBackgroundDrawable(null);
        setReportEnabled(true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Read once, so the mode stays fixed for the life of this activity.
        isUninstallMode = RootManager.getInstance().isSupported();

        protectedPathChecker = SelfPackageFilter.getInstance();
        this.uninstalledList = new ArrayList();
        this.originalList = new ArrayList();
        this.failedList = new ArrayList();
        this.pendingMap = new ConcurrentHashMap();
        freezeList = new ArrayList();
        stoppedList = new ArrayList();
        // Views first, because initViews adds the header views; ListView on older platforms needs
        // headers added before setAdapter. startScan comes last since it notifies the adapter.
        initViews();
        initAdapter();
        startScan();
    }

    public void onClickBack(View view) {
        returnResult();
        finish();
    }

    /**
     * Two branches. A launch whose stored request code equals the system-app group's code gets
     * RESULT_OK only when hasChanged and preference flag C are both true; otherwise no result is
     * set and the caller sees the default. Any other launch, including one with no extra (read as
     * -1), returns the adapter's top package names, its count and the stopped count, with
     * RESULT_OK when hasFailed is true and RESULT_CANCELED otherwise.
     */
    private void returnResult() {
        if (getIntent() != null && getIntent().getIntExtra(EXTRA_REQUEST_CODE, -1) == UninstallToSystemAppGroupLayout.requestCode) {
            //System app uninstall result
            if (hasChanged && AppPreferences.getInstance(this).isFlagC()) {
                setResult(RESULT_OK);
            }
        } else {
            //Normal Uninstall result
            Intent returnData = new Intent();
            returnData.putExtra(":list",
                    adapter.getTopPackageNames());
            returnData.putExtra(":list_count",
                    adapter.getCount());
            returnData.putExtra(":list_stop_count", stoppedList.size());
            setResult(hasFailed ? Activity.RESULT_OK : Activity.RESULT_CANCELED, returnData);
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before finish so that it reaches the caller.
        returnResult();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removes this activity's listener from ClientCore under "ui", the same client name that
        // sendCommand attaches to outgoing events.
        ClientCore.getInstance().removeListener("ui", this);
    }

    //更新计数
    final void refreshHeaders() {
        // Takes the adapter's current row count and shows it in the extend layout's counter, then
        // passes it with the failure flag, the mode and the adapter's total memory to both header
        // layouts; the second header is null-checked.
        int count = adapter.getCount();
        setScanInfo(String.format(
                getString(isUninstallMode ?
                        R.string.freeze_scan_info_uninstall : R.string.freeze_scan_info)));
        TextView textView = (TextView) extendLayout.findViewById(R.id.extend_list_num);
        if (textView.getVisibility() != View.VISIBLE) {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(String.valueOf(count));
        headLayout
                .updateOccupyText(hasFailed, isUninstallMode, count, adapter.getTotalMemory());
        if (secondHeadLayout != null) {
            secondHeadLayout.updateOccupyText(hasFailed, isUninstallMode, count,
                    adapter.getTotalMemory());
        }
    }

    private void initViews() {
        this.releaseRamTextView = ((TextView) findViewById(R.id.tv_release_ram));
        this.showResultTextView = ((TextView) findViewById(R.id.tv_show_result));
        this.viewAnimator = ((CmViewAnimator) findViewById(R.id.vf));
        this.headLayout = (UninstallFreezeHeadLayout) findViewById(R.id.cover_head);
        headLayout.hideTotalView();

        // Inflated without a parent so that it can serve as a list header. initHeaderView runs
        // first, so the list shows the second head layout above this one.
        extendLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.uninstall_freeze_extend_layout, null);
        this.scanInfoTextView = ((TextView) extendLayout.findViewById(R.id.tv_scan_info));
        this.progressView = extendLayout.findViewById(R.id.progress);
        initHeaderView();
        getListView().addHeaderView(extendLayout);
        findViewById(R.id.title_layout).setBackgroundColor(AnimationController.BACKGROUND_COLOR);
        initBackground();
        findViewById(R.id.freezed_list_count_tv).setOnClickListener(new StoppedListClickListener(this));
        getListView().setOnScrollListener(new ValueChangeListener(this));
    }

    private void initBackground() {
        contentContainer = (RelativeLayout) findViewById(R.id.content_container);
        contentContainer.setBackgroundColor(AnimationController.BACKGROUND_COLOR);
    }

    private void initAdapter() {
        this.adapter = new UninstallFreezeListAdapter(this);
        this.adapter.setListener(new UninstallActionCallback(this));
        getListView().setAdapter(adapter);
    }

    private void initHeaderView() {
        this.secondHeadLayout = new HeadVisibilityLayout(this, this);
        getListView().addHeaderView(secondHeadLayout);
    }

    void showRootGrantDialog(UninstallAppInfo appInfo, int position) {
        // Cancel only closes the dialog; the positive button hands the app and its list position
        // to FreezeRetryClickListener.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.cm_app_uninstall_detail);
        builder.setMessage(getString(R.string.message_root_grant));
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(getString(R.string.apply_for_root_yes_btn),
                new FreezeRetryClickListener(this, appInfo, position));
        builder.show();
    }

    final void resetState() {
    }

    final void showPreTip() {
        // The popup sits below freezed_layout, raised by 13 dp. It is dismissed after 2000 ms
        // through the base class's handler, and only when that handler exists.
        if (shouldShowTip) {
            LayoutInflater layoutInflater =
                    (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View preLaout = layoutInflater.inflate(R.layout.uninstall_pre_tip_layout, null);
            CmPopupWindow popupWindow = new CmPopupWindow(preLaout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.showAsDropDown(findViewById(R.id.freezed_layout), 0, -CommonUtils.dpToPx(this, 13f));
            if (this.handler != null) {
                this.handler.postDelayed(new DismissPopupRunnable(this, popupWindow), 2000L);
            }
        }
        shouldShowTip = false;
    }

    public void startScan() {
        // Each call builds a new freeze-list scan and a new TaskBus. Scan output comes back
        // through UiMessageForwarder as the events handled in onModelEvent.
        this.adapter.notifyDataSetChanged();
        AppUninstallScanTask appScan = AppUninstallScanTask.createFreezeListScan();
        appScan.setCallback(new UiMessageForwarder(this));
        this.scanTask = new TaskBus();
        this.scanTask.enqueue(appScan);
        this.scanTask.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only freeze mode processes the adapter's pending package, refreshes the stopped-list bar
        // and dismisses the floating guide each time the activity comes back to the front.
        if (!isUninstallMode) {
            this.adapter.processPendingPackage();
            updateFreezedLayout();
            FloatGuideWindow.getInstance().dismiss();
        }
    }

    /**
     * Fills an empty description with the "system necessary" default. It does nothing when there
     * is no preinstall info or when a description is already set; the next three helpers follow
     * the same rule.
     */
    void setDefaultDescNecessary(UninstallAppInfo appInfo) {
        PreinstallInfo preinstall = appInfo.getPreinstallInfo();
        if (preinstall != null && TextUtils.isEmpty(preinstall.getDESC())) {
            preinstall.setDESC(this.getString(R.string.ab_desc_default_sys_necessary));
        }
    }

    /**
     * Same as above, but with the generic system default text.
     */
    void setDefaultDesc(UninstallAppInfo appInfo) {
        PreinstallInfo preinstall = appInfo.getPreinstallInfo();
        if (preinstall != null && TextUtils.isEmpty(preinstall.getDESC())) {
            preinstall.setDESC(this.getString(R.string.ab_desc_default_sys));
        }
    }

    /**
     * Same rule applied to a FreezeAppInfo, using the necessary text.
     */
    void setFreezeDefaultDescNecessary(FreezeAppInfo appInfo) {
        PreinstallInfo preinstall = appInfo.getPreinstallInfo();
        if (preinstall != null && TextUtils.isEmpty(preinstall.getDESC())) {
            preinstall.setDESC(this.getString(R.string.ab_desc_default_sys_necessary));
        }
    }

    /**
     * Same rule applied to a FreezeAppInfo, using the generic system text.
     */
    void setFreezeDefaultDesc(FreezeAppInfo appInfo) {
        PreinstallInfo preinstall = appInfo.getPreinstallInfo();
        if (preinstall != null && TextUtils.isEmpty(preinstall.getDESC())) {
            preinstall.setDESC(this.getString(R.string.ab_desc_default_sys));
        }
    }

    //更新冻结条目
    private void updateFreezeCount() {
        // Skipped while the count view is null.
        if (freezeCountTextView != null) {
            freezeCountTextView.setText(String.valueOf(freezeList.size()));
        }
    }

    //查看被冻结列表
    public void onToStoppedList(View view) {
        // Request code 100 is the one that onActivityResult checks before it reconciles
        // pendingMap.
        startActivityForResult(UninstallStopedListActivity.createIntent(this, stoppedList), 100);
    }

    //单独ban冻结列表
    public void onToUnStopableList(View view) {
        UninstallBanFreezeListActivity.launch(this, freezeList);
    }

    final void updateFreezedLayout() {
        // GONE is used so that an empty stopped list takes no space. Visibility is changed only
        // when it differs from the current state.
        if (stoppedList == null || stoppedList.isEmpty()) {
            if (findViewById(R.id.freezed_layout).getVisibility() != View.GONE) {
                findViewById(R.id.freezed_layout).setVisibility(View.GONE);
            }
        } else if (findViewById(R.id.freezed_layout).getVisibility() != View.VISIBLE) {
            findViewById(R.id.freezed_layout).setVisibility(View.VISIBLE);
        }
    }

    public void setScanInfo(CharSequence scanInfo) {
        scanInfoTextView.setText(scanInfo);
    }

    private void sendCommand(BaseEvent baseEvent, String module) {
        // Tags the event with the "ui" client and a target module. onModelEvent drops any event
        // whose target is not this activity's name.
        final ClientInfo info = new ClientInfo("ui");
        baseEvent.setClientInfo(info);
        baseEvent.setTarget(module);
        ClientCore.getInstance().sendEvent(baseEvent);
    }

    void uninstallSingle(UninstallAppInfo info) {
        ArrayList list = new ArrayList();
        // Wraps a single app, with rank 1, in a list so that it goes through the same confirmation
        // path as a batch.
        info.setRank(1);
        list.add(info);
        showUninstallConfirm(list);
    }

    // 进度条
    void showProgressDialog(int max, boolean isUninstall) {
        // Not cancelable by Back; only the negative button, through CancelDialogListener, ends it.
        // handleItemAdded advances the bar by one per result, so max should equal the number of
        // apps being uninstalled.
        progressDialog = new KPDProgressDialog(this);
        progressDialog.setTitle(getString(R.string.uninstall));
        progressDialog.setDialogStyle(1);
        progressDialog.setProgress(0);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel),
                new CancelDialogListener(this));
        progressDialog.setCancelable(false);
        progressDialog.setMax(max);
        progressDialog.show();
    }

    private void showUninstallConfirm(ArrayList list) {
        String title = getString(R.string.uninstall);
        // containsSystemApp chooses this message text and, in buildUninstallDialogView, whether
        // the alert icon is shown.
        String content = containsSystemApp(list) ? getString(R.string.cm_app_dialog_confirm_uninstall_system_apps) : getString(R.string.cm_app_dialog_confirm_uninstall);

        new AlertDialogBuilder(this)
                .setTitle(title)
                .setView(buildUninstallDialogView(list, content))
                .setNegativeButton(getString(R.string.btn_cancel), null)
                .setPositiveButton(getString(R.string.btn_ok), new UninstallConfirmListener(this, list)).show();
    }

    private boolean containsSystemApp(ArrayList list) {
        // Returns true at the first entry whose isUserApp() is true; an empty list returns false.
        boolean containsSystemApp = false;
        for (UninstallAppInfo uninstallAppInfo : (ArrayList<UninstallAppInfo>) list) {
            if (uninstallAppInfo.isUserApp()) {
                containsSystemApp = true;
                break;
            }
        }
        return containsSystemApp;
    }

    private View buildUninstallDialogView(ArrayList list, String content) {
        ResultDialogView resultDialogView = new ResultDialogView(this);
        if (!containsSystemApp(list)) {
            resultDialogView.setSuccessUnitMessage(content);
        } else {
            resultDialogView.setSuccessUnitMessage(content, R.drawable.uninstall_system_app_alert);
        }
        resultDialogView.showItem1Title().setText(getString(R.string.cm_app_dialog_uninstall_apps));
        resultDialogView.showItem2Title().setText(getString(R.string.cm_app_dialog_uninstall_apps_size));
        resultDialogView.showItem3Title().setText(getString(R.string.settings_cm_app_dialog_move_apps_time));
        TextView textView = resultDialogView.showItem1Detail();
        sizeTextView = resultDialogView.showItem2Detail();
        timeTextView = resultDialogView.showItem3Detail();
        textView.setVisibility(View.VISIBLE);
        sizeTextView.setVisibility(View.VISIBLE);
        timeTextView.setVisibility(View.VISIBLE);
        textView.setText(getString(R.string.settings_cm_app_move_number, list.size()));
        // Both details start as "computing" and stay that way only for an empty list, because the
        // loop below overwrites them on every entry.
        sizeTextView.setText(getString(R.string.settings_cm_app_dialog_move_apps_computing));
        timeTextView.setText(getString(R.string.settings_cm_app_dialog_move_apps_computing));
        // Estimated at 3000 ms per app: four apps give 12000 ms. The size is summed over all
        // entries.
        long estimateMoveTime = list.size() * 3000;
        long totalSize = 0;
        for (UninstallAppInfo uninstallAppInfo : (ArrayList<UninstallAppInfo>) list) {
            totalSize = totalSize + uninstallAppInfo.getAppSize();
            sizeTextView.setText(CommonUtils.formatSize(totalSize));
            timeTextView.setText(CommonUtils.formatTime(estimateMoveTime, false));
        }
        return resultDialogView;
    }

    private View buildUninstallResultView() {
        ResultDialogView resultDialogView = new ResultDialogView(this);
        resultDialogView.setSuccessUnitMessage(getString(R.string.cm_app_uninstall_success));
        resultDialogView.setFailUnitMessage(getString(R.string.cm_app_uninstall_fail));
        resultDialogView.showItem1Title().setText(R.string.cm_app_uninstall_success);
        resultDialogView.showItem2Title().setText(R.string.cm_app_uninstall_files_size);
        resultDialogView.showFailItem1Title().setText(R.string.cm_app_uninstall_fail);
        TextView number = resultDialogView.showItem1Detail();
        resultSizeTextView = resultDialogView.showItem2Detail();
        TextView failNumber = resultDialogView.showFailItem1Detail();
        ArrayList successList = new ArrayList();
        for (UninstallAppData appData : (List<UninstallAppData>) uninstalledList) {
            successList.add(appData.getPackageName());
        }
        int successCount = successList.size();
        // For example, a totalCount of 5 with 3 uninstalled gives 3 successes and 2 failures, so
        // both sections are visible. A pure success hides the fail section and a pure failure
        // hides the success section. When both counts are 0, neither branch runs and the layouts
        // keep their defaults.
        int failCount = totalCount - successList.size();
        if (successCount == 0 || failCount == 0) {
            if (successCount == 0 && failCount != 0) {
                resultDialogView.getSuccessLayout().setVisibility(View.GONE);
                resultDialogView.getFailLayout().setVisibility(View.VISIBLE);
            } else if (successCount != 0 && failCount == 0) {
                resultDialogView.getSuccessLayout().setVisibility(View.VISIBLE);
                resultDialogView.getFailLayout().setVisibility(View.GONE);
            }

        } else {
            resultDialogView.getSuccessLayout().setVisibility(View.VISIBLE);
            resultDialogView.getFailLayout().setVisibility(View.VISIBLE);
        }
        number.setText(getString(R.string.settings_cm_app_move_number, String.valueOf(successCount)));
        // The freed size is the sum of getAppSize over uninstalledList, or a formatted 0 when
        // nothing succeeded.
        if (successList.isEmpty()) {
            resultSizeTextView.setText(CommonUtils.formatSize(0));
        } else {
            long totalSize = 0;
            for (UninstallAppData appData : (List<UninstallAppData>) uninstalledList) {
                totalSize += appData.getAppSize();
            }
            resultSizeTextView.setText(CommonUtils.formatSize(totalSize));
        }
        failNumber.setText(getString(R.string.settings_cm_app_move_number, String.valueOf(failCount)));
        return resultDialogView;
    }

    //卸载完成后未删除残留的条目提示
    private void showRemainDialog() {
        // Sums the leftover sizes of the uninstalled apps. A total of 0 or less goes straight to
        // the result dialog. Otherwise the user chooses between cleaning (ClearListsListener) and
        // cancelling (ReloadDialogListener).
        long totalRemainSize = 0;
        for (UninstallAppData temp : (List<UninstallAppData>) uninstalledList) {
            totalRemainSize += temp.getRemainSize();
        }
        if (totalRemainSize <= 0) {
            showResultDialog();
        } else {
            new AlertDialogBuilder(this).setTitle(R.string.uninstall)
                    .setMessage(Html.fromHtml(getString(R.string.cm_app_uninstall_remain,
                            CommonUtils.formatStorageSize(totalRemainSize)))).
                    setCancelable(true).
                    setPositiveButton(getString(R.string.btn_clean), new ClearListsListener(this)).
                    setNegativeButton(getString(R.string.btn_cancel), new ReloadDialogListener(this)).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the stopped-list screen's result (request 100) that carries ":list" is handled; a
        // null list ends the method.
        if (requestCode == 100 && data != null && data.hasExtra(":list")) {
            ArrayList tempList = (ArrayList) data.getSerializableExtra(":list");
            if (tempList == null) {
                return;
            }

            Iterator iterator = pendingMap.entrySet().iterator();
            while (true) {
                if (!iterator.hasNext()) break;
                Map.Entry entry = (Map.Entry) iterator.next();
                // Each pending package missing from the returned stopped list is placed once and
                // then removed from pendingMap. It goes into the adapter when it is not protected,
                // has no preinstall info or is flagged stop, does not have this app's own APK
                // path, and either has preinstall info or is already in freezeList. For example,
                // an entry with no preinstall info that is not in freezeList fails the last test
                // and is wrapped into freezeList.
                if (!containsPackage((String) entry.getKey(), tempList)) {
                    if (!CommonUtils.isPackageProtected(this.getBaseContext(), ((UninstallAppInfo) entry.getValue()).getPackageName()) && (((UninstallAppInfo) entry.getValue()).getPreinstallInfo() == null || ((UninstallAppInfo) entry.getValue()).getPreinstallInfo().getISSTOP()) && !protectedPathChecker.isSelfPackage(CommonUtils.getApkPath(this.getBaseContext(), ((UninstallAppInfo) entry.getValue()).getPackageName())) && (((UninstallAppInfo) entry.getValue()).getPreinstallInfo() != null || isFreezed(((UninstallAppInfo) entry.getValue()).getPackageName()))) {
                        this.adapter.addItem((UninstallAppInfo) entry.getValue(), true);
                    } else {
                        this.freezeList.add(FreezeAppInfo.CREATE((UninstallAppInfo) entry.getValue()));
                    }
                    this.pendingMap.remove(entry.getKey());
                }
            }
            // Switches back to the first animator child once the adapter has rows.
            if (this.adapter.getCount() != 0 && viewAnimator.getDisplayedChild() != 0) {
                viewAnimator.setDisplayedChild(0);
            }
            // A copy, so later changes to stoppedList do not affect the returned list.
            stoppedList = new ArrayList(tempList);
            refreshHeaders();
            updateFreezeCount();
            adapter.sortItems();
        }
    }

    private boolean isFreezed(String packageName) {
        // Linear search by package name; a null list counts as not frozen.
        if (freezeList != null) {
            Iterator it = freezeList.iterator();
            while (it.hasNext()) {
                if (((FreezeAppInfo) it.next()).getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean containsPackage(String packageName, ArrayList list) {
        // The returned stopped list is read as FreezeAppInfo elements and matched by package name.
        for (FreezeAppInfo freezeAppInfo : (ArrayList<FreezeAppInfo>) list) {
            if (freezeAppInfo.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    final void startDeleteTask(ArrayList deleteList) {
        // The progress maximum is the total number of leftover files; apps with a null list add 0.
        // For example, lists of 2, null and 3 give a maximum of 5.
        int total = 0;
        for (UninstallAppData uninstallAppData : (ArrayList<UninstallAppData>) deleteList) {
            total = (uninstallAppData.getRemainFiles() != null) ? total + uninstallAppData.getRemainFiles().size() : total;
        }
        // The dialog exists before the worker thread starts, so progress messages from the thread
        // find it. The deletion itself runs off the UI thread.
        applyTheme(total);
        new Thread(new UninstallProgressTask(this, deleteList)).start();
    }

    //删除残留文件时进度条
    private void applyTheme(int total) {
        // The dialog for leftover-file deletion; it is not cancelable by Back, and only its
        // negative button (ConfirmDismissListener) ends it.
        progressDialog = new KPDProgressDialog(this);
        progressDialog.setTitle(getString(R.string.uninstall));
        progressDialog.setDialogStyle(1);
        progressDialog.setProgress(0);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new ConfirmDismissListener(this));

        progressDialog.setCancelable(false);
        progressDialog.setMax(total);
        progressDialog.show();
    }

    public void deleteFiles(ArrayList remainList) {
        if (!remainList.isEmpty()) {
            String externalPath = Environment.getExternalStorageDirectory().toString();
            // Each path is appended to the external storage root, so "/a/b" becomes the root's
            // path followed by "/a/b". Every path, whether empty, just the separator, missing or
            // deleted, sends exactly one message 12, so the bar moves once per path. A path equal
            // to the separator alone is never deleted, which keeps the storage root itself.
            for (String path : (ArrayList<String>) remainList) {
                if (!TextUtils.isEmpty(path) && !path.equals(File.separator)) {
                    File file = new File(externalPath + path);
                    if (file != null) {
                        if (!file.exists()) {
                            try {
                                // A missing file waits 1000 ms before its progress message is
                                // sent.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            deleteHandler.sendEmptyMessage(12);
                            continue;
                        }

                        CommonUtils.deleteFile(file, null);
                        deleteHandler.sendEmptyMessage(12);
                    }
                } else {
                    deleteHandler.sendEmptyMessage(12);
                }
            }
        }
    }

    //卸载完成后结果展示
    final void showResultDialog() {
        AppUninstInfoReport appUninstInfoReport = new AppUninstInfoReport();
        // Each failed app is recorded in the uninstall report.
        for (UninstallAppData uninstallAppData : (List<UninstallAppData>) failedList) {
            appUninstInfoReport.fillFromAppData(uninstallAppData, null);
        }
        ArrayList remainFileList = new ArrayList();
        ArrayList noDoneList = new ArrayList();
        // Nested scan: an original entry counts as not done when no uninstalled entry has the same
        // package name.
        for (UninstallAppData uData : (List<UninstallAppData>) originalList) {
            boolean flag = false;
            for (UninstallAppData unData : (List<UninstallAppData>) uninstalledList) {
                if (uData.getPackageName().equals(unData.getPackageName())) {
                    flag = true;
                }
            }
            if (!flag) {
                noDoneList.add(uData);
            }
        }

        for (UninstallAppData uninstallAppData : (List<UninstallAppData>) uninstalledList) {
            // Keeps uninstalled apps that still list leftover files and are not checked.
            if (uninstallAppData.getRemainFiles() != null && uninstallAppData.getRemainFiles().size() > 0 && !uninstallAppData.isChecked()) {
                remainFileList.add(uninstallAppData);
            }
        }

        StringBuilder message = new StringBuilder();
        if (remainFileList.isEmpty() && noDoneList.isEmpty()) {
            message.append(getString(R.string.cm_app_uninstall_clean_remain_all_success));
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            if (uninstalledList.size() > 0) {
                stringBuilder.append(getString(R.string.cm_app_uninstall_success_new, String.valueOf(uninstalledList.size())));
            }

            if (!noDoneList.isEmpty()) {
                StringBuilder names = new StringBuilder();
                // Joins the remain paths with commas and no trailing comma, so paths a and b give
                // "a,b".
                for (int i = 0; i < noDoneList.size(); i++) {
                    UninstallAppData temp = (UninstallAppData) noDoneList.get(i);
                    names.append(temp.getRemainPath());
                    if (i != noDoneList.size() - 1) {
                        names.append(",");
                    }
                }
                stringBuilder.append(getString(R.string.cm_app_uninstall_fail_new, names));
            }

            if (!remainFileList.isEmpty()) {
                StringBuilder fileNames = new StringBuilder();
                for (int i = 0; i < remainFileList.size(); i++) {
                    UninstallAppData temp = (UninstallAppData) remainFileList.get(i);
                    fileNames.append(temp.getRemainPath());
                    if (i != remainFileList.size() - 1) {
                        fileNames.append(",");
                    }
                }
                stringBuilder.append(getString(R.string.cm_app_uninstall_clean_remain_fail_new, fileNames));
            }
        }


        // The dialog shows the result view built from uninstalledList and totalCount; its OK
        // button runs FreezableFilterListener.
        new AlertDialogBuilder(this).setTitle(R.string.uninstall).setView(buildUninstallResultView()).setCancelable(true).setPositiveButton(getString(R.string.btn_ok),
                new FreezableFilterListener(this)).show();

        // Deselects every adapter row and refreshes the headers so that the list is ready for
        // another round.
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getAppInfo(i).setSelected(false);
        }
        refreshHeaders();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onModelEvent(BaseEvent event) {
        // Events aimed at other modules are ignored; the rest are dispatched by their concrete
        // type.
        if (!event.getTarget().equals("UninstallFreezeListActivity")) {
            return;
        }
        if (event instanceof UninstallResultEvent) {
            handleItemAdded((UninstallResultEvent) event);
        } else if (event instanceof UninstallDoneEvent) {
            handleFinished((UninstallDoneEvent) event);
        } else if (event instanceof StartUninstallEvent) {
            handleProgressText((StartUninstallEvent) event);
        } else if (event instanceof PackageStatsEvent) {
            handleNotifyUpdate((PackageStatsEvent) event);
        } else if (event instanceof PackageCountEvent) {
            // A package count means the scan has reported its size, so the spinner is hidden and
            // the headers are recalculated.
            progressView.setVisibility(View.GONE);
            refreshHeaders();
        } else if (event instanceof UninstallInfoEvent) {
            handleUninstalled((UninstallInfoEvent) event);
        }
    }

    //已卸载
    private void handleUninstalled(UninstallInfoEvent uninstallInfoEvent) {
        // A package that is not in the adapter returns null and is neither logged nor counted. A
        // removed one adds its app size to the traffic total.
        UninstallAppInfo uninstallApp = adapter.removeByPackage(uninstallInfoEvent.getPackageName());
        if (uninstallApp != null) {
            OpLog.debug("Freeze", "Uninstalled packageName:  " + uninstallApp.getPackageName());
            TrafficCounter.getInstance().addTotal(uninstallApp.getAppSize());

        }
    }

    //每个AppInfo扫描返回
    private void handleNotifyUpdate(PackageStatsEvent packageStatsEvent) {
        if (packageStatsEvent.isReady()) {

        }

        // Pushes the package's cache, data, code and app sizes and its checked state into the
        // adapter by package name, guarded against a null adapter.
        if (adapter != null
                && adapter.updateAppInfo(packageStatsEvent.getPackageName(),
                packageStatsEvent.getCacheSize(), packageStatsEvent.getDataSize(),
                packageStatsEvent.getCodeSize(), packageStatsEvent.getAppSize(),
                packageStatsEvent.isChecked())) {

        }
    }

    //卸载进度条文字
    private void handleProgressText(StartUninstallEvent startUninstallEvent) {
        if (progressDialog != null) {
            // Shows the remain path of the app that is starting to uninstall as the dialog
            // message.
            progressDialog.setMessage(startUninstallEvent.packageData.getRemainPath());
        }
    }

    //卸载完成
    private void handleFinished(UninstallDoneEvent uninstallDoneEvent) {
        // Skipped while the activity is finishing, so that no dialog is shown on a window that is
        // closing.
        if (!this.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            showRemainDialog();
        }
    }

    //卸载进行时进度条
    private void handleItemAdded(UninstallResultEvent uninstallResultEvent) {
        // Results count only while a progress dialog exists. A success sends an UninstallInfoEvent
        // back to this activity, which onModelEvent routes to handleUninstalled to drop the row.
        if (progressDialog != null) {
            progressDialog.incrementProgressBy(1);
            if (uninstallResultEvent.isSuccess()) {
                sendCommand(new UninstallInfoEvent(uninstallResultEvent.packageData.getPackageName()), "UninstallFreezeListActivity");
                uninstalledList.add(uninstallResultEvent.packageData);
            } else {
                failedList.add(uninstallResultEvent.packageData);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after the base class's teardown.
        this.adapter.release();
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UninstallFreezeListActivity.class);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void launchForResult(Activity activity, int requestCode) {
        Intent intent = createIntent(activity);
        // The same request code is stored as an extra so that returnResult can tell which caller
        // launched this screen.
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Context context) {
        Intent intent = createIntent(context);
        context.startActivity(intent);
    }

    public void showToast(String toastValue) {
        // A centered toast that uses a custom text view inflated from the success layout.
        Toast toast = new Toast(this);
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.freeze_success_toast_view, null);
        textView.setText(toastValue);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(textView);
        toast.setDuration(1000);
        toast.show();
    }
}
