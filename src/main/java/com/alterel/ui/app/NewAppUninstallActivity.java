/*
 * Shows installed apps as candidates for uninstalling, in an expandable list with a scan progress
 * header. On creation it reads the caller code and an optional sort order, builds the views and
 * adapter, and queues an app scan on a TaskBus. handleEvent adds each found app to the adapter one
 * at a time and sorts the list when the scan finishes. onModelEvent splits model events by their
 * source string: events from elsewhere update sizes, newly seen packages and pending uninstall
 * info, and events carrying this screen's source go to the uninstall helper or the adapter.
 * Lifecycle callbacks pause and resume the scan and its timer, and onDestroy sends the collected
 * statistics with the session length.
 */
package com.alterel.ui.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;

import client.core.model.BaseEvent;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.a.PackageCountEvent;
import com.alterel.functionactivity.a.PackageEvent;
import com.alterel.functionactivity.a.PackageInfoEvent;
import com.alterel.functionactivity.a.PackageNameEvent;
import com.alterel.functionactivity.a.PackageSizeEvent;
import com.alterel.functionactivity.a.PackageStatsEvent;
import com.alterel.functionactivity.a.StartUninstallEvent;
import com.alterel.functionactivity.a.UninstallDoneEvent;
import com.alterel.functionactivity.a.UninstallInfoEvent;
import com.alterel.functionactivity.a.UninstallResultEvent;
import com.alterel.functionactivity.stat.AppMgrFromReport;
import com.alterel.functionactivity.stat.AppUninstActReport;
import com.alterel.functionactivity.stat.AppUninstInfoReport;
import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.alterel.functionactivity.stat.NewUninstReport;
import com.alterel.functionactivity.stat.Slimming2ActReport;
import com.alterel.kinfocreporter.ScanTimeReporter;
import com.alterel.kinfocreporter.ScanTimeReporter.EnumScanPoint;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.processcleaner.EventBasedFragmentActivity;
import com.alterel.scan3.AppUninstallScanTask;
import com.alterel.scan3.ItemResult;
import com.alterel.scan3.PackageScanTask;
import com.alterel.scan3.TaskBus;
import com.alterel.service.AppDataManager;
import com.alterel.ui.app.widget.UninstallHeadScanLayout;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.watcher.BackgroundThread;
import com.drarivik.cleaner.adapter.UninstallBaseItemLayout;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.root.RootManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewAppUninstallActivity extends EventBasedFragmentActivity {
    /**
     * Bundle key that onSaveInstanceState uses to store sortType and that onCreate reads back
     * after the activity is recreated.
     */
    public static String SAVE_SORT_KEY = "save_sort_key";
    private AbsListView.OnScrollListener scrollListener = new AppListScrollListener(this);
    /**
     * Static flag shared by every instance: onCreate and onResume set it true, and onPause and
     * onDestroy set it false.
     */
    public static boolean isVisible;
    /**
     * Created in the constructor with a reference back to this activity, so it exists before
     * onCreate runs.
     */
    Handler toastHandler;
    /**
     * Built in initViews. It receives the uninstall-related model events and the queued app infos
     * that wait until the screen is resumed.
     */
    public UninstallHelper helper;
    ApkBackupTask delegate;
    private UninstallHeadScanLayout headScanLayout;
    private long startTime;
    private long endTime;
    /**
     * 卸载应用程序列表.
     */
    private ExpandableListView listView = null;

    /**
     * Created in initViews, so it stays null until onCreate has run, which is why most handlers
     * check it first.
     */
    public NewAppUninstallListAdapter adapter = null;
    /**
     * Created lazily by startScan and reused if startScan runs again; pauseScan, resumeScan and
     * cancelScan all act on this one bus.
     */
    private TaskBus scanTask = null;
    /**
     * Set only by markDataChanged. It is public so other classes can read it.
     */
    public boolean dataChanged = false;
    /**
     * True from resumeHelper until onPause. It decides whether a new pending uninstall info is
     * pushed to the helper at once or held for the next resume.
     */
    boolean resumed = false;
    /**
     * Set by the size checks in startScan. When it is false, onScanSuccess may mark the data as
     * changed.
     */
    public boolean scanReady = true;
    /**
     * Stays false until the first scan success, and until then shouldSkipPackage drops every
     * package-name event.
     */
    private boolean firstLoadDone = false;

    public boolean useSizeCache = false;


    // 排序类型，默认按卸载频率排序
    public enum APP_SORT_TYPE {
        // 按名称排序
        NAME,
        // 按总的占用存储空间排序
        ALL_SIZE,
        // 按安装日期排序
        DATE,
        // 卸载频率
        FREQUENCE,
        // 安装包占用的内部存储空间
        INTERNAL_SIZE
    }

    /**
     * Default order. The ":sort" extra replaces it, and saved state replaces that in turn.
     */
    public APP_SORT_TYPE sortType = APP_SORT_TYPE.FREQUENCE;

    private Button uninstallButton;
    /**
     * Caller code taken from the ":from" extra, 0 when the extra is absent. It is copied into
     * every report and into each app that gets uninstalled.
     */
    int fromSource = 0;

    private ScanTimeReporter scanTimer = null;
    /**
     * Set once onScanComplete runs.
     */
    private boolean scanCompleted = false;
    /**
     * Collects action flags, removed size and duration over the whole session, and is sent once by
     * finishReporting.
     */
    private NewUninstReport statsReporter = new NewUninstReport();

    public NewAppUninstallActivity() {
        toastHandler = new EmptyListToastHandler(NewAppUninstallActivity.this);
    }

    /**
     * Puts the caller code under ":from". When the context is not an Activity,
     * FLAG_ACTIVITY_NEW_TASK is added, because Android needs a new task to start an activity from
     * a non-activity context.
     */
    public static Intent createIntent(Context context, int from) {
        Intent intent = new Intent();
        intent.setClass(context, NewAppUninstallActivity.class);
        intent.putExtra(":from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * The enum goes in as a Serializable extra, which onCreate reads back with getSerializable and
     * casts to APP_SORT_TYPE.
     */
    public static Intent createIntentWithSort(Context context, int from, APP_SORT_TYPE sort) {
        Intent intent = createIntent(context, from);
        intent.putExtra(":sort", sort);
        return intent;
    }

    public static void startWithSort(Context context, int from, APP_SORT_TYPE sort) {
        context.startActivity(createIntentWithSort(context, from, sort));
    }

    public static void start(Context context, int from) {
        context.startActivity(createIntent(context, from));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setReportEnabled(true);
        setCustomMenuEnabled(false);
        setContentView(R.layout.new_activity_app_uninstall);

        fromSource = getIntent().getIntExtra(":from", 0);

        // Precedence is the default FREQUENCE, then the intent extra, then saved state, so a
        // recreated activity keeps the order the user last had. A null extra leaves the current
        // value unchanged.
        if (getIntent().hasExtra(":sort")) {
            APP_SORT_TYPE sort = (APP_SORT_TYPE) getIntent().getExtras().getSerializable(":sort");
            if (sort != null) {
                sortType = sort;
            }
        }

        if (savedInstanceState != null) {
            Serializable sort = savedInstanceState.getSerializable(SAVE_SORT_KEY);
            if (sort != null) {
                sortType = (APP_SORT_TYPE) sort;
            }
        }

        statsReporter.setFrom(fromSource);
        // The views and adapter must exist before the scan starts, because scan results are
        // written into the adapter and the header.
        initViews();
        startScan();
        setListening(false);
        isVisible = true;
        useSizeCache = CommonUtils.isSizeCacheEnabled();

        //活动启动的统计
        Slimming2ActReport act = new Slimming2ActReport();
        // Maps the caller code to a function type for the activity-start report, and any code not
        // listed keeps 255. For example, fromSource 52 gives 4 and fromSource 0 gives 255.
        int function_type = 255;
        if (fromSource == 8) {
            function_type = 1;
        } else if (fromSource == 52) {
            function_type = 4;
        } else if (fromSource == 1000) {
            function_type = 3;
        } else if (fromSource == 56) {
            function_type = 2;
        }
        act.setFunctionType(function_type);
        act.setAction(2);
        act.prepare();
        act.report();

        AppUninstActReport insAct = new AppUninstActReport();
        insAct.setFrom(fromSource).report();

        // Start of the session. finishReporting subtracts this value from the end time to get the
        // duration.
        startTime = System.currentTimeMillis();

        AppMgrFromReport reportInfo = new AppMgrFromReport();
        reportInfo.setFrom(fromSource);
        reportInfo.setAction(1);
        reportInfo.prepare();
        reportInfo.report();
    }

    @Override
    public void onStart() {
        super.onStart();// 页面统计
        // Page statistics sent on every onStart, with all three byte fields set to zero.
        Bundle b=new Bundle();
        b.putByte("f", (byte)0);
        b.putByte("pageid", (byte)0);
        b.putByte("statusid", (byte)0);
        this.reportPage(b);

    }

    private void initViews() {
        delegate = new ApkBackupTask(this);
        // Helper and backup task both take this activity, so they are created before the adapter
        // and listeners that may call into them.
        helper = new NewAppUninstallHelper(this, this);
        listView = (ExpandableListView) findViewById(R.id.expendable_list);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        uninstallButton = (Button) findViewById(R.id.btn_uninstall);
        initTitle();
        initHeader();
        adapter = new NewAppUninstallListAdapter(NewAppUninstallActivity.this);
        listView.setAdapter(adapter);
        // Expands every group the adapter has at this point, so items appear under open groups
        // without a tap.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        uninstallButton.setOnClickListener(new UninstallButtonClickListener(this));
        listView.setOnGroupClickListener(new GroupClickConsumer(this));
        adapter.setListener(new UninstallActionAdapter(this));
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Wraps a single app in a one-item list and posts it with action code 2. A null app is
     * ignored.
     */
    void requestUninstall(UninstallAppInfo i) {
        if (i == null) {
            return;
        }
        List<UninstallAppInfo> l = new ArrayList<UninstallAppInfo>();
        l.add(i);
        postTask(2, l);
    }

    void postTask(int act, List<UninstallAppInfo> list) {
        // The stat task runs on the background thread with the list and action code, keeping that
        // work off the UI thread.
        BackgroundThread.post(new AppUninstallStatTask(this, list, act));
    }

    private void initTitle() {
        FlatTitleLayout titleLayout = (FlatTitleLayout) this.findViewById(R.id.titleLayout);
        titleLayout.setBackgroundColor(this.getResources().getColor(R.color.title_bar_bg));
        titleLayout.setMenuVisibility(View.GONE);
        titleLayout.setTitle(this.getResources().getString(R.string.uninstall_title));
        titleLayout.setOnTitleClickListener(new TitleBackClickListener(this));
    }

    /**
     * Tags the app with the caller code and its list position, then flags an item action in the
     * session report.
     */
    void uninstallApp(UninstallAppInfo app, int pos) {
        app.setFrom(fromSource);
        app.setPosition(pos);
        statsReporter.setItemAction(1);
        reportHitAction(app, 5, app.getListSize());
    }

    /**
     * Saves the app through AppDataManager and flags a record action in the session report.
     */
    void markUninstalling(UninstallAppInfo item, int pos) {
        statsReporter.setRecordAction(1);
        AppDataManager.getInstance().saveUninstallAppInfo(item);
        reportHitAction(item, 3, item.getListSize());
    }

    /**
     * Flags a batch action once, then walks the list item by item.
     */
    void processAppList(List<UninstallAppInfo> list) {
        statsReporter.setBatchAction(1);
        for (UninstallAppInfo appInfo : list) {
            reportHitAction(appInfo, 1, appInfo.getListSize());
        }
    }

    // 运营统计
    private void reportHitAction(UninstallAppInfo info, int hitAction, int appListSize) {
    }

    void scrollToItem(UninstallAppInfo app, boolean animate) {
        // Posts an ItemRemoveTask to the list view after 200 ms, so it runs on the UI thread once
        // the delay has passed.
        listView.postDelayed(new ItemRemoveTask(this, app, animate), 200);
    }

    /**
     * Removes the app by package name. Stats and the header summary are updated only when the
     * adapter actually returned a removed app.
     */
    void updateListAfterRemove(String pkg, boolean force) {
        if (adapter != null) {
            UninstallAppInfo app = adapter.removeAppByPackage(pkg, force);
            if (app != null) {
                reportRemovedApp(app);
                refreshScanHeader();
            }
        }
    }

    // 运营统计
    private void reportRemovedApp(UninstallAppInfo info) {
        // The removed size is reported in whole kilobytes.
        statsReporter.setRemovedSize(toKilobytes(info.getSize()));
        statsReporter.setRemoveAction(1);

        AppUninstInfoReport report = new AppUninstInfoReport();
        report.setData(info, 1983L, info.getListSize(), sortType);
        report.report();
    }

    /**
     * Integer division truncates toward zero: 1536 bytes gives 1 and 1023 gives 0, while zero or
     * negative sizes give 0.
     */
    private int toKilobytes(long size) {
        return size > 0 ? (int) (size / 1024) : 0;
    }

    @Override
    public void onBackPressed() {
        // An exception from the default back handling is caught and printed, so that cancelScan
        // below still runs.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelScan();
    }

    /**
     * Compares the package name with each child row's view id. getChildAt returns only rows
     * attached to the list, and null for other positions, so an app whose row is not currently
     * laid out yields null.
     */
    View getItemView(UninstallAppInfo info) {
        int count = listView.getCount();
        for (int i = 0; i < count; i++) {
            View v = listView.getChildAt(i);
            if (v != null && v instanceof UninstallBaseItemLayout) {
                UninstallBaseItemLayout item = (UninstallBaseItemLayout) v;
                if (item == null) {
                    continue;
                }
                if (info.getPackageName().equals(item.getViewId())) {
                    return v;
                }
            } else if (v instanceof UninstallBaseItemLayout) {
                UninstallBaseItemLayout uninstallItem = (UninstallBaseItemLayout) v;
                if (uninstallItem == null) {
                    continue;
                }
                if (info.getPackageName().equals(uninstallItem.getViewId())) {
                    return v;
                }
            }
        }
        return null;
    }

    private void initHeader() {
        addScanHeader();
    }

    private void addScanHeader() {
        headScanLayout = new UninstallHeadScanLayout(this);
        // initViews calls this before setAdapter. On older Android versions addHeaderView must
        // come before setAdapter.
        listView.addHeaderView(headScanLayout);
    }

    private void showScanningApp(UninstallAppInfo info) {
        // The header shows the app being scanned only while the header is visible.
        if (headScanLayout != null && headScanLayout.getVisibility() == View.VISIBLE) {
            headScanLayout.showScanningApp(info);
        }
    }

    public void refreshScanHeader() {
        if (headScanLayout != null && adapter != null) {
            // Summary of the adapter's frequent-app count and total size, recomputed after every
            // add, remove or size change.
            headScanLayout.updateSummary(adapter.getFrequentCount(), adapter.getTotalSize());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isVisible = false;
        finishReporting();
        AppIconImageView.releaseForActivity(this);
        if (adapter != null) {
            adapter.release();
        }
    }

    private void finishReporting() {
        if (scanTimer != null) {
            // Ends the scan timer whether or not the scan finished, then sends the session report.
            scanTimer.end();
        }
        if (statsReporter != null) {
            endTime = System.currentTimeMillis();
            // The elapsed milliseconds are cast to int before dividing, so the duration is in
            // whole seconds, for example 95,400 ms becomes 95.
            statsReporter.setDuration((int) (endTime - startTime) / 1000);
            statsReporter.report();
        }
    }

    final void resumeHelper() {
        // Marks the screen as resumed and then pushes any infos the helper queued while the screen
        // was paused.
        resumed = true;
        if (resumed) {
            if (helper != null) {
                helper.notifyPendingInfos();
            }
        }
    }

    public void startScan() {

        // Resets the app settings when they report that a reset is needed, before the scan reads
        // anything.
        if (AppSettings.getInstance(this).needsReset()) {
            AppSettings.getInstance(this).reset();
        }

        // The PMS route is tried first and the system route second. scanReady is true if either
        // one works.
        scanReady = canGetSizeByPms();

        if (!scanReady) {
            scanReady = canGetSizeBySystem();
        }

        if (scanReady) {
        }


        // The callback holds this activity, and scanTimer is created fresh for every scan.
        final AppUninstallScanTask scan = AppUninstallScanTask.createUninstallScan();
        scanTimer = new ScanTimeReporter(EnumScanPoint.UNINSTALL);
        scan.setCallback(new UninstallMainCallback(NewAppUninstallActivity.this));

        // An existing bus is reused, so a second startScan queues its scan on the same bus.
        if (scanTask == null) {
            scanTask = new TaskBus();
        }
        scanTask.enqueue(scan);
        scanTask.start();
        // The timer starts right after the bus starts, so it measures from the moment the scan
        // begins.
        scanTimer.start();
    }


    /**
     * Code 2 refreshes and sorts after a successful scan, code 5 carries one found app in an
     * ItemResult, and code 6 finishes the scan and header. Any other code is ignored.
     */
    void handleEvent(int event, Object data) {
        switch (event) {
            case 2:
                onScanSuccess();
                break;
            case 5:
                if (data != null && data instanceof ItemResult) {
                    ItemResult item = ((ItemResult) data);
                    onAppFound(item.info);
                }
                break;
            case 6:
                onScanComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Sorts only after all apps are in, so the final order uses the complete list and the current
     * sortType.
     */
    private void onScanComplete() {
        scanCompleted = true;
        stopScanTimer();
        refreshScanHeader();
        adapter.sortBy(sortType);
        if (headScanLayout != null) {
            headScanLayout.finishScan();
        }

    }

    private void stopScanTimer() {
        if (scanTimer != null) {
            scanTimer.markScanFinished();
        }
    }

    /**
     * After refreshing, if neither size route was available but deletion through PMS is allowed,
     * the list is marked changed. Setting firstLoadDone at the end lets package-name events
     * through from then on.
     */
    private void onScanSuccess() {
        if (scanTimer != null) {
            scanTimer.markScanSuccess();
        }
        if (adapter != null) {
            adapter.refresh();
        }

        if (!scanReady) {
            if (canDeleteByPms()) {
                markDataChanged();
            }
        }
        adapter.sortBy(sortType);
        firstLoadDone = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The sort type is stored before calling super, so it is part of the saved state.
        outState.putSerializable(SAVE_SORT_KEY, sortType);
        super.onSaveInstanceState(outState);
    }


    /**
     * A null app is ignored. Otherwise the header shows the app and the adapter adds it.
     */
    private void onAppFound(UninstallAppInfo info) {
        if (info == null) {
            return;
        }
        showScanningApp(info);
        if (adapter != null) {
            adapter.addApp(info);
        }
    }

    @Override
    protected void onStop() {
        // The scan is paused before super.onStop while the activity is still fully set up.
        pauseScan();
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Visibility and the scan are restored before super.onResume, and pending helper infos are
        // pushed after it.
        isVisible = true;
        resumeScan();
        super.onResume();
        resumeHelper();
    }

    public void cancelScan() {
        if (scanTimer != null) {
            scanTimer.setCanceled(true);
        }
        if (scanTask != null) {
            scanTask.resume();
        }
    }

    public void pauseScan() {
        if (scanTask != null) {
            // Pairs with resumeScan, which cancels this wait on the bus and resumes the timer.
            scanTask.waitFor(0);
        }
        if (scanTimer != null) {
            scanTimer.pause();
        }
    }

    public void resumeScan() {
        if (scanTask != null) {
            scanTask.cancelWait();
        }
        if (scanTimer != null) {
            scanTimer.resume();
        }
    }

    @Override
    protected void onModelEvent(BaseEvent ev) {
        // Events whose source differs from this screen's string update the list from outside
        // changes. Events carrying that string are results of this screen's own uninstall flow.
        if (!ev.getSource().equals("NewAppUninstallAcitivity")) {
            if (ev instanceof UninstallInfoEvent) {
                onEvent((UninstallInfoEvent) ev);
            } else if (ev instanceof PackageNameEvent) {
                onEvent((PackageNameEvent) ev);
            } else if (ev instanceof PackageEvent) {
                onEvent((PackageEvent) ev);
            } else if (ev instanceof PackageSizeEvent) {
                onEvent((PackageSizeEvent) ev);
            }
        } else {
            if (ev instanceof UninstallResultEvent) {
                onEvent((UninstallResultEvent) ev);
            } else if (ev instanceof UninstallDoneEvent) {
                onEvent((UninstallDoneEvent) ev);
            } else if (ev instanceof StartUninstallEvent) {
                onEvent((StartUninstallEvent) ev);
            } else if (ev instanceof PackageInfoEvent) {
                onEvent((PackageInfoEvent) ev);
            } else if (ev instanceof PackageStatsEvent) {
                onEvent((PackageStatsEvent) ev);
            } else if (ev instanceof PackageCountEvent) {
                onEvent((PackageCountEvent) ev);
            }
        }
    }

    private void onEvent(PackageCountEvent ev) {
    }

    private void onEvent(PackageStatsEvent ev) {
        // The header is refreshed only when the adapter reports that the size update changed an
        // item.
        if (adapter != null && adapter.applySizeUpdate(ev)) {
            refreshScanHeader();
        }
    }

    private void onEvent(PackageInfoEvent ev) {
        // The header is refreshed only when the adapter reports that the clean result changed an
        // item.
        if (adapter != null && adapter.applyCleanResult(ev)) {
            refreshScanHeader();
        }
    }

    private void onEvent(StartUninstallEvent ev) {
        if (helper != null) {
            helper.onDialogDismissed(ev);
        }
    }

    private void onEvent(UninstallDoneEvent ev) {
        if (helper != null) {
            helper.onUninstallEvent(ev);
        }
    }

    private void onEvent(UninstallResultEvent ev) {
        if (helper != null) {
            helper.onDataReady(ev);
        }
    }

    private void onEvent(PackageSizeEvent ev) {
        if (helper != null) {
            helper.updateAppData(ev);
        }
    }

    private void onEvent(PackageEvent ev) {
        // The header is refreshed before the adapter handles the change.
        refreshScanHeader();
        if (adapter != null) {
            adapter.onPackageChanged(ev);
        }
    }

    /**
     * A null event is ignored. A package passing shouldSkipPackage is given to the adapter and
     * then scanned on its own.
     */
    private void onEvent(PackageNameEvent ev) {
        if (ev == null) {
            return;
        }

        String packageName = ev.getPackageName();

        if (shouldSkipPackage(packageName)) {
            return;
        }

        if (adapter != null) {
            adapter.onEvent(ev);
            scanOneApp(packageName);
        }
    }

    private void scanOneApp(final String pkgName) {
        PackageScanTask task = new PackageScanTask(pkgName);

        task.setCallback(new UninstallSecondaryCallback(this));

        // Each package gets a fresh bus, separate from scanTask, so pauseScan and resumeScan do
        // not touch it.
        TaskBus taskBus = new TaskBus();
        taskBus.enqueue(task);
        taskBus.start();
    }

    /**
     * Returns true, meaning skip, before the first load or when the package is already listed. An
     * empty name is not looked up and passes through.
     */
    private boolean shouldSkipPackage(final String packageName) {
        if (!firstLoadDone) {
            return true;
        }
        if (adapter != null && !TextUtils.isEmpty(packageName)
                && adapter.getAppByPackage(packageName) != null) {
            return true;
        }
        return false;
    }

    /**
     * Only packages already in the adapter are handled. The info is queued on the helper and
     * pushed at once only while resumed; otherwise resumeHelper pushes it on the next resume. A
     * silent clean is prepared either way.
     */
    private void onEvent(UninstallInfoEvent ev) {
        final String packageName = ev.getPackageName();
        UninstallAppInfo infp = adapter.getAppByPackage(packageName);
        if (infp == null) {
            return;
        }

        if (adapter != null) {
            helper.addPendingInfo(infp);
            if (resumed) {
                if (helper != null) {
                    helper.notifyPendingInfos();
                }
            }
        }
        if (helper != null) {
            helper.prepareSilentClean(infp);
        }
    }

    /**
     * Called when an activity launched exits, giving you the requestCode you
     * started it with, the resultCode it returned, and any additional data from
     * it. The <var>resultCode</var> will be
     * {@link #RESULT_CANCELED} if the activity explicitly returned that,
     * didn't return any result, or crashed during its operation.
     * <p/>
     * <p>You will receive this call immediately before onResume() when your
     * activity is re-starting.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     * @see #startActivityForResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing beyond the base behavior.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 是否应该通过系统的pms方式来获取应用占用存储空间的大小.
     *
     * @return true: 通过系统的pms方式提供的接口可以获取到应用的大小.
     * false: 无法通过系统pms提供的接口获取到应用程序的大小.
     */
    public static boolean canGetSizeByPms() {
        // True on API 14 and above unless the "ro.product.brand" property equals one excluded
        // brand value, compared case-insensitively. A null property leaves the result true.
        boolean isEquipment = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            isEquipment = true;
        }

        if (isEquipment) {
            String propertyValue
                    = BaseStatsReporter.getSystemProperty("ro.product.brand");
            if (propertyValue != null) {
                isEquipment = !propertyValue.equalsIgnoreCase("meizu");
            }
        }
        return isEquipment;
    }

    /**
     * 是否应该通过系统提供的获取存储空间大小的方式
     */
    public static boolean canGetSizeBySystem() {
        // Needs API 14 and above and available root access, and the same excluded brand always
        // gives false.
        boolean isEquipment = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && RootManager.getInstance().isRootAvailable();

        String propertyValue = BaseStatsReporter.getSystemProperty("ro.product.brand");
        if (propertyValue != null && propertyValue.equalsIgnoreCase("meizu")) {
            isEquipment = false;
        }
        return isEquipment;
    }

    /**
     * 判断是否可以通过PackageManager提供的删除接口删除apk安装包.
     */
    public static boolean canDeleteByPms() {
        // Needs root to be enabled, and the same excluded brand always gives false.
        boolean isAllowed = RootManager.getInstance().isRootEnabled();

        String propertyValue = BaseStatsReporter.getSystemProperty("ro.product.brand");
        if (propertyValue != null && propertyValue.equalsIgnoreCase("meizu")) {
            isAllowed = false;
        }
        return isAllowed;
    }


    /**
     * Sets the flag and tells the adapter to redraw all rows.
     */
    private void markDataChanged() {
        dataChanged = true;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
