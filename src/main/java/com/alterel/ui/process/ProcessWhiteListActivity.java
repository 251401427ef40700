/*
 * Screen that lists whitelisted processes in headed sections and lets the user remove entries or
 * open a screen to add more. On create and on every restart, unregisterCloseReceiver starts a
 * ProcessScanFacade with a fixed ScanConfig and a WhiteListSelectionListener bound to this
 * activity. updateList copies a list of process models into whiteList and hands it to
 * ProcessWhiteListAdapter, which splits it into sections. Removal arrives through onItemRemoved,
 * which updates WhiteListManager, the local list, the adapter and the header count, then posts a
 * change report. Time on screen is counted in onStop and a whitelist usage stat is reported in
 * onDestroy.
 */
package com.alterel.ui.process;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.common.CommonUtils;
import com.alterel.func.process.ProcessItem;
import com.alterel.func.process.ProcessModel;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.lite.R;
import com.alterel.model.CleanCounter;
import com.alterel.model.WhitelistStat;
import com.alterel.process.scan.ProcessScanFacade;
import com.alterel.process.scan.ScanConfig;
import com.alterel.settings.WhiteListManager;
import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.ui.widget.FlatTitleLayout.ClickType;
import com.ixvatra.security.MoSecurityApplication;
import client.core.ClientCore;
import client.core.model.ClientInfo;

import java.util.ArrayList;
import java.util.List;

