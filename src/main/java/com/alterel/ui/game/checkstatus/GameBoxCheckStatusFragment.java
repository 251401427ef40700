/*
 * Hosts the game box status check screen: it starts all scans, waits for results, lists one row
 * per check type and sends start and end statistics. onActivityCreated registers a
 * CheckItemListener on the activity's ScannerManager and starts every scan. items, itemsByType and
 * scanStage are package-visible and are not filled in this class; showResults acts only once
 * scanStage is 29. The start report records each type's state through countCurrentUnfinished.
 * onStop removes the listener and sends the end report, which compares those states with fresh
 * ones from countUnfinishedItems.
 */
package com.alterel.ui.game.checkstatus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.functionactivity.FeedBackActivity;
import com.alterel.functionfragment.BaseFragment;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.app.market.MarketLoadingView;
import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.game.GameBoxTitleLayout;
import com.alterel.ui.game.GameReport;
import com.alterel.ui.game.scaner.ScannerManager;
import com.alterel.ui.game.scaner.state.PowerSaveManager;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;

public class GameBoxCheckStatusFragment extends BaseFragment implements View.OnClickListener {

    // Information for layout
    private View rootView;
    /**
     * Problem type read from the title layout in reportStartStats and reused by reportEndStats, so
     * it is meaningful only after a start report.
     */
    private int layoutState;

    private RelativeLayout waitingLayout;
    private ScrollView contentScroll;
    private Button doneButton;

    // Data
    private GameBoxActivity activity;
    private CheckItemContainer itemListView;
    /**
     * Created in onActivityCreated; until then it is null, which onStart treats the same as empty.
     */
    ArrayList items;
    /**
     * Items keyed by type code (8, 4, 1 or 16, as in the maps below); both report methods look
     * each type up here.
     */
    SparseArray<CheckItemInfo> itemsByType = new SparseArray<CheckItemInfo>();
    private ScannerManager scanner;
    private CheckItemListener scanListener;
    private boolean expanded;
    /**
     * Stays 3 when no arguments were set; when a bundle lacks the key, getInt returns 0.
     */
    private int openFrom = 3;

    // Temp info
    int scanStage = 0;
    /**
     * Set once the start report is sent; it blocks a second start report and is required before
     * the end report.
     */
    private boolean reported = false;
    /**
     * Unfinished count taken at the start report; reportEndStats sets it to -1 afterwards, so at
     * most one end report follows.
     */
    private int pendingCount = 0;
    /**
     * The plain fields hold per-type states captured at start by countCurrentUnfinished; the
     * Pending fields hold those captured at end by countUnfinishedItems.
     */
    private int cpuStatus = 0;
    private int cpuStatusPending = 0;
    private int memoryStatus = 0;
    private int memoryStatusPending = 0;
    private int memoryEnabledFlag = 0;
    private int memoryFlag = 0;
    private int autoStartStatus = 0;
    private int autoStartStatusPending = 0;
    private int extraValue = 0;
    /**
     * Stays -1 until reportStartStats reads the power-save guide state.
     */
    private int scanMode = -1;
    /**
     * Set by checkBatteryOptimized; when the guide state is 0, it adds one to the reviewed count
     * in reportEndStats.
     */
    private boolean batteryIssueFound = false;

    private byte pageCode = 1;
    
    /**
     * Markers concatenated into report strings: the start report builds its string from
     * statusTextA to statusTextF, and item views append others through appendText.
     */
    public static String statusTextA = "a", statusTextB = "b", statusTextC = "c", statusTextD = "d",
        statusTextE = "e", statusTextF = "f", boostedStatusText = "a", normalStatusText = "b", pendingStatusText = "c",
        doneStatusText = "d", unknownStatusText = "e", errorStatusText = "f", optimizingStatusText = "g";

    /**
     * Collects markers without duplicates through appendText and removeText, and is sent unchanged
     * in the end report.
     */
    public String pendingItemsText = "";

    // Statics for map
    static SparseArray<Class<?>> itemModelClasses = new SparseArray<Class<?>>();
    static SparseArray<Class<?>> itemViewClasses = new SparseArray<Class<?>>();

    static {
        // Type codes 8, 4, 1 and 16 each get a model class here and a view class below, so the two
        // maps must keep the same keys.
        itemModelClasses.put(8, BatteryCheckItem.class);
        itemModelClasses.put(4, CpuStatusItem.class);
        itemModelClasses.put(1, MemoryStatusItem.class);
        itemModelClasses.put(16, AutoStartStatusItem.class);

        itemViewClasses.put(8, BatteryCheckItemView.class);
        itemViewClasses.put(4, CpuCheckItemView.class);
        itemViewClasses.put(1, MemoryCheckItemView.class);
        itemViewClasses.put(16, ForbidAutoStartCheckItemView.class);
    }

