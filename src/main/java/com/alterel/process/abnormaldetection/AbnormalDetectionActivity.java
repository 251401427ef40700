/*
 * Shows apps found waking up too often or using abnormal CPU, lets the user handle them one at a
 * time or all at once, then swaps the list for a result page. onCreate reads the launch Intent,
 * clears the click flags, builds the views and queues handler messages; the first onResume starts
 * the scan, and startScan runs DeferredInitRunnable on a new thread. loadFreqStartData and
 * loadCpuData fill item lists, report fields and shareInfo, and onDataLoaded moves those lists
 * into the adapter. The callback methods do no list work themselves: they post numbered messages
 * to ActivityMessageHandler so the work runs from the message queue. The flags scanning, cleaning,
 * freqStartDone and cpuDone, together with pendingItem and shareInfo, carry state between these
 * steps.
 */
package com.alterel.process.abnormaldetection;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.autostarts.core.AutostartDefine;
import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.core.AutostartScanner;
import com.alterel.autostarts.core.FreqStartApp;
import com.alterel.common.CommonUtils;
import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.func.cache.CpuOptionHistoryCache;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.func.cache.ReceiverPackageCache;
import com.alterel.func.process.AbnormalCpuEntry;
import com.alterel.func.process.CpuUsageRecord;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.process.shareguide.BoostShareData.AbnormalShareData;
import com.alterel.process.shareguide.BoostShareData.AbnormalShareData.DescType;
import com.alterel.process.shareguide.BoostShareData.DialogType;
import com.alterel.synipc.IAutostartService;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.IpcServiceManager;
import com.alterel.ui.app.FloatGuideList;
import com.alterel.ui.dialog.DialogBuilder;
import com.alterel.ui.process.AbnormalCpuHelper;
import com.alterel.ui.process.CpuResultItemBuilder;
import com.alterel.ui.resultpage.ResultCardData;
import com.alterel.ui.resultpage.lite.ResultHelper;
import com.alterel.ui.resultpage.lite.ResultView;
import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.ui.widget.FlatTitleLayout.ClickType;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.alterel.util.DensityUtil;
import com.alterel.watcher.AbnormalCpuApp;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.AnimationController;

import java.util.ArrayList;
import java.util.List;

/**
 * 	异常检测完整界面
 * @Description:	来源功能:
 * 					1.异常唤醒
 * 					2.解锁加速
 * 					3.来电加速/前台加速
 * 					4.CPU告警
 */