public class ProcessWhiteListActivity extends GATrackedBaseActivity implements
        FlatTitleClickListener {
    private Context context;
    /**
     * Pinned-header list; updateHeaderCount writes into the count text of its header view.
     */
    private ProcessHeaderListView listView;
    // 白名单列表
    private ArrayList whiteList;
    /**
     * Holds sections built from whiteList; a removal must reach both, as removeWhiteListItem does.
     */
    private ProcessWhiteListAdapter adapter;
    private ImageButton addButton;
    private TextView emptyView;
    /**
     * Final and true, so unregisterCloseReceiver always starts a scan.
     */
    private final boolean enabled = true;
    private ProcessScanFacade selectionController = null;
    private ScanConfig selectionOptions = null;
    // 统计
    private WhitelistStat usageStat = new WhitelistStat();

    // 用于控制listItem点击
    WhiteListHandler itemHandler = new WhiteListHandler(this);
    /**
     * Set in onStart; onStop measures time on screen from it.
     */
    private long startTime = 0;
    /**
     * Set from the caller tag in onCreate and cleared once onStop has counted the time, so the
     * time is counted at most once.
     */
    private String sourceName = null;

    public static void start(Context context, String strCallerTag) {
        Intent intent = new Intent(context, ProcessWhiteListActivity.class);
        // The tag decides sourceName in onCreate and, in onDestroy, the source reported with the
        // usage stat.
        intent.putExtra("TAG", strCallerTag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kn_process_white_list_activity);

        // With a smart bar the add action becomes a menu item; otherwise createView shows the
        // title bar's menu button instead.
        if(MoSecurityApplication.getInstance().checkSmartBar()) {
            this.setOptionsMenuEnabled(true);
            this.setActionBarMenuVisible(false);
            this.addMenuItem(
                    new WhiteListMenuItem(
                            this,
                            0,
                            0,
                            0,
                            "",
                            R.drawable.add_game_pressed
                    )
            );
        }
        context = this;
        String strCallerTag =  getIntent().getStringExtra("TAG");
        if (strCallerTag != null) {
            if (strCallerTag.equals("Process")) {
                sourceName = ProcessWhiteListActivity.class.getName();
            }
        }
        // 初始化所有的view
        createView();

        // 初始化listView对应的列表数据
        whiteList = new ArrayList();
        // whiteList must exist first: the adapter's constructor passes it to setData, which does
        // nothing while it is empty.
        listView = (ProcessHeaderListView) findViewById(R.id.processWhiteList);
        adapter = new ProcessWhiteListAdapter(context, whiteList, itemHandler);
        listView.setAdapter(adapter);
        emptyView = (TextView) findViewById(R.id.no_whitelist_item_tv);
        emptyView.setText(context
                .getString(R.string.settings_whitelist_no_item));

        // Starts the scan that fills the list; onRestart calls it again so the list is rebuilt
        // whenever this screen comes back.
        unregisterCloseReceiver();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        unregisterCloseReceiver();
    }

    private void createView() {
        FlatTitleLayout titlebar = (FlatTitleLayout)findViewById(R.id.process_white_list_title_layout);
        titlebar.setBackgroundResource(R.drawable.task_title_repeat);
        titlebar.setTitle(getResources().getString(R.string.menu_ignore_list));
        titlebar.setMenuVisibility(View.GONE);
        titlebar.setOnTitleClickListener(this);
        if(!MoSecurityApplication.getInstance().checkSmartBar()) {
            addButton = titlebar.getMenuButton();
            addButton.setImageResource(R.drawable.add_game_pressed);
            addButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh facade and config on each call: hidden processes included, basic level only,
     * and forced rescan, services, extra merging, abnormal memory check, cloud control, root kill
     * and filter skipping all off.
     */
    private void unregisterCloseReceiver() {
        if (enabled) {
            selectionController = new ProcessScanFacade();
            selectionOptions = new ScanConfig();
            selectionOptions.includeHidden = true;
            selectionOptions.forceRescan = false;
            selectionOptions.scanServices = false;
            selectionOptions.mergeExtra = false;
            selectionOptions.abnormalMemCheck = false;
            selectionOptions.cloudControl = false;
            selectionOptions.enableRootKill = false;
            selectionOptions.skipFilter = false;
            selectionOptions.currentLevel = ScanConfig.MODE_BASIC;
            selectionController.setCallback(new WhiteListSelectionListener(this));
            selectionController.setConfig(selectionOptions);
            selectionController.execute(this);
        }
    }

    /**
     * Returns false and changes nothing when the position has no model or WhiteListManager refuses
     * the removal; on success the model leaves whiteList and the adapter, then the header count,
     * report and toast follow.
     */
    private boolean removeWhiteListItem(int section, int childPosition) {
        ProcessModel model = (ProcessModel) adapter.getChild(section, childPosition);
        if (model == null) {
            return false;
        }
        boolean isSuccess = WhiteListManager
                .removeTaskWhiteListItem(model);
        if (isSuccess) {
            whiteList.remove(model);
            // removeChild drops the whole section once it is empty, which moves later sections
            // down one index.
            adapter.removeChild(section, childPosition);
            usageStat.setWhitelisted(true);

            // The count is read after the removal, from whatever section now sits at that index.
            updateHeaderCount(section, adapter.getChildCount(section));

            reportWhiteListChange();
            Toast.makeText(
                    context,
                    getString(R.string.settings_whitelist_remove_list),
                    Toast.LENGTH_SHORT
            ).show();
            return true;
        }
        return false;
    }

    boolean pendingRefresh = false;

    /**
     * Writes the count only when a header view exists, section equals the value getHeaderHeight
     * returns, and that view has a count text view.
     */
    public void updateHeaderCount(int section, int adapterCount) {
        if (listView != null && listView.getHeaderView() != null) {
            if(section == listView.getHeaderHeight()) {
                TextView counter = (TextView) listView.getHeaderView().findViewById(R.id.headerTitleCountTv);
                if (counter != null) {
                    counter.setText(""+adapterCount);
                }
            }
        }
    }

    /**
     * Null counts as empty. The items replace whiteList's content and the caller's list is then
     * cleared, so callers must not reuse it; the adapter is re-sectioned from whiteList.
     */
    void updateList(List list) {
        int cnt = 0;
        if (list != null) {
            cnt = list.size();
        }
        // True when the list has items; it picks which of the list and the empty
        // text is visible.
        boolean hasItems = cnt > 0;

        // 更新显示
        emptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        listView.setVisibility(hasItems ? View.VISIBLE : View.GONE);

        // 初始化列表数据
        whiteList.clear();
        // hasItems already implies a non-null, non-empty list, so whiteList stays empty otherwise.
        if (list != null && hasItems && list.size() > 0) {
            whiteList.addAll(list);
            whiteList.trimToSize();
            list.clear();
        }

        // 更新列表显示
        if (adapter != null) {
            // setData ignores an empty list, so an empty result keeps the adapter's previous
            // sections; only the visibility switch above hides them.
            adapter.setData(whiteList);
        }
    }

    /**
     * Takes the row's section and child index; junk caches are reset only after a successful
     * removal, and the empty text replaces the list once no rows remain.
     */
    final void onItemRemoved(int section, int childPosition) {
        if(removeWhiteListItem(section, childPosition)) {
            JunkManagerActivity.resetJunkCaches();
            // 没有数据
            if (adapter.getCount() == 0) {
                findViewById(R.id.no_whitelist_item_tv).setVisibility(
                        View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    private void reportWhiteListChange() {
        // Posts a ProcessItem labelled "WhiteList" with a "ui" client info to ClientCore.
        ProcessItem procItem = ProcessItem.create(1);
        procItem.setLabel("WhiteList");
        procItem.setClientInfo(new ClientInfo("ui"));
        ClientCore.getInstance().post(procItem);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sourceName != null
                && sourceName.equals(ProcessManagerActivity.class.getName())) {
            long nCurrentTime = System.currentTimeMillis();
            // Whole seconds on screen, truncated: 12,500 ms gives 12.
            int nTimeOut = (int) ((nCurrentTime - startTime) / 1000);
            // Moves the start forward so a later count would not include this span again.
            startTime = nCurrentTime;
            CleanCounter.getInstance().addSysCount(nTimeOut);
            sourceName = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            // Empties the adapter's sections; whiteList itself is left as it was.
            adapter.clearData();
        }

        if (usageStat != null) {
            String tag = getIntent().getStringExtra("TAG");
            // Reported only when the activity was started with a non-empty tag, which becomes the
            // stat's source.
            if (!TextUtils.isEmpty(tag)) {
                usageStat.setSource(tag);
                usageStat.report();
            }
        }
    }

    @Override
    public void onClickTypeSelected(ClickType type) {
        switch (type) {
            case BACK:
                ProcessWhiteListActivity.this.finish();
                break;
            case MENU:
                // The package names of the current entries travel to the add screen as the
                // "whitelist" string list extra.
                Intent intent = new Intent(this, ProcessAddMoreActivity.class);
                if (whiteList != null) {
                    ArrayList<String> whiteListPackageNames = new ArrayList<String>();
                    // Each element is cast to ProcessModel; whiteList only receives the contents
                    // of lists passed to updateList.
                    for (ProcessModel model : (ArrayList<ProcessModel>)whiteList) {
                        whiteListPackageNames.add(model.getPackageName());
                    }
                    intent.putStringArrayListExtra("whitelist",whiteListPackageNames);
                }
                CommonUtils.startActivity(this, intent);
                break;

            default:
                break;
        }
    }
}