    /**
     * Set from the CPU item's abnormal flag at start report time; reportEndStats reads it to
     * choose appId and cpuFlag.
     */
    private boolean cpuHighMode = false;

    /**
     * The value is stored under ":open_from", read back by onCreate into openFrom, and sent as the
     * first field of both reports.
     */
    public static GameBoxCheckStatusFragment newInstance(int from) {
        GameBoxCheckStatusFragment fragment = new GameBoxCheckStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(":open_from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        // Assumes the host activity is a GameBoxActivity.
        activity = (GameBoxActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_gamebox_status, root, false);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is recreated each time the activity is created, which drops any earlier items.
        items = new ArrayList();

        scanner = activity.getScannerManager();
        scanListener = new CheckItemListener(this);
        // The listener is added before startAll, so early results are not missed; it is removed in
        // onStop().
        scanner.addListener(scanListener);
        scanner.startAll(2);
    }

    // Initialize views accessed by code
    private void initViews() {
        doneButton = (Button) rootView.findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);

        TextView feedbackButton = (TextView) rootView.findViewById(R.id.gamebox_check_feedback_button);
        // setFlags replaces the paint's whole flag set with the underline flag.
        feedbackButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        feedbackButton.setOnClickListener(this);

        waitingLayout = (RelativeLayout) rootView.findViewById(R.id.waiting_progress_layout);
        MarketLoadingView view = (MarketLoadingView)rootView.findViewById(R.id.loading_view);
        view.setLoadingText("");
        view.setLoadingTextVisible(false);

        contentScroll = (ScrollView) rootView.findViewById(R.id.gamebox_check_content_scrollview);

        LinearLayout itemViewLayout = (LinearLayout) rootView.findViewById(R.id.gamebox_check_item_view_layout);
        // Wraps the item layout; showResults adds the items to it and populates it.
        itemListView = new CheckItemContainer(itemViewLayout);

    }