public final class AbnormalDetectionActivity
               extends    GATrackedBaseActivity 
               implements View.OnClickListener,
                          ItemActionListener,
                          HandleCallback,
                          FlatTitleClickListener {
    
    /**
     * Fetched on first use from IpcServiceManager in loadFreqStartData and kept for later calls.
     */
    IAutostartService autostartService;
    /**
     * Fetched on first use in loadCpuData; its getAbnormalApps result is the source of every CPU
     * item.
     */
    IProcessCpuManager processCpuManager;
    
    /**
     * Read once, when the activity is built. It picks the notification-click path in onCreate,
     * keeps the bottom clean button visible, sets scanType and rootType 1, and turns off the
     * pendingItem check in onResume.
     */
    private boolean isLiteEdition = RootManager.getInstance().isConnected();
    /**
     * Taken from "key_source" with 0 as the default; AbnormalTypeUtils.isSpecialType(source)
     * decides whether the report objects are filled.
     */
    private int source;
    /**
     * Taken from "key_scene"; it chooses the header text, the adapter sort type and the lagType of
     * every item's details.
     */
    private short scene;
    /**
     * Set only when scene is 3; a null or empty value makes updateSceneDesc fall back to the
     * default text.
     */
    private String foregroundPkg;
    
    /**
     * Makes the scan start only on the first onResume and not on later returns to the activity.
     */
    private boolean firstResume = true;
    
    /**
     * Guards startScan against a second scan while one is running; onDataLoaded clears it.
     */
    private boolean scanning;
    private boolean loading;
    /**
     * True from the clean-all click until onCleanFinished. While it is set, onItemSelect opens no
     * dialog, and onTypeResult counts results only while it is set.
     */
    private boolean cleaning;
    /**
     * freqStartDone and cpuDone mark the two group results of one batch clean; message 7 is sent
     * only once both are true.
     */
    private boolean freqStartDone;
    private boolean cpuDone;
    
    /**
     * Raw lists built off the UI thread by the loaders. onDataLoaded hands them to the adapter and
     * then sets both to null.
     */
    private List freqStartItems;
    private List cpuItems;
    
    /**
     * Item whose handling was started while isLiteEdition is false. onResume settles it on the
     * next return and then clears it.
     */
    private Object pendingItem;
    
    /**
     * Every piece of list work after a callback is routed through this handler as a numbered
     * message, so it runs in queue order.
     */
    ActivityMessageHandler handler = new ActivityMessageHandler(this);
    
    View rootLayout;
    private View mainLayout;
    private View headLayout;
    
    // when list notEmpty
    private ImageView logoView;
    private TextView descView;
    private PinnedHeaderExpandableListView listView;
    AbnormalDetectionAdapter listAdapter;
    private Button cleanButton;
    private View bottomButtonLayout;
    
    // when list/scan empty
    private View loadingLayout;
    
    // result page
    private int resultCount = 10;
    /**
     * Inflated from the ViewStub the first time prepareResultView runs and only shown again after
     * that.
     */
    ResultView resultView;
    /**
     * The frequent-start loader sets it first; the CPU loader fills it only if it is still null.
     * fillResultPage uses it once and then drops it.
     */
    private AbnormalShareInfo shareInfo;
    private CpuResultItemBuilder shareHelper;
    /**
     * Collects each CPU entry through addAndClassify while loading; the result page reads it, and
     * onDestroy clears it.
     */
    private AbnormalAppClassifier cpuTracker;
    
    /**
     * The app and text view from the most recent CPU detail dialog; message 10, sent one second
     * after the dialog opens, refreshes that view.
     */
    AbnormalCpuApp cpuDetailApp;
    TextView cpuDetailView;
    
    AnimationController statusTimer;
    
    /**
     * Set by prepareResultView, so it records that the result page was shown at least once.
     */
    boolean resultShown = false;
    /**
     * Lets scheduleFinish post its check only once.
     */
    boolean finishScheduled = false;
    
    // 报告
    private LagPushReport freqStartStats = new LagPushReport();
    private LagPushReport cpuStats = new LagPushReport();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before parseIntent, so an early finish still has a content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_abnormal_detection);
        
        // 1.取消底部系统栏常驻通知
        AbnormalNotifyUtils.cancelFreqStartNotification();
        
        // 2.解析Intent
        if(!parseIntent()) {
            // An invalid scene ends the activity before any view is found or any message is
            // queued.
            finish();
            return;
        }
        
        AppSettings settings = AppSettings.getInstance(this);
        // Which click flag is consulted depends on isLiteEdition: the notification flag when true,
        // the float icon flag when false.
        if(isLiteEdition) {
            // 3.来自底部系统栏常驻通知的点击
            if(settings.isNotificationClicked()) {
                // The flag is cleared first, so only this launch is counted as the click. A
                // special source type resets the delay to 0; any other source extends it.
                settings.setNotificationClicked(false);
                if(AbnormalTypeUtils.isSpecialType(source)) {
                    settings.setNotificationDelay(0);
                    
                } else {
                    AbnormalNotifyUtils.extendNotifyDelay();
                }
            }
            
        } else {
            // 4.来自桌面Float图标点击
            if(settings.isFloatIconClicked()) {
                settings.setFloatIconClicked(false);
                if(AbnormalTypeUtils.isSpecialType(source)) {
                    settings.setFloatIconDelay(0);
                    
                } else {
                    AbnormalNotifyUtils.extendFreqStartDelay();
                }
            }
        }
        
        // 5.初始化
        initViews();
        initStatusTimer();
        
        // 6.更新文字描述
        updateSceneDesc();
        
        // shareHelper gets the same handler, so its messages join this activity's queue.
        shareHelper = new CpuResultItemBuilder(this);
        shareHelper.setHandler(handler);
        cpuTracker = new AbnormalAppClassifier(this);
        
        // 7.显示loading界面, 延时加载数据添加到列表显示
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(4);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        // resultView is null until the result page has been shown.
        if (resultView != null) {
            resultView.onPause();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // 第一次回来执行
        if (firstResume) {
            firstResume = false;
            handler.postDelayed(new ScanStartRunnable(this), 50);
        }
        
        // 每次回来都执行
        if(null != shareHelper && null != resultView 
                && resultView.getVisibility() == View.VISIBLE) {
            shareHelper.applyResult(resultView);
            
        } else if(!isLiteEdition && null != pendingItem) {
            FloatGuideList.getInstance().hideAll();
            
            boolean selected = false;
            if(pendingItem instanceof FreqStartItem) {
                FreqStartItem child = (FreqStartItem)pendingItem;
                // The assignment stores child.isEligible() in selected. Only an eligible
                // frequent-start item shows the toast and goes on to message 6.
                if(selected = child.isEligible()) {
                    Toast toast = new Toast(this);
                    View v = LayoutInflater.from(this).inflate(R.layout.freeze_success_toast_view, null);
                    ((TextView)v).setText(getString(R.string.abnormal_detection_act_toast_forcestop_success, 
                            child.label));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setView(v);
                    toast.setDuration(1000);
                    toast.show();
                    // isRoot moves from 1, set when the action started, to 2 here. Message 6
                    // carries the item, the same message onObjectResult sends for SUCCESS.
                    child.details.setIsRoot(2);
                    handler.sendMessage(handler.obtainMessage(6, child));
                }
             }
            
            // Any other outcome, including a pending item that is not a FreqStartItem, clears its
            // selected or checked mark.
            if(!selected) {
                resetItemFlag(pendingItem);
            }

            // Cleared so the same item is not settled again on the next resume.
            pendingItem = null;
        }
        
        // 需要位于最后面
        if (resultView != null) {
            resultView.onResume();
        }
    }

    /**
     * Posts ViewVisibilityCheckRunnable once, 300 ms later. It returns without doing anything
     * before initViews has set rootLayout, or if a finish is already scheduled.
     */
    final void scheduleFinish() {
        if (null == handler || finishScheduled || null == rootLayout) {
            return;
        }
        
        finishScheduled = true;
        
        handler.postDelayed(new ViewVisibilityCheckRunnable(this), 300);
    }
    
    @Override
    protected void onDestroy() {
        // The adapter reports its changes, tagged with source, and is released before
        // super.onDestroy runs.
        if (listAdapter != null) {
            listAdapter.reportChanged(source);
            listAdapter.release();
        }
        super.onDestroy();
        
        if (resultView != null) {
            resultView.onDestroy();
        }
        
        if(null != cpuTracker) {
            cpuTracker.clearItems();
        }
        
        // FlagCheckRunnable runs on BackgroundThread after the activity is torn down, so it must
        // not touch the views.
        BackgroundThread.getHandler().post(new FlagCheckRunnable(this));
    }
    
    @Override
    public void onClickTypeSelected(ClickType type) {
        // Only BACK is handled; any other click type is ignored.
        switch (type) {
            case BACK:
                finish();
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id) {
            // 一键清理
            case R.id.data_clean_click_button:
                // The button stays disabled until onCleanFinished turns it back on, which blocks a
                // second batch while one is running.
                cleanButton.setEnabled(false);
                // 全部选中
                cleaning = true;
                // Both done flags are reset so onTypeResult counts results for this batch only.
                freqStartDone = false;
                cpuDone = false;
                // Every item is checked first, so both getCheckedItems calls return whole groups.
                listAdapter.setAllChecked(true);
                listAdapter.notifyDataSetChanged();
                AbnormalDetectionUtils.HandleHelper.handleBatch(null, this, this, 
                        listAdapter.getCheckedItems(AbnormalBaseGroup.Type.FREQSTART), 
                        listAdapter.getCheckedItems(AbnormalBaseGroup.Type.CPU));
                break;
        }
    }
    
    @Override
    public void onItemSelect(Object item) {
        // No detail dialog opens during a batch clean.
        if(cleaning) {
            return;
        }
        
        if(null == item) {
            return;
        }
        
        boolean freqStart = item instanceof FreqStartItem;
        // Only FreqStartItem and AbnormalItemHolder get a dialog; any other object is ignored.
        if(!freqStart && !(item instanceof AbnormalItemHolder)) {
            return;
        }
        
        DialogBuilder builder = new DialogBuilder(this);
        // padding设为0用view
        View view = getLayoutInflater().inflate(R.layout.abnormal_detection_item_detail_dialog, null);
        ImageView iconView = (ImageView)view.findViewById(R.id.iconIv);
        TextView titleView = (TextView)view.findViewById(R.id.titleTv);
        LinearLayout contentLayout = (LinearLayout)view.findViewById(R.id.contentLayout);
        
        String label = null;
        String packageName = null;
        TextView descView;
        // A frequent-start item without its FreqStartApp returns before the dialog is built.
        if(freqStart) {
            FreqStartItem child = (FreqStartItem)item;
            FreqStartApp app = child.app;
            if(null == app) {
                return;
            }
            
            packageName = app.pkgName;
            label = child.label;
            
            // 按频率唤醒
            descView = createDetailTextView(false);
            // First line: the wake-up count app.totalCount, wrapped in red font markup and
            // rendered through Html.fromHtml.
            descView.setText(Html.fromHtml(getString(R.string.abnormal_detection_list_child_freqstart_ex_desc, 
                    AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(app.totalCount)))));
            contentLayout.addView(descView);
            
            // Description keyed by app.envId. An empty result selects the default strings in both
            // branches below.
            String actionDesc = AbnormalDetectionTextHelper.getActionDescription(this, app.envId);
            CharSequence cs;
            // flagged was set in loadFreqStartData when the scanner reported the package as
            // frequent, and it selects the stubborn wording.
            if(child.flagged) {
                // 顽固应用
                if(TextUtils.isEmpty(actionDesc)) {
                    cs = Html.fromHtml(getString(R.string.abnormal_detection_list_child_freqstart_ex_detail_stubborn_desc_default));
                } else {
                    cs = Html.fromHtml(getString(R.string.abnormal_detection_list_child_freqstart_ex_detail_stubborn_desc, 
                            actionDesc));
                }
                
            } else {
                // 次要描述
                if(TextUtils.isEmpty(actionDesc)) {
                    // The default text for a plain item is set as is and not passed through
                    // Html.fromHtml.
                    cs = getString(R.string.abnormal_detection_list_child_freqstart_ex_detail_desc_default);
                    
                } else {
                    cs = Html.fromHtml(getString(R.string.abnormal_detection_list_child_freqstart_ex_detail_desc, 
                            AbnormalDetectionTextHelper.wrapBlueFont(actionDesc)));
                }
            }
            // The second line is added only when it has text.
            if(!TextUtils.isEmpty(cs)) {
                descView = createDetailTextView(true);
                descView.setText(cs);
                contentLayout.addView(descView);
            }
                
        } else {
            AbnormalItemHolder child = (AbnormalItemHolder)item;
            AbnormalCpuEntry entry = child.entry;
            // A missing entry or CPU app ends the method without a dialog.
            if(null == entry) {
                return;
            }
            
            AbnormalCpuApp app = entry.getCpuApp();
            if(null == app) {
                return;
            }
            
            packageName = app.packageName;
            label = child.label;
            
            // CPU占用描述
            descView = createDetailTextView(false);
            // First line: app.cpuUsage in red font.
            descView.setText(Html.fromHtml(getString(R.string.abnormal_detection_list_child_cpu_desc, 
                    AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(app.cpuUsage)))));
            contentLayout.addView(descView);
            
            // CPU占用时长
            TextView cpuDetailView = createDetailTextView(true);
            // The time line is added only when updateCpuTimeView returns true, but the view is
            // still stored below for the delayed refresh.
            if(AbnormalDetectionTextHelper.updateCpuTimeView(this, cpuDetailView, app)) {
                contentLayout.addView(cpuDetailView);
            }
            
            descView = createDetailTextView(true);
            // bindCpuItemInfo fills the last line from the entry and scene; it gets null for its
            // second view argument.
            AbnormalDetectionTextHelper.bindCpuItemInfo(
                    this, 
                    null, 
                    descView, 
                    entry, 
                    scene);
            contentLayout.addView(descView);
            
            // 延时刷新CPU占用时长
            this.cpuDetailApp = app;
            // This local view shadows the cpuDetailView field, so the field is assigned through
            // this.
            this.cpuDetailView = cpuDetailView;
            
            // Message 10 fires after 1000 ms to refresh the stored time view.
            handler.sendEmptyMessageDelayed(10, 1000);
        }
        
        // Both branches meet here with packageName and label set from the item.
        BitmapLoader.getInstance().display(iconView, packageName, TaskType.INSTALLED_APK);
        titleView.setText(label);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        Button okBtn = (Button)view.findViewById(R.id.leftBtn);
        // Both button listeners hold the builder so they can act on this dialog.
        okBtn.setOnClickListener(new PositiveDialogClickListener(this, builder));
        
        Button cancelBtn = (Button)view.findViewById(R.id.rightBtn);
        cancelBtn.setOnClickListener(new NegativeDialogClickListener(this, builder));
        
        // The key handler keeps the item, so the dialog's result can be tied back to it.
        builder.setKeyHandler(new DialogResultListener(this, item));
        
        builder.addView(view);
        builder.show();
    }
    
    @Override
    public void onItemAction(AbnormalBaseGroup.Type type, Object item) {
        if(null == type) {
            return;
        }
        
        if(null == item) {
            return;
        }
        
        switch(type) {
            case FREQSTART:
                // The item is kept as pending only when isLiteEdition is false, so onResume can
                // settle it on return.
                if(!isLiteEdition) {
                    pendingItem = item;
                }
                // Any other item in this group is only kept as pending and gets no handling here.
                if(item instanceof FreqStartItem) {// 不是FloatGuideItem
                    FreqStartItem child = (FreqStartItem)item;
                    // 单独处理
                    child.details.setIsRoot(1);
                    // selected is the mark that resetItemFlag clears when handling fails.
                    child.selected = true;
                    AbnormalDetectionUtils.HandleHelper.handleFreqStartItem(this, this, child, isLiteEdition);
                }
                break;
                
            case CPU:
                if(item instanceof AbnormalItemHolder) {
                    AbnormalItemHolder child = (AbnormalItemHolder)item;
                    child.details.setIsRoot(1);
                    child.checked = true;
                    AbnormalDetectionUtils.HandleHelper.handleCpuItem(this, this, child, isLiteEdition);
                    AppSettings settings = AppSettings.getInstance(this);
                    // The handled mark in settings is set on every CPU action, before its result
                    // is known.
                    settings.markCpuAbnormalHandled();
                }
                break;
                
            default:
                // An unknown group returns without refreshing the list.
                return;
        }
        
        listAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onItemStop(Object item) {
        if(null == item) {
            return;
        }
        
        // Same flow as onItemAction, except that it neither sets selected or checked nor marks CPU
        // handling in settings.
        if(item instanceof FreqStartItem) {
            if(!isLiteEdition) {
                pendingItem = item;
            }
            FreqStartItem child = (FreqStartItem)item;
            child.details.setIsRoot(1);
            AbnormalDetectionUtils.HandleHelper.handleFreqStartItem(this, this, child, isLiteEdition);
            
        } else if(item instanceof AbnormalItemHolder) {
            AbnormalItemHolder child = (AbnormalItemHolder)item;
            child.details.setIsRoot(1);
            AbnormalDetectionUtils.HandleHelper.handleCpuItem(this, this, child, isLiteEdition);
        }
    }
    
    @Override
    public void onObjectResult(Object item, AbnormalDetectionUtils.HandleHelper.Result result) {
        if(null == item) {
            return;
        }
        
        if(null == result) {
            return;
        }
        
        // 要放在消息队列里面处理
        handler.sendMessage(handler.obtainMessage(11, item));
        
        switch(result) {
            case SUCCESS:
                // 要放在消息队列里面处理
                handler.sendMessage(handler.obtainMessage(6, item));
                break;
        }
    }
    
    @Override
    public void onTypeResult(AbnormalDetectionUtils.HandleHelper.Type type, AbnormalDetectionUtils.HandleHelper.Result result) {
        // Group results outside a batch clean are ignored.
        if(!cleaning) {
            return;
        }
        
        if(null == type) {
            return;
        }
        
        // For example, a FREQSTART result sets freqStartDone, and a later CPU result sets cpuDone
        // and sends message 7. A repeated FREQSTART result only sets the same flag again.
        switch(type) {
            case FREQSTART:
                freqStartDone = true;
                break;
                
            case CPU:
                cpuDone = true;
                break;
                
            default:
                return;
        }
        
        if(freqStartDone && cpuDone) {
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void onItemHandled(Object item) {
        // Message 12 carries no item, so the item argument is not used.
        handler.sendEmptyMessage(12);
    }
    
    private boolean parseIntent() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra becomes 0. Only scene is checked, by FreqStartChecker.isValidType;
            // source is stored as it comes.
            source = intent.getIntExtra("key_source", 0);
            scene = intent.getShortExtra("key_scene", (short)0);
            short level = intent.getShortExtra("key_level", (short)0);

            if (FreqStartChecker.isValidType(scene)) {
                result = true;

                if (3 == scene) {
                    foregroundPkg = intent.getStringExtra("key_foreground");
                }
                
                // Report fields are filled only for special sources, with op 2 and the scene as
                // sense type.
                if(AbnormalTypeUtils.isSpecialType(source)) {
                    // 用于报告
                    freqStartStats.setOp(2);
                    freqStartStats.setSenseType(scene);
                    cpuStats.setOp(2);
                    cpuStats.setSenseType(scene);
                    
                    // Push type: source 3 gives 3 whatever the level; otherwise level 1 gives 2
                    // and level 2 gives 1. Any other level leaves the push type unset.
                    if(3 == source) {
                        freqStartStats.setPushType(3);
                        cpuStats.setPushType(3);
                        
                    } else if(1 == level) {
                        freqStartStats.setPushType(2);
                        cpuStats.setPushType(2);
                        
                    } else if(2 == level) {
                        freqStartStats.setPushType(1);
                        cpuStats.setPushType(1);
                    }
                    
                    // rootType follows the same rule as scanType in the loaders: 1 when
                    // isLiteEdition, 2 when RootManager supports root, 3 otherwise.
                    int rootType;
                    if(isLiteEdition) {
                        rootType = 1;
                        
                    } else {
                        if(RootManager.getInstance().isSupported()) {
                            rootType = 2;
                            
                        } else {
                            rootType = 3;
                        }
                    }
                    
                    freqStartStats.setRoot(rootType);
                    cpuStats.setRoot(rootType);
                }
            }
        }
        return result;
    }
    
    private void initViews() {
        rootLayout = findViewById(R.id.rootLayout);
        rootLayout.setBackgroundColor(Color.parseColor("#ffededed"));
        mainLayout = findViewById(R.id.mainLayout);
        headLayout = findViewById(R.id.headLayout);
        
        FlatTitleLayout titleLayout = (FlatTitleLayout)findViewById(R.id.abnormal_title_layout);
        // 隐藏菜单按钮
        titleLayout.setMenuVisibility(View.GONE);
        titleLayout.setTitle(getResources().getString(R.string.abnormal_detection_act_title));
        titleLayout.setOnTitleClickListener(this);
        
        logoView = (ImageView)findViewById(R.id.logoIv);
        logoView.setImageDrawable(getResources().getDrawable(R.drawable.process_abnormal_logo));
        descView = (TextView)findViewById(R.id.descTv);
        
        listView = (PinnedHeaderExpandableListView)findViewById(R.id.listView);
        // The pinned header is inflated from the group row layout, with its divider hidden.
        View groupView = getLayoutInflater().inflate(R.layout.abnormal_detection_list_group_layout, listView, false);
        groupView.findViewById(R.id.dividerView).setVisibility(View.GONE);
        listView.setPinnedHeaderView(groupView);
        listView.setOnScrollListener(new ScrollStateListener(this));
        
        listAdapter = new AbnormalDetectionAdapter(this);
        listAdapter.setListener(this);
        listView.setAdapter(listAdapter);
        
        cleanButton = (Button)findViewById(R.id.data_clean_click_button);
        cleanButton.setBackgroundResource(R.drawable.bottom_btn_green_pressed_bg);
        cleanButton.setTextColor(Color.WHITE);
        cleanButton.setText(getString(R.string.abnormal_detection_button_speed));
        cleanButton.setOnClickListener(this);
        
        bottomButtonLayout = findViewById(R.id.btmBtnLayout);
        // The bottom clean button is visible only when isLiteEdition is true.
        bottomButtonLayout.setVisibility(!isLiteEdition ? View.GONE : View.VISIBLE);
        loadingLayout = findViewById(R.id.loadingLayout);
    }
    
    private void updateSceneDesc() {
        short tmp = scene;
        // Scene 3 without a foreground package is shown as scene 0. For example, scene 3 with an
        // empty foregroundPkg shows the default text.
        if(3 == scene && TextUtils.isEmpty(foregroundPkg)) {
            tmp = 0;
        }
        
        switch(tmp) {
            case 0:
                descView.setText(getString(R.string.abnormal_detection_act_scene_desc_default));
                break;
                
            case 1:
                descView.setText(getString(R.string.abnormal_detection_act_scene_desc_unlock));
                break;
                
            case 2:
                descView.setText(getString(R.string.abnormal_detection_act_scene_desc_phone));
                break;
                
            case 3:
                descView.setText(getString(R.string.abnormal_detection_act_scene_desc_foreground, foregroundPkg));
                break;
                
            case 4:
            // Scenes 4 to 8 share the CPU text.
            case 5:
            case 6:
            case 7:
            case 8:
                descView.setText(getString(R.string.abnormal_detection_act_scene_desc_cpu));
                break;
                
            default:
                // Any other scene finishes the activity even though parseIntent accepted it.
                finish();
                break;
        }
    }
    
    private void initStatusTimer() {
        statusTimer = new AnimationController();
        // The timer reports through HandlerMessageListener; prepareResultView reads its current
        // value.
        statusTimer.setListener(new HandlerMessageListener(this));
        statusTimer.setMode(1);
    }
    
    final void showLoading() {
        loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
    }
    
    final void hideLoading() {
        // Only a showLoading call that has not yet been undone hides the layout, so extra calls do
        // nothing.
        if(loading) {
            loading = false;
            loadingLayout.setVisibility(View.GONE);
        }
    }
    
    final void startScan() {
        // A second call while scanning is true is ignored, so a scan that never reaches
        // onDataLoaded blocks any later scan.
        if(!scanning) {
            scanning = true;
            // The adapter is reset before the loading thread starts, so old rows are gone when new
            // data arrives.
            listAdapter.reset();
            new Thread(new DeferredInitRunnable(this)).start();
        }
    }
    
    final void loadFreqStartData() {
        if(null == autostartService) {
            autostartService = (IAutostartService)IpcServiceManager.getInstance().getService(IpcServiceManager.autostartServiceName);
        }
        
        boolean include = isLiteEdition;
        boolean special = AbnormalTypeUtils.isSpecialType(source);
        
        // The pending package list is cleared after the app list is read and rebuilt by the loop
        // below.
        List apps = AutostartCache.getInstance().getFreqStartApps(special);
        AutostartCache.getInstance().clearPendingPackages();
        
        boolean hasUserEnabled = false;
        if (apps != null && !apps.isEmpty()) {// 获取频繁启动的信息
            // The report takes its package name and env from the first non-null app, while setNum
            // counts the whole list, nulls included.
            if(AbnormalTypeUtils.isSpecialType(source)) {
                // 用于报告
                freqStartStats.setAppType(false);
                freqStartStats.setLagType(1);
                freqStartStats.setNum(apps.size());

                FreqStartApp app = null;
                for(Object o : apps) {
                    if(null != (app = (FreqStartApp)o)) {
                        break;
                    }
                }
                if(null != app) {
                    freqStartStats.setPackageName(app.pkgName);
                    freqStartStats.setEnv(app.envId);
                }
                freqStartStats.collectSystemStats();
                freqStartStats.report();
            }
            
            int scanType; 
            if(include) {
                scanType = 1;
                
            } else {
                if(RootManager.getInstance().isSupported()) {
                    scanType = 2;
                    
                } else {
                    scanType = 3;
                }
            }
            
            // Labels are collected as pending as long as every scanned item allows auto start. The
            // first item that does not clears the list and stops collecting. For example: A
            // allowed, B not, C allowed gives an empty list.
            boolean checkAll = true;
            AutostartScanner scanner = new AutostartScanner(this);
            AutostartItem item;
            FreqStartItem child;
            freqStartItems = new ArrayList();
            for (Object o : apps) {
                FreqStartApp app = (FreqStartApp)o;
                if(null == app) {
                    continue;
                }
                
                child = new FreqStartItem(app);
                
                // label
                child.label = LabelNameCache.getInstance().getAppLabel(app.pkgName, null);
                if (TextUtils.isEmpty(child.label)) {
                    child.label = app.pkgName;
                }

                // level
                child.count = CommonUtils.getAppLevel(this, app.pkgName);
                
                // selected/embed
                PackageInfo pkgInfo = CommonUtils.getPackageInfo(this, app.pkgName);
                if(null != pkgInfo) {
                    if(null != pkgInfo.applicationInfo) {
                        // selected starts true for embedded apps and false otherwise.
                        child.selected = CommonUtils.isEmbeddedApp(pkgInfo.applicationInfo);
                    }
                }
                
                item = scanner.scanPackage(app.pkgName, AutostartDefine.broadcastActions);
                if (null != item && item.isFrequent()) {
                    child.flagged = true;
                    
                } else {
                    child.flagged = false;
                }
                
                // Becomes true if any scanned item is user-enabled; it later decides selectAll.
                if(!hasUserEnabled && null != item && item.isUserEnabled()) {
                    hasUserEnabled = true;
                }
                
                if(null != item && checkAll) {
                    if(!item.isAutoStartAllowed()) {
                        AutostartCache.getInstance().clearPendingPackages();
                        checkAll = false;
                        
                    } else {
                        AutostartCache.getInstance().addPendingPackage(child.label);
                    }
                }
                
                // Details fields are reused: lagType carries the scene, env carries totalCount,
                // restartNum carries scanType, and op 1 marks the frequent-start group.
                child.details.setSysCpu(source);
                child.details.setPkgName(app.pkgName);
                child.details.setAppType(false);
                child.details.setOp(1);
                child.details.setLagType(scene);// 这里存的意义是场景
                child.details.setSense(app.envId);
                child.details.setEnv(app.totalCount);
                child.details.setRestartNum(scanType);
                
                freqStartItems.add(child);
            }
            
            // The share entry uses the first item's label and is marked pending when there is more
            // than one item.
            if (!freqStartItems.isEmpty()) {
                // 刷新shareInfo
                shareInfo = new AbnormalShareInfo(this);
                shareInfo.type = DescType.FREQSTART;
                shareInfo.text = ((FreqStartItem)freqStartItems.get(0)).label;
                shareInfo.pending = freqStartItems.size() > 1;// 多个
            }
        }
        
        // selectAll is true only when isLiteEdition is true and at least one item is user-enabled;
        // an empty app list always gives false.
        listAdapter.setSelectAll((!include || !hasUserEnabled) ? false : true);
    }
    
    final void loadCpuData() {
        if(null == processCpuManager) {
            processCpuManager = (IProcessCpuManager) IpcServiceManager.getInstance().getService(IpcServiceManager.processCpuManagerName);
        }
        
        List apps = null;
        try {
            // A RemoteException is printed and leaves apps null, so no CPU items are built.
            apps = AbnormalCpuHelper.getCpuAppsWithCloudData(processCpuManager.getAbnormalApps());
            
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        if (null != apps && !apps.isEmpty()) {
            // getReceiverPackages is called only for its effect; its return value is not used.
            ReceiverPackageCache.getInstance().getReceiverPackages(getPackageManager(), true);
            
            // The report uses the first entry that has a CPU app. appType is set only when package
            // info is found.
            if(AbnormalTypeUtils.isSpecialType(source)) {
                // 用于报告
                cpuStats.setLagType(2);
                cpuStats.setNum(apps.size());

                AbnormalCpuApp app = null;
                for (Object o : apps) {
                    AbnormalCpuEntry ace = (AbnormalCpuEntry)o;
                    if (null == ace) {
                        continue;
                    }

                    app = ace.getCpuApp();
                    if (null == app) {
                        continue;
                    }
                    
                    break;
                }
                if(null != app) {
                    cpuStats.setPackageName(app.packageName);
                    PackageInfo pkgInfo = CommonUtils.getPackageInfo(this, app.packageName);
                    if(null != pkgInfo) {
                        cpuStats.setAppType(CommonUtils.isUserApp(pkgInfo.applicationInfo));
                    }
                    cpuStats.setEnv(app.envId);
                }
                cpuStats.collectSystemStats();
                cpuStats.report();
            }
            
            int scanType;
            if(isLiteEdition) {
                scanType = 1;
                
            } else {
                if(RootManager.getInstance().isSupported()) {
                    scanType = 2;
                    
                } else {
                    scanType = 3;
                }
            }
            
            cpuItems = new ArrayList();
            AbnormalItemHolder child;
            AbnormalCpuApp app;
            PackageInfo packageInfo;
            for(Object o : apps) {
                AbnormalCpuEntry entry = (AbnormalCpuEntry)o;
                if(null == entry) {
                    continue;
                }
                
                app = entry.getCpuApp();
                if(null == app) {
                    continue;
                }
                
                // Each item uses the same label fallback and embedded-app rule as the
                // frequent-start items, with op 2 and pkgCpu set to cpuUsage.
                child = new AbnormalItemHolder(entry);
                
                child.label = LabelNameCache.getInstance().getAppLabel(app.packageName, null);
                if (TextUtils.isEmpty(child.label)) {
                    child.label = app.packageName;
                }
                
                child.level = CommonUtils.getAppLevel(this, app.packageName);
                
                packageInfo = CommonUtils.getPackageInfo(this, app.packageName);
                if(null != packageInfo) {
                    if(null != packageInfo.applicationInfo) {
                        child.selected = CommonUtils.isEmbeddedApp(packageInfo.applicationInfo);
                        
                    }
                }
                
                child.details.setSysCpu(source);
                child.details.setPkgName(app.packageName);
                if(null != packageInfo) {
                    child.details.setAppType(CommonUtils.isUserApp(packageInfo.applicationInfo));
                }
                child.details.setOp(2);
                child.details.setLagType(scene);// 这里存的意义是场景
                child.details.setSense(app.envId);
                child.details.setPkgCpu(app.cpuUsage);
                child.details.setRestartNum(scanType);
                
                cpuItems.add(child);
                
                // Every CPU entry that makes an item is also classified for the result page.
                cpuTracker.addAndClassify(entry);
            }
            
            // 频繁启动为空,裸CPU且item非空
            if(null == shareInfo && !cpuItems.isEmpty()) {
                // 刷新shareInfo
                shareInfo = new AbnormalShareInfo(this);
                shareInfo.type = DescType.CPU;
                shareInfo.text = ((AbnormalItemHolder)cpuItems.get(0)).label;
                shareInfo.pending = cpuItems.size() > 1 ? true : false;// 多个
            }
        }
    }
    
    final void onDataLoaded() {
        // Clearing scanning here is what allows startScan to run again.
        scanning = false;
        boolean isFreqStart = false;
        boolean isCpu = false;
        
        // 没有数据
        if(null == freqStartItems || freqStartItems.isEmpty()) {
            isFreqStart = false;
            
        } else {
            isFreqStart = true;
            
            // The group is selected before its items are added.
            listAdapter.selectGroup(AbnormalBaseGroup.Type.FREQSTART);
            listAdapter.addFreqStartItems(freqStartItems);
            freqStartItems.clear();
        }
        freqStartItems = null;
        
        // 没有数据
        if(null == cpuItems || cpuItems.isEmpty()) {
            isCpu = false;
            
        } else {
            isCpu = true;
            
            listAdapter.selectGroup(AbnormalBaseGroup.Type.CPU);
            listAdapter.addCpuItems(cpuItems);
            cpuItems.clear();
        }
        cpuItems = null;
        
        // Report code: 3 for both groups, 1 for frequent-start only, 2 for CPU only, 0 for none.
        int report;
        if(isFreqStart && isCpu) {
            report = 3;
            
        } else if(isFreqStart) {
            report = 1;
            
        } else if(isCpu) {
            report = 2;
            
        } else {
            report = 0;
        }

        // 添加数据后报告
        reportPageView(report);

        // 刷新UI
        listAdapter.updateCounts();
        // The select mode follows isLiteEdition, and the sort order follows the scene.
        listAdapter.setSelectMode(isLiteEdition);
        listAdapter.setSortType(scene);
        listAdapter.notifyDataSetChanged();
        listAdapter.expandAll(listView);
        
        // With no rows, the result page is shown right away.
        if(listAdapter.isEmpty()) {
            showFinishState();
            
        } else {
            boolean needAddCount = listAdapter.isSingleCpuGroup();
            boolean singleFreqStart = listAdapter.isSingleFreqStartGroup();
            // The bottom button is hidden when only a single CPU group or a single frequent-start
            // group is present. Message 9 is sent 1000 ms later only in the single CPU case.
            boolean hideButton = needAddCount || singleFreqStart;
            
            if(hideButton) {
                bottomButtonLayout.setVisibility(View.GONE);
                if(needAddCount) {
                    handler.sendEmptyMessageDelayed(9, 1000);
                }
            }
        }
    }
    
    final void removeHandledItem(Object item) {
        if(null == item) {
            return;
        }
        
        boolean isChanged = false;
        if(item instanceof FreqStartItem) {
            FreqStartItem child = (FreqStartItem)item;
            // The group is selected before removal; the remove call returns whether the list
            // changed.
            listAdapter.selectGroup(AbnormalBaseGroup.Type.FREQSTART);
            isChanged = listAdapter.removeFreqStartItem(child);
            FreqStartApp app = child.app;
            if(null != app) {
                String packageName = app.pkgName;
                if(!TextUtils.isEmpty(packageName)) {
                    // The package is passed to PrimaryRemoteNotifyRunnable on BackgroundThread and
                    // removed from AutostartCache.
                    BackgroundThread.getHandler().post(new PrimaryRemoteNotifyRunnable(this, packageName));
                    // 从缓存中移除
                    AutostartCache.getInstance().removeFreqStartApp(packageName);
                }
            }
            // The details are marked fixed and reported even when the list did not change.
            child.details.setIsFix(true);
            child.details.report();
            
        } else if(item instanceof AbnormalItemHolder) {
            AbnormalItemHolder child = (AbnormalItemHolder)item;
            listAdapter.selectGroup(AbnormalBaseGroup.Type.CPU);
            isChanged = listAdapter.removeCpuItem(child);
            AbnormalCpuEntry entry = child.entry;
            if(null != entry) {
                AbnormalCpuApp app = entry.getCpuApp();
                if(null != app) {
                    // 加入已清理列表
                    recordCpuOption(app, 0);
                    
                    String packageName = app.packageName;
                    if(!TextUtils.isEmpty(packageName)) {
                        // CPU packages go to SecondaryRemoteNotifyRunnable instead.
                        BackgroundThread.getHandler().post(new SecondaryRemoteNotifyRunnable(this, packageName));
                    }
                }
            }
            child.details.setIsFix(true);
            child.details.report();
            
        } else {
            return;
        }
        
        // The list is refreshed only when an item was actually removed, and an empty list leads to
        // the result page.
        if(isChanged) {
            listAdapter.notifyDataSetChanged();
            if(listAdapter.isEmpty()) {
                showFinishState();
            }
        }
    }
    
    final void onCleanFinished() {
        // Checked items are removed, and every remaining item is unchecked for the next batch.
        listAdapter.removeSelectedItems();
        listAdapter.setAllChecked(false);
        listAdapter.notifyDataSetChanged();
        
        if(listAdapter.isEmpty()) {
            showFinishState();
        }

        // The batch state is reset last, and the button is enabled again.
        cleaning = false;
        freqStartDone = false;
        cpuDone = false;
        cleanButton.setEnabled(true);
    }
    
    final void resetItemFlag(Object item) {
        if(null == item) {
            return;
        }

        if(item instanceof FreqStartItem) {
            FreqStartItem itemHolder = (FreqStartItem)item;
            // Each item kind is cleared through the same field onItemAction set: selected for
            // frequent-start items, checked for CPU items.
            itemHolder.selected = false;
            
        } else if(item instanceof AbnormalItemHolder) {
            AbnormalItemHolder itemHolder = (AbnormalItemHolder)item;
            itemHolder.checked = false;
            
        } else {
            return;
        }
        
        listAdapter.notifyDataSetChanged();
    }
    
    private TextView createDetailTextView(boolean hasMargin) {
        TextView view = new TextView(this);
        view.setTextColor(Color.parseColor("#8a263237"));
        view.setTextSize(14);
        // Only views with a margin get layout params: full width, wrapped height and an 8 dp top
        // margin.
        if(hasMargin) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.dpToPx(8.0f);
            view.setLayoutParams(params);
        }
        return view;
    }
    
    private void reportPageView(int ftype) {
        // 开启上报
        setReportEnabled(true);

        Bundle extras = new Bundle();
        // Each value is cast to a byte, so only the low 8 bits of source are kept.
        extras.putByte("f", (byte) source);
        extras.putByte("network", (byte) 0);
        extras.putByte("pageid", (byte) 4);
        extras.putByte("ftype", (byte) ftype);
        initDisplayMetrics(extras);
    }
    
    /**
     * 显示结束页
     */
    private void showFinishState() {
        // The list and button are hidden, and the header switches to the finish logo and text
        // before the result page fills in.
        listView.setVisibility(View.GONE);
        bottomButtonLayout.setVisibility(View.GONE);
        
        logoView.setImageDrawable(getResources().getDrawable(R.drawable.process_abnormal_logo_finish));
        descView.setText(getString(R.string.abnormal_detection_act_scene_desc_finish));
        
        // 显示结果页
        fillResultPage(listAdapter == null);
    }
    
    private void prepareResultView() {
        // resultShown is set before anything else, even when statusTimer or handler is null.
        resultShown = true;
        if(null != statusTimer && null != handler) {
            // The background is made transparent, and message 1 carries the timer's current value
            // as its first argument.
            findViewById(R.id.abnormal_cg).setBackgroundColor(0);// 先透明
            handler.sendMessage(handler.obtainMessage(1, statusTimer.getValue(), 0));
        }
        
        if (resultView == null) {
            // The stub is inflated only once; later calls reuse resultView, because an inflated
            // ViewStub leaves the layout.
            ViewStub stub = (ViewStub)findViewById(R.id.public_stub);
            resultView = (ResultView)stub.inflate();
            
        } else {
            resultView.setVisibility(View.VISIBLE);
        }
        
        // The main list layout is hidden under the result page.
        if(null != mainLayout) {
            mainLayout.setVisibility(View.GONE);
        }
    }
    
    private void recordCpuOption(AbnormalCpuApp app, int state) {
        // A null app is ignored; otherwise a CpuUsageRecord is built and saved to
        // CpuOptionHistoryCache.
        if(null != app) {
            CpuUsageRecord usage = new CpuUsageRecord();
            usage.setApp(app);
            usage.setCpuRate(state);
            CpuOptionHistoryCache.getInstance().saveAbnormalApp(usage);
        }
    }
    
    private void fillResultPage(boolean boost) {
        // The result view must exist before the card is filled, so it is prepared first.
        prepareResultView();
        
        if(null != resultView && null != shareHelper) {
            String shareText = null;
            // Share text is built only from a valid shareInfo. Multiple marks that the first label
            // stood for more than one app.
            if (null != shareInfo && shareInfo.isValid()) {
                AbnormalShareData shareData = new AbnormalShareData(DialogType.ABNORMAL1);
                shareData.setDescType(shareInfo.type);
                shareData.setText(shareInfo.text);
                if(shareInfo.pending) {
                    shareData.setMultiple();
                }
                shareText = String.valueOf(shareData.getShareText());
                
                shareHelper.setShareUrl(String.valueOf(shareData.getShareText()));
            }
            
            ResultCardData card = new ResultCardData();
            card.count = R.drawable.cm_boost_result_ico_rocket;
            card.type = 5;
            card.bottomText = getString(R.string.result_page_bottom_finish);
            card.highlighted = true;
            // The header icon goes in count (as on the other result pages); resultCount, 10, in iconRes.
            card.iconRes = resultCount;
            card.title = getResources().getString(R.string.result_page_abnormal_title);
            card.visible = false;
            card.subtitle = getResources().getString(R.string.result_page_abnormal_subtitle);
            card.description = getResources().getString(R.string.result_page_abnormal_desc);
            if (!TextUtils.isEmpty(shareText)) {
                card.shareText = shareText;
            }
            
            // The result items come from shareHelper, the adapter's selectAll value and the CPU
            // entries classified while loading.
            card.items 
                    = new ResultHelper().buildAbnormalItems(shareHelper, listAdapter.isSelectAll(), cpuTracker);
            
            resultView.setPadInfo(card);
            resultView.setShareOnClick(new ActionButtonClickListener(this));
            resultView.setChildClick(shareHelper.createCallback(resultView, this));// 结果页
            resultView.setBottomButtonOnClick(new CloseClickListener(this));
            
            // shareInfo is dropped after one use, so a later call builds a card without share
            // text.
            if(null != shareInfo) {
                shareInfo.clear();
                shareInfo = null;
            }
        }
    }
}