    // Read arguments
    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        Bundle bundle = getArguments();
        if (bundle != null) {
            openFrom = bundle.getInt(":open_from");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The waiting layout covers the list only while there are no items; if items already
        // exist, the current layout is left as it is.
        if (items == null || items.size() <= 0) {
            contentScroll.setVisibility(View.GONE);
            waitingLayout.setVisibility(View.VISIBLE);
            waitingLayout.requestLayout();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops receiving results and then sends the end report; because that report resets
        // pendingCount to -1, a later onStop sends nothing.
        scanner.removeListener(scanListener);
        reportEndStats();
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until onCreateView has captured the activity.
        if (activity != null) {
            switch (view.getId()) {
                case R.id.done_button: {
                    updateDoneButton(false);
                    activity.hideCheckStatus();
                    break;
                }
                case R.id.gamebox_check_feedback_button: {
                    // Opens feedback with type 3 through CommonUtils rather than a direct
                    // startActivity.
                    Intent i = FeedBackActivity.createIntentWithType(activity, 3);
                    CommonUtils.startActivity(activity, i);
                    break;
                }
            }
        }
    }

    private void updateDoneButton(boolean enabled) {
        // Only true changes the label; false leaves the current text.
        if (activity != null && enabled) {
            doneButton.setText(R.string.btn_done);
        }
    }

    // Show result items once done detecting status
    final void showResults() {
        // At stage 29, it orders the items from itemsByType, swaps the waiting layout for the
        // list, adds and populates the rows, and then sends the start report, which guards itself
        // against repeats.
        if (29 == scanStage) {
            StatusOrderManager.getInstance().assignOrder(itemsByType);
            waitingLayout.setVisibility(View.GONE);
            contentScroll.setVisibility(View.VISIBLE);
            itemListView.addItems(items);
            itemListView.populate();
            reportStartStats();
        }
    }

    public void refreshItems() {
        // Redraws the rows already added without adding new ones.
        itemListView.populate();
    }

    public boolean isScanFinished() {
        return 29 == scanStage;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void dispatchItemAction(CheckItemInfo item, int action) {
        // Ordering changes are handled by the shared StatusOrderManager.
        StatusOrderManager.getInstance().setItemOrder(item, action);
    }

    public int getFirstItemCount() {
        // Checks itemsByType for emptiness but reads items.get(0), so both collections must be
        // filled together; it returns 0 when the map is empty.
        if (itemsByType != null && itemsByType.size() > 0) {
            CheckItemInfo item = (CheckItemInfo) items.get(0);
            return item.sortOrder;
        } else {
            return 0;
        }
    }

    private void reportStartStats() {
        // Sends nothing if a start report was already sent or the title layout is not available.
        if (reported || activity == null || activity.getTitleLayout() == null) return;
        // Passing 1 selects countCurrentUnfinished, which also records cpuStatus, memoryStatus and
        // autoStartStatus and may set batteryIssueFound.
        pendingCount = countUnfinished(1);
        scanMode = PowerSaveManager.getInstance().queryGuideState();

        GameBoxTitleLayout layout = activity.getTitleLayout();

        // Default values for flags
        int cpuPercent = 0, temperature = -1, normalTemp = -1;
        int processMemory = 0;
        short goodCount = 0, badCount = 0, unknownCount = 0, pendingCount_ = 0;

        CpuStatusItem cpuItem = (CpuStatusItem) itemsByType.get(4);
        MemoryStatusItem memoryItem = (MemoryStatusItem) itemsByType.get(1);
        BatteryCheckItem batteryCheckItem = (BatteryCheckItem) itemsByType.get(8);
        AutoStartStatusItem autoStartStatusItem = (AutoStartStatusItem) itemsByType.get(16);

        if (cpuItem != null) {
            cpuPercent = cpuItem.getCpuUsage();
            temperature = cpuItem.getTemperature();
            normalTemp = cpuItem.getBaseTemperature();
            cpuHighMode = cpuItem.isAbnormal();
        }

        String statusString;
        int statusFlag;

        // cpuStatus 1 gives flag 1 and an empty string. Otherwise a positive temperature gives
        // flag 3 and statusTextA, and anything else gives flag 2 and statusTextB. For example,
        // cpuStatus 0, temperature 45, memoryStatus 0 and autoStartStatus 1 yield statusTextA
        // followed by statusTextC.
        if (1 == cpuStatus) {
            statusFlag = 1;
            statusString = "";
        } else {
            if (temperature > 0) {
                // Report current status as A
                statusString = statusTextA;
                statusFlag = 3;
            } else {
                // Report current status as B
                statusString = statusTextB;
                statusFlag = 2;
            }
        }

        if (1 != memoryStatus) {
            // Report current status as C
            statusString += statusTextC;
        }
        if (1 != autoStartStatus) {
            statusString += statusTextF;
        }
        if (1 == scanMode) {
            // Report current status as D
            statusString += statusTextD;
        }

        if (memoryItem != null) {
            // The memory field reports available memory as a percentage of total memory.
            processMemory = toMemoryPercent(memoryItem.getAvailableMemory());
        }
        
        boolean optimized = AppSettings.getInstance(activity).isBatteryOptimized();

        int batteryStatus = 0;
        if (batteryCheckItem != null) {
            batteryStatus = batteryCheckItem.getPowerSwitch();
        } else {
            batteryStatus = -1;
        }
        
        int powerCode;
        // With no battery item the code is 1. Power switch 1 gives 3 if optimized or 2 if not,
        // switch 0 gives 5 or 4 the same way, and any other switch value gives 1.
        if (-1 != batteryStatus) {
            if (1 == batteryStatus) {
                powerCode = optimized ? 3 : 2;
            } else if (0 == batteryStatus) {
                powerCode = optimized ? 5 : 4;
            } else {
                powerCode = 1;
            }
        } else {
            powerCode = 1;
        }

        pageCode = 1;
        // When layoutState is 0, initial problem types 1 to 5 map to page codes 2, 3, 4, 5 and 10.
        // Otherwise current types 1 to 5 map to 6, 7, 8, 9 and 11. Any other value keeps page code
        // 1.
        int depth = layout.getInitialProblemType();

        layoutState = layout.getProblemType();
        // 3 when there is no positive temperature, 2 when the CPU item is abnormal, and 1
        // otherwise.
        int cpuFlag = 3;
        if (temperature > 0) {
            if (cpuHighMode) {
                cpuFlag = 2;
            } else {
                cpuFlag = 1;
            }
        }
        
        if (0 == layoutState) {
            switch (depth) {
                case 1: {
                    pageCode = 2;
                    break;
                }
                case 2: {
                    pageCode = 3;
                    break;
                }
                case 3: {
                    pageCode = 4;
                    break;
                }
                case 4: {
                    pageCode = 5;
                    break;
                }
                case 5: {
                    pageCode = 10;
                    break;
                }
            }
        } else {
            switch (layoutState) {
                case 1: {
                    pageCode = 6;
                    break;
                }
                case 2: {
                    pageCode = 7;
                    break;
                }
                case 3: {
                    pageCode = 8;
                    break;
                }
                case 4: {
                    pageCode = 9;
                    break;
                }
                case 5: {
                    pageCode = 11;
                    break;
                }
            }
        }

        if (autoStartStatusItem != null && autoStartStatusItem.forbidCounts != null) {
            goodCount = (short)autoStartStatusItem.forbidCounts.normalCount;
            badCount = (short)autoStartStatusItem.forbidCounts.runningRepairCount;
            unknownCount = (short)autoStartStatusItem.forbidCounts.repairCount;
            pendingCount_ = (short)autoStartStatusItem.forbidCounts.fileRepairCount;
        }
        
        // Casting the temperature to byte and then to short keeps only its low 8 bits as a signed
        // value: -1 and 45 are unchanged, but 200 becomes -56.
        GameReport.reportCheckStart((byte)openFrom, String.valueOf(pageCode), (byte)cpuPercent, (byte)statusFlag,
                (byte)cpuFlag, (short)(byte)temperature, (short)(byte)normalTemp, (byte)processMemory, extraValue, (byte)powerCode,
                goodCount, badCount, unknownCount, pendingCount_);
        reported = true;
        GameReport.reportStatus((byte) 1, statusString);
    }

    // Report end-of-check stats
    private void reportEndStats() {
        // Runs only after a start report, and only while pendingCount has not been reset to -1.
        if (!reported || pendingCount < 0 || activity == null || activity.getTitleLayout() == null) return;
        
        boolean bIsOptimized = AppSettings.getInstance(activity).isBatteryOptimized();
        int guideState = PowerSaveManager.getInstance().queryGuideState();
        
        // countUnfinishedItems fills the Pending fields. reviewed is how many items were resolved
        // since the start, so 3 at start and 1 now gives 2.
        int newCount = countUnfinished(2);
        int reviewed = pendingCount - newCount;
        CpuStatusItem cpuItem;

        GameBoxTitleLayout layout;
        boolean abnormalItems = false;

        layout = activity.getTitleLayout();
        int temperature = -1, normalTemp = -1;

        cpuItem = (CpuStatusItem) itemsByType.get(4);
        if (cpuItem != null) {
            temperature = cpuItem.getTemperature();
            normalTemp = cpuItem.getBaseTemperature();
            abnormalItems = cpuItem.isAbnormal();
        }
        
        AutoStartStatusItem autoStartStatusItem = (AutoStartStatusItem) itemsByType.get(16);
        int powerState = 1;

        // Guide state -1 gives 1. State 0 gives 2 to 5 depending on scanMode and the optimized
        // setting. State 1 gives 7 or 6. Any other state keeps 1.
        if (-1 == guideState) {
            powerState = 1;
        } else if (0 == guideState) {
            if (1 == scanMode) {
                powerState = bIsOptimized ? 3 : 2;
            } else {
                powerState = bIsOptimized ? 5 : 4;
            }
            if (batteryIssueFound) ++reviewed;
        } else if (1 == guideState) {
            powerState = bIsOptimized ? 7 : 6;
        }
        
        int cpuFlag = 0;
        // If the CPU item is now in state 1, the flag is 2 when it was not in state 1 at the start
        // and 0 otherwise. If it is still not in state 1, the flag is 1 when it was also not in
        // state 1 at the start.
        if (1 == cpuStatusPending) {
            cpuFlag = (1 != cpuStatus ? 2 : 0);
        } else {
            if (1 != cpuStatus) {
                cpuFlag = 1;
            }
        }

        // appId is 4 by default. A high CPU mode at start sets cpuFlag to 3 and appId to 3, or to
        // 2 if the item is also abnormal now. A layoutState of 0 with initial problem type 1 or 2
        // then overrides appId to 1.
        int appId = 4;
        if (cpuHighMode) {
            appId = 3;
            cpuFlag = 3;
            if (abnormalItems) {
                appId = 2;
            }
        }
        
        int depth = layout.getInitialProblemType();
        if (0 == layoutState) {
            switch (depth) {
                case 1:
                case 2:
                    appId = 1;
                    break;
            }
        }

        // This local shadows the field of the same name; the field is read below as
        // this.memoryFlag.
        int memoryFlag = 0;
        if (1 == memoryStatusPending) {
            memoryFlag = (1 != memoryStatus ? 2 : 0);
        } else {
            if (1 != memoryStatus) {
                memoryFlag = 1;
            }
        }
        
        int mem_op = 0;
        
        // mem_op takes extraValue only when the memoryFlag field is 1 and memoryEnabledFlag is not
        // 1.
        if (1 == this.memoryFlag) {
            mem_op = 1 != memoryEnabledFlag ? extraValue : 0;
        }
        
        // The battery bump can push reviewed past the start count, so 2 at start with none left
        // plus the battery bump gives 3 for both fields.
        if (reviewed > pendingCount) pendingCount = reviewed;

        short goodCount = 0, badCount = 0, unknownCount = 0, pendingCount_ = 0, errorCount = 0;

        if (autoStartStatusItem != null && autoStartStatusItem.forbidCounts != null) {
            goodCount = (short)autoStartStatusItem.forbidCounts.normalCount;
            badCount = (short)autoStartStatusItem.forbidCounts.runningRepairCount;
            unknownCount = (short)autoStartStatusItem.forbidCounts.repairCount;
            pendingCount_ = (short)autoStartStatusItem.forbidCounts.fileRepairCount;
            errorCount = (short)autoStartStatusItem.forbidCounts.forbidCount;
        }
        
        GameReport.reportCheckEnd((byte)openFrom, String.valueOf(pageCode), (byte)pendingCount, (byte)reviewed, (byte)1, pendingItemsText,
                (byte)cpuFlag, (byte)appId, (short)(byte)temperature, (short)(byte)normalTemp, (byte)memoryFlag, mem_op, (byte)powerState, goodCount,
                badCount, unknownCount, pendingCount_, errorCount);
        // Resetting to -1 makes the guard above skip any later call.
        pendingCount = -1;
    }

    private int countUnfinished(int counterToUse) {
        // 1 selects the start-time counter; any other value selects the end-time one.
        return 1 ==  counterToUse ? countCurrentUnfinished() : countUnfinishedItems();
    }

    // Count the number of unfinished items
    private int countUnfinishedItems() {
        // Stores each CPU, memory and auto-start state into the Pending fields and counts every
        // non-null item whose state is not 1; battery items are counted but their state is not
        // stored.
        int result = 0;
        for (Object o : items) {
            CheckItemInfo info = (CheckItemInfo) o;
            if (info != null) {
                switch (info.type) {
                    case 4: {
                        cpuStatusPending = info.state;
                        break;
                    }
                    case 1: {
                        memoryStatusPending = info.state;
                        break;
                    }
                    case 16: {
                        autoStartStatusPending = info.state;
                        break;
                    }
                }
                if (1 != info.state) {
                    ++result;
                }
            }
        }
        return result;
    }

    private int countCurrentUnfinished() {
        // Same count as countUnfinishedItems, but it stores into the start-time fields and checks
        // the battery setting for each unfinished item; if a type appears twice, the later one
        // wins.
        int result = 0;
        for (Object o : items) {
            CheckItemInfo info = (CheckItemInfo) o;
            if (info != null) {
                switch (info.type) {
                    case 4: {
                        cpuStatus = info.state;
                        break;
                    }
                    case 1: {
                        memoryStatus = info.state;
                        break;
                    }
                    case 16: {
                        autoStartStatus = info.state;
                        break;
                    }
                }
                if (1 != info.state) {
                    ++result;
                    checkBatteryOptimized(info);
                }
            }
        }
        return result;
    }

    private void checkBatteryOptimized(CheckItemInfo info) {
        // Sets the flag only for a type 8 item while the optimized setting is on; nothing in this
        // class clears it.
        if (8 == info.type) {
        	Context context = MoSecurityApplication.getInstance();
            if (AppSettings.getInstance(context).isBatteryOptimized()) {
                batteryIssueFound = true;
            }
        }
    }

    // Map memory size to a percentage of total memory
    public int toMemoryPercent(long usedMemory) {
        // The argument is multiplied by 1024 before dividing by getTotalMemory's value. For
        // example, 1,048,576 against a total of 4,294,967,296 gives 25. The result is truncated
        // toward zero, and a total of 0 returns 0.
        long totalMemory = ProcessMemoryUtils.getTotalMemory();
        if (0 != totalMemory) {
            float percent = (float)usedMemory * 1024.0f / (float)totalMemory * 100.0f;
            return (int)percent;
        } else {
            return 0;
        }
    }

    public void appendText(String text) {
        if (TextUtils.isEmpty(text)) return;
        // The check is a substring test, so "a" is not appended once "ab" is already present.
        if (!pendingItemsText.contains(text)) {
            pendingItemsText += text;
        }
    }

    public void removeText(String text) {
        if (TextUtils.isEmpty(text)) return;
        // replace removes every occurrence of the text, not just the first.
        if (pendingItemsText.contains(text)) {
            pendingItemsText = pendingItemsText.replace(text, "");
        }
    }
}
