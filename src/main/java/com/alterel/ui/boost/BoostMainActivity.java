/*
 * Drives a boost screen that scans memory, CPU, game and lagging state, lists them as checkable
 * items, runs the chosen optimizations one by one and then swaps the list for a result page.
 * onCreate builds the items, starts BoostScanEngine and posts delayed messages to
 * BoostMainHandler. The engine's listener reports back through onProcessEvent, onCleanEvent,
 * onScanEvent and onBoostInfo, which update the items and add entries to BoostPointChecker. A
 * button tap queues each checked item's extraCount as a handler message id. startClean then
 * dispatches these ids in order. Once the queue is empty it posts message 28, and showResult fills
 * the result view from the shared ResultPageData.
 */
package com.alterel.ui.boost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import com.alterel.common.RandomUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.autostarts.core.FreqStartApp;
import com.alterel.autostarts.report.AutostartEntranceReport;
import com.alterel.func.cache.GameDataCache;
import com.alterel.func.process.AbnormalCpuEntry;
import com.alterel.func.process.ProcessMemoryCache;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.func.process.ProcessModel;
import com.alterel.functionactivity.stat.BoostOpReport;
import com.alterel.lite.R;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppPreferences;
import com.alterel.prefs.AppSettings;
import com.alterel.process.abnormaldetection.AbnormalDetectionLauncher;
import com.alterel.process.abnormaldetection.AbnormalNotifyUtils;
import com.alterel.process.abnormaldetection.AutostartCache;
import com.alterel.processcleaner.EventBasedTitleActivity;
import com.alterel.ui.boost.adapter.BoostCpuItem;
import com.alterel.ui.boost.adapter.BoostMainAdapter;
import com.alterel.ui.boost.adapter.BoostMainItem;
import com.alterel.ui.boost.adapter.BoostMemoryItem;
import com.alterel.ui.boost.adapter.BoostNormalItem;
import com.alterel.ui.boost.header.BoostHeaderView;
import com.alterel.ui.game.GameBoxManager;
import com.alterel.ui.process.ProcessDialogController;
import com.alterel.ui.process.ProcessManagerSettingsActivity;
import com.alterel.ui.resultpage.ResultCardData;
import com.alterel.ui.resultpage.lite.ResultHelper;
import com.alterel.ui.resultpage.lite.ResultPageData;
import com.alterel.ui.resultpage.lite.ResultView;
import com.alterel.ui.settings.WidgetGuideActivity;
import com.alterel.ui.view.ViewHelper;
import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.ui.widget.TouchListView;
import com.alterel.util.ShareHelper;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.AnimationController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listens for the clean button and the title bar; many fields are package-private so helper
 * classes built with this activity (handlers, listeners, UI tasks) can read and change them.
 */
public class BoostMainActivity extends EventBasedTitleActivity implements View.OnClickListener,FlatTitleClickListener{
	Context context = null;
	View rootView = null;
	private RelativeLayout contentContainer = null;
	/**
	 * Builds the CPU item text and is created in onCreate before the scan starts.
	 */
	BoostUtils scanCounter = null;
	
	/**
	 * Item type recorded by applyTheme; onRestart uses it to pick which part to rescan and then
	 * resets it to -1.
	 */
	private int pendingAction = -1;
	/**
	 * Read through createView; the clean button only acts while this is true, and a successful tap
	 * clears it so a second tap does nothing.
	 */
	boolean boosting = false;
	boolean cleanPending = false;
	
	private ImageButton menuButton = null;
	PopupWindow menuPopup = null;
	private ProcessDialogController menuFactory = null;
	
	TouchListView listView = null;
	BoostMainAdapter adapter = null;
    /**
     * Rows handed to BoostMainAdapter; buildItemList fills it before initViews creates the adapter
     * over the same list.
     */
    List itemList = new ArrayList();
	BoostNormalItem laggingItem = null; 
	BoostMemoryItem memoryItem = null;
	BoostCpuItem cpuItem = null;
	BoostNormalItem gameItem = null;
	private BoostNormalItem extraItem = null;
	LinearLayout listContainer = null;
	/**
	 * Scan progress animation, started by initProgressTicker with 1 and stopped in onDestroy.
	 */
	AnimationController 	progressTicker = null;
	
	View bottomLayout = null;
	Button cleanButton = null;
	TextView footerView = null;
	
	/** 消息处理*/
	BoostMainHandler handler = new BoostMainHandler(this);
	
	BoostHeaderView headerView = null;
	
	private boolean destroyed = false; 
	
	ResultView resultView = null;
	
	/**
	 * Scans the items and supplies the BoostCleaner that carries out each optimization.
	 */
	BoostScanEngine     scanEngine = null;
	private BoostCleaner cleaner = null;
	
	/** 统计扫描和清理的task数目，判断是否所有项目都已完成*/
	int runningScanCount = 0;
	/**
	 * Together with runningScanCount, a sum of zero means onScanEvent treats all work as finished.
	 */
	int runningCleanCount = 0;
	int stage = 0;
	boolean rootEnabled = false;
	
	/**
	 * Processes from the last memory result; doCpuScan may clean part of it and remove those
	 * entries.
	 */
	List processList = null;
	int processCount = 0;
	/**
	 * Memory level used for the memory item's progress, recomputed from the count and the
	 * foreground flag.
	 */
	int processState = 1;
	boolean hasForegroundApps = false;
	long	processMemory = 0;
	
	List scanList = null;
	/**
	 * doCpuScan sets this to 14; buildItemList then shows the CPU item in view state 0 with no
	 * tip.
	 */
	int stageCode = 0;
	
	int cpuTemperature = 0;
	int cpuLevel = 1;
	boolean cpuRefreshed = false;
	boolean scanning = false;
	
	BoostPointChecker pointChecker = null;
	/**
	 * Handler message ids, taken from extraCount of the checked items, that startClean sends one
	 * per call.
	 */
	private List pendingIds = new ArrayList();
	
	private int boostPercent = 0;		// 本次优化提升
	private int uncleanedAmount = 0;	// 总共未处理数目
	
	/** 是否显示了root相关提示（显示过则不再重复显示）*/
	private boolean showRootTip = false;
	/**
	 * Set by initState from the root tip flag and by readIntentExtras when from_type is 4.
	 */
	private boolean fromResultPush = false; 
	/**
	 * Set by showResult once the result page has replaced the list.
	 */
	boolean resultShown = false;
	ResultPageData resultData = null;
	private AutostartEntranceReport autostartReport = new AutostartEntranceReport();
	private BoostOpReport statsReporter = new BoostOpReport();
	private int fromType = 0;
	private boolean isCleaned = false;
	long startTime = 0;
	private ResultHelper resultHelper = new ResultHelper();
	private int state = 0;
	BoostMainItem selectedItem = null;
	/**
	 * Runnable built against this activity; it is held here for later posting.
	 */
	Runnable delayedTask = new ScanResultUpdater(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
	    // Calls run in order: initState fills rootEnabled, which setupItems needs for the lagging
	    // title. startScan fills itemList before initViews gives it to the adapter. ensureMenu
	    // runs after initViews because it may hide menuButton.
	    super.setupTheme(savedInstanceState, R.style.FirewallSettingsStyle);
		setReportEnabled(true);
		setContentView(R.layout.activity_boost_main);
		initState();
		resultData = new ResultPageData();
		resultData.strictCheck = AppSettings.getInstance(MoSecurityApplication.getInstance()).isStrictLaggingCheck();
		scanCounter = new BoostUtils();
		pointChecker = new BoostPointChecker();
		menuFactory = new ProcessDialogController(context);
		readIntentExtras();
		setupItems();
		startScan();		
		initViews();
		ensureMenu();
		initProgressTicker();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Packs the type and a zero network byte into a Bundle and passes it to initDisplayMetrics.
	 */
	private void sendRequest(int pendingType){
		   Bundle b = new Bundle();
		   b.putByte("f", (byte)pendingType);
		   b.putByte("network", (byte)0);
		   initDisplayMetrics(b);
		}

	/**
	 * Starts this screen with the caller's type and cleaned flag; a result is requested only when
	 * the context is an Activity.
	 */
	public static void launch(Context context,int fromType,int requestCode,boolean isCleaned)
	{
		Intent intent = new Intent(context, BoostMainActivity.class);
		intent.putExtra("from_type", fromType);
		intent.putExtra("iscleaned", isCleaned);
		// A non-Activity context cannot receive a result, so it falls back to a plain start and
		// requestCode is ignored.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}
	
	/** 读取界面参数*/
	private void readIntentExtras(){
		Intent intent = getIntent();
		// A missing extra counts as type 1, and only type 4 changes state here.
		fromType = intent.getIntExtra("from_type", 1);
		isCleaned = intent.getBooleanExtra("iscleaned", false);
		switch (fromType) {
		case 4:
			fromResultPush = true;
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void  onResume(){
		super.onResume();
		// The result view exists only after showResult, so it is null-checked before forwarding
		// lifecycle calls.
		if(resultView != null){
			resultView.onResume();
		}
		// Runs once per cleaned launch: the flag is cleared so later resumes do not repeat the
		// game box state change or message 30.
		if(isCleaned) {
			GameBoxManager.getInstance().setState((byte)2);
			handler.sendEmptyMessageDelayed(30, 500);
			isCleaned = false;
		}
	}
	@Override
	protected void  onPause(){
		super.onPause();
		if(resultView != null){
			resultView.onPause();
		}
	}
	
	@Override
	protected void  onRestart(){
		super.onRestart();
		// Another screen may have killed processes, so the running count is read again. The memory
		// level and tip change only when the count differs.
		int count = ProcessMemoryUtils.getRunningCount();
		if(count != processCount) {
			processCount = count;
			processState = BoostUtils.getLevelForTemp(processCount, hasForegroundApps);
			memoryItem.setMemoryPercent(processCount, processState);
			refreshProcessTip(hasForegroundApps);
		}
		
		// A pending size in the shared memory cache that no longer matches the last known total
		// means the memory scan is stale.
		if(ProcessMemoryCache.getInstance().getPendingSize() != processMemory) {
			scanEngine.rescanMemory();
		}
		
		// Only the item type last recorded by applyTheme gets rescanned, so returning from a CPU
		// detail screen rescans CPU alone.
		if(pendingAction == BoostMainAdapter.TYPE_CPU) {
			scanEngine.rescanCpu(hasForegroundApps);
		}else if(pendingAction == BoostMainAdapter.TYPE_GAME) {
			scanEngine.rescanGame();
		} else if(pendingAction == BoostMainAdapter.TYPE_ABNORMAL) {
			scanEngine.rescanLagging();
		}
		pendingAction = -1;
	}
	
	/** 处理其他界面结果回调*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code falls through to default and returns, so results from other screens
		// change nothing.
		switch(requestCode){
			default:
				return;
		}
	}

	private void initState(){
		context = this;
		// Root access decides the lagging title and, in buildItemList and onScanEvent, whether
		// stage 2 counts as ready.
		rootEnabled = RootManager.getInstance().isConnected();
		// The flag is cleared at once after reading, so the root tip can show on one launch only.
		showRootTip = AppPreferences.getInstance(this).isFlagL();
		if(showRootTip) {
			AppPreferences.getInstance(this).setFlagL(false);
		}
		
		// Overwrites the value that readIntentExtras may later set for type 4, because initState
		// runs first.
		fromResultPush = showRootTip && rootEnabled;
		sendRequest(fromType);
		statsReporter.setFuncId(fromType);
	}
	
	private void setupItems(){
		/** 卡顿项*/
		laggingItem = new BoostNormalItem(BoostMainAdapter.TYPE_ABNORMAL, context);
		// extraCount is also the handler message id that startClean sends when this item is
		// checked.
		laggingItem.setPriority(3);
		laggingItem.setIconResource(R.drawable.boost_lagging);
		laggingItem.extraCount = 8;
		laggingItem.statusText = "e";
		laggingItem.scanType = BoostScanEngine.SCAN_TYPE.LAGGING;
		laggingItem.setProgress(AnimationController.DEFAULT_PROGRESS);
		// Root and non-root devices get different lagging titles.
		if(rootEnabled)
		    laggingItem.setTitle(getResources().getString(R.string.boost_main_lagging_root_item_title));
		else
			 laggingItem.setTitle(getResources().getString(R.string.boost_main_lagging_item_title));
		
		/** 内存项item*/
		memoryItem = new BoostMemoryItem(context);
		// Message id 24 is queued for this item; statusText "a" is what it adds to the report
		// summaries when checked.
		memoryItem.extraCount = 24;
		memoryItem.statusText = "a";
		memoryItem.scanType = BoostScanEngine.SCAN_TYPE.MEMORY;
		memoryItem.setTitle(getResources().getString(R.string.boost_memeory_item_title));
		// Memory and CPU items take different callback classes, both bound to this activity.
		memoryItem.setListener(new AdapterCallback(this));
		
		/** CPU 项*/
		cpuItem = new BoostCpuItem(BoostMainAdapter.TYPE_CPU, context);
		cpuItem.extraCount = 25;
		cpuItem.scanType = BoostScanEngine.SCAN_TYPE.CPU;
		cpuItem.statusText = "b";
		cpuItem.setProgress(cpuLevel);
		// The CPU item starts at cpuLevel, which is 1 until a scan result changes it.
		cpuItem.setListener(new BoostMainCallback(this));
		
		/** 游戏项*/
		gameItem = new BoostNormalItem(BoostMainAdapter.TYPE_GAME, context);
		gameItem.extraCount = 7;
		gameItem.scanType = BoostScanEngine.SCAN_TYPE.GAME;
		gameItem.statusText = "d";
		gameItem.setTitle(getResources().getString(R.string.boost_main_game_title));
		gameItem.setIconResource(R.drawable.boost_game_icon);
		// The game item is added last in buildItemList, so its separator is hidden.
		gameItem.separatorHidden = true;
	}
	
	/**
	 * Adds items in a fixed order: memory first. CPU goes in front of memory only if its progress
	 * is strictly higher. Game goes last, and the lagging item, when kept, goes to the very front.
	 * With memory at 1 and CPU at 2 the list becomes lagging, CPU, memory, game.
	 */
	private void buildItemList(){
		boolean lagging;
		boolean cpu = true;
		
		// Stages 1 and 3 always mark lagging as ready, stage 2 only with root, and any other
		// nonzero stage leaves it not ready.
		if(stage != 0) {
			if(stage == 1) {
				if(laggingItem != null) laggingItem.statusText = "e";
				lagging = true;
			} else if(stage == 2) {
				lagging = rootEnabled;
				if(laggingItem != null) laggingItem.statusText = "f";
			} else if(stage != 3) {
				lagging = false;
			}else {
				if(laggingItem != null) laggingItem.statusText = "g";
				lagging = true;
			}
			
			updateItemProgress(stage, 0, lagging ? 1 : 0);
		} else {
			// At stage 0 the lagging item is dropped entirely, so later updateItemProgress calls
			// do nothing.
			laggingItem = null;
			lagging = false;
		}
		
		// Each refresh adds a check result to pointChecker, whose satisfied count later decides
		// whether the button cleans or closes.
		refreshRootTip(lagging);
		memoryItem.setProgress(processState);
		cpuItem.setProgress(cpuLevel);
		
		// CPU shows as ready only after a refreshed scan and not once doCpuScan has set stageCode
		// to 14.
		if(stageCode == 14) {
			cpuItem.setViewState(0);
			cpu = false;
		}else if(cpuRefreshed){
			cpuItem.setViewState(1);
		}else {
			cpu = false;
		}
		
		/** CPU内容*/
		refreshCacheTip(cpu);
		
		// The CPU text depends on temperature, stage code and readiness, so it is rebuilt on every
		// list build.
		cpuItem.setContent(scanCounter.getCpuContent(context, cpuTemperature, stageCode, cpu));
		
		// Memory is appended first so the CPU check below compares against an item already in
		// place.
		itemList.add(memoryItem);
		if(cpuItem.getProgress() > memoryItem.getProgress()) {
		  itemList.add(0,cpuItem);
		}else {
			itemList.add(cpuItem);
		}
		/** game*/		
		itemList.add(gameItem);
		if(laggingItem != null) {
		   itemList.add(0,laggingItem);
		}
	}
	
	/**
	 * Collects checked items' statusText and the highest progress among all items into the stats
	 * report.
	 */
	final void updateSummary(){
		if(statsReporter == null || itemList == null)
			return;
		/** 收集选中项和最高状态*/
		StringBuffer summary = new StringBuffer();
		BoostMainItem item = null;
		int count = 0;
		int state = 1;
		for(Iterator iter = itemList.iterator(); iter.hasNext();){
			item = (BoostMainItem)iter.next();
			if(item == null) continue;
			
			if(item != null && item.isChecked()){
				summary.append(item.statusText);
				count++;
			}
			
			// Uses greater-or-equal, so ties still leave state at that value; null rows are
			// skipped.
			if(item.getProgress()>= state)
			   state = item.getProgress();
		}
		// Levels above 1 are shifted down by one. Progresses 1, 3 and 2 give 3, which is reported
		// as 2. With nothing checked the level is reported as 4 instead.
		if(state > 1) state -=1;
		statsReporter.setPbLevel(count > 0 ? state : 4);
		statsReporter.setPbMid(summary.toString());
		statsReporter.setPbNum(count);
	}
	
	/**
	 * Finds the views and wires the list adapter, footer and button. Message 1 is posted after 500
	 * ms so the list appears after layout.
	 */
	private void initViews(){
		rootView = findViewById(R.id.root_layout);
		contentContainer = (RelativeLayout)findViewById(R.id.content_push_container);
		
		headerView = new BoostHeaderView(this);
		headerView.setValue(processCount);
		
		FlatTitleLayout titleLayout = (FlatTitleLayout)findViewById(R.id.boost_title);
		titleLayout.setTitle(getResources().getString(R.string.boost_title));
		titleLayout.setOnTitleClickListener(this);
		menuButton = titleLayout.getMenuButton();
		
		adapter = new BoostMainAdapter(context, itemList);

		listView = (TouchListView)findViewById(R.id.listView);
		ViewHelper.disableOverScroll(listView);
		listContainer = (LinearLayout)findViewById(R.id.listContainer);
		handler.sendEmptyMessageDelayed(1, 500);
		
		// A one-pixel footer in the list background color, built on the application context.
		footerView = new TextView(MoSecurityApplication.getInstance());
		footerView.setHeight(1);
		footerView.setBackgroundColor(getResources().getColor(R.color.gray_list_bg));
		listView.addFooterView(footerView);
		cleanButton = (Button)findViewById(R.id.data_clean_click_button);
		cleanButton.setText(R.string.boost_btn);
		cleanButton.setOnClickListener(this);
		cleanButton.setBackgroundResource(R.drawable.bottom_btn_green_pressed_bg);
		cleanButton.setTextColor(0xffffffff);
		bottomLayout = findViewById(R.id.bottomBtnLayout);
		// The button bar stays invisible until the handler reveals it.
		bottomLayout.setVisibility(View.INVISIBLE);
		// The header height is settled by a layout listener once the button has been measured.
		cleanButton.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightLayoutListener(this));
	}
	
	/**
	 * true shows the green boost button; false switches it to a white done button with green text.
	 */
	void updateBottomButton(boolean clean){
		if(clean){
			cleanButton.setText(R.string.boost_btn);
			cleanButton.setBackgroundResource(R.drawable.bottom_btn_green_pressed_bg);
			cleanButton.setTextColor(0xffffffff);
		}else{
			cleanButton.setText(R.string.btn_done);
			cleanButton.setBackgroundResource(R.drawable.bottom_btn_white_pressed_bg);
			cleanButton.setTextColor(context.getResources().getColor(R.color.result_page_bottom_button_green));
		}
	}
	
	/**
	 * Saves the figures to BoostStateHolder and inflates the result view. It fills one result card
	 * and hides the list and button area, then sets game box state 3.
	 */
	final void showResult(){

		saveStatistics();
		resultShown = true;
		// Message 9 carries the current ticker progress in arg1 so the handler can finish the
		// animation from there.
		if(progressTicker != null ) {
			findViewById(R.id.boost_main_cg).setBackgroundColor(Color.TRANSPARENT);
			handler.sendMessage(handler.obtainMessage(9, progressTicker.getProgress(),0));
		}
		
		// A ViewStub can be inflated only once and then leaves the view tree, so a second call
		// finds null and reuses resultView.
		ViewStub stub = (ViewStub)findViewById(R.id.public_stub);
		if(stub!=null){	
		    resultView = (ResultView)stub.inflate();
			resultView.initView();
		}
		
		if(resultView != null){
			// The result items include either only the boosted games or all game rows, chosen by a
			// setting; entries with empty labels are dropped.
			resultHelper.start(2);
			List names = new ArrayList();
			resultData.showBoostedGames = AppSettings.getInstance(MoSecurityApplication.getInstance()).isShowBoostedGames();
			
			List apps = null;
			
			if(resultData.showBoostedGames)
			  apps = GameDataCache.getInstance().getBoostedApps();
			else
			  apps = GameDataCache.getInstance().getAllRows();
			
			if(apps != null && apps.size() > 0) {
				for(Iterator iter = apps.iterator(); iter.hasNext();){
					TaskModel task = (TaskModel)iter.next();
					if(task != null && !TextUtils.isEmpty(task.getLabel()))
					    names.add(task.getLabel());
				}
			}
			
			resultData.gameNames = names;
			resultData.uncleanedAmount = uncleanedAmount;
			
			ResultCardData cardData = new ResultCardData();
			cardData.count = R.drawable.cm_boost_result_ico_rocket;
			cardData.type = 2;
			// The card's count and iconRes fields hold the rocket drawable and the boost percent
			// as written.
			cardData.iconRes = boostPercent;
			cardData.title = String.format(getString(R.string.pm_result_share_dialog_title), boostPercent + "%");
			
			// A positive percent shows the cleaned card. Otherwise the summary depends on whether
			// checked-off work was left undone.
			if(boostPercent > 0){
				cardData.visible = true;
				cardData.summary = getResources().getString(R.string.result_page_boost_clean_title);
				cardData.detailText = String.valueOf(boostPercent);
				cardData.subtitle = "%";
				cardData.footerText = getResources().getString(R.string.result_page_boost_clean_desc);
				// After at least one share, the title below becomes the HTML share summary with
				// the percent.
				cardData.highlighted = ShareHelper.getShareCount() > 0;
			}else{
				cardData.visible = false;
				if(uncleanedAmount > 0){
				    cardData.summary = getResources().getString(R.string.result_page_boost_unclean_title);
				    cardData.actionText = getResources().getString(R.string.result_page_boost_unclean_subtitle);
				}else{
					cardData.summary = getResources().getString(R.string.result_page_boost_cleaned_title);
				    cardData.actionText = getResources().getString(R.string.result_page_boost_cleaned_subtitle);
				}
				cardData.highlighted = false;
			}
			// Html.fromHtml returns styled text, so title holds a CharSequence in this case.
			if(cardData.highlighted) cardData.title = Html.fromHtml(String.format(getString(R.string.result_page_boost_share_dialog_summary), String.valueOf(boostPercent) + "%"));
			
			// The list rows come from ResultHelper using the data gathered during scanning and
			// cleaning.
			cardData.items = resultHelper.buildBoostItems(resultData, this);
			cardData.iconPath = getString(R.string.result_page_bottom_finish);
			resultView.setPadInfo(cardData);
			resultView.setBottomButtonOnClick(new FinishClickListener(this));
			resultView.setShareOnClick(new ShowDialogClickListener(this));
			
			resultView.setChildClick(resultHelper.createBoostListener(this));
			
		}
		// clearAnimation comes first because a running animation could otherwise keep drawing the
		// bar after GONE.
		bottomLayout.clearAnimation();
		bottomLayout.setVisibility(View.GONE);
		if(contentContainer != null)
		    contentContainer.setVisibility(View.GONE);
		GameBoxManager.getInstance().setState((byte)3);
		handler.sendEmptyMessage(30);
	}
	
	/**
	 * Note that the percent and the uncleaned amount are stored into the holder fields named
	 * boostedPercent and canBoostPercent.
	 */
	private void saveStatistics() {
		// Publishes the figures for other screens; startClean resets this holder at the start of
		// each boost.
		BoostStateHolder holder = BoostStateHolder.getInstance();
		holder.boostedPercent = boostPercent;
		holder.canBoostPercent = uncleanedAmount;
	}
	

	
	/**
	 * Builds the popup if needed, toggles it against the menu button and records that the menu was
	 * shown.
	 */
	private void showMenu(){
		ensureMenu();
		ViewHelper.togglePopup(menuPopup, menuButton);
		(AppSettings.getInstance(getApplicationContext())).setMenuShown();
	}
	
	/**
	 * Builds the popup only once. On devices with a smart bar, the title menu button is hidden and
	 * the options menu opens the same popup through the callback.
	 */
	final void ensureMenu(){
		if(menuPopup == null) {
			if(MoSecurityApplication.getInstance().checkSmartBar()){
				menuButton.setVisibility(View.GONE);
				this.setOptionsMenuEnabled(true);
				this.setMenuCallback(new ResumeCallback(this));
			}
			menuPopup = menuFactory.showBoostMenu();
		}
	}
	
	/**
	 * Assumes ensureMenu has already built menuPopup, as onCreate does.
	 */
	public void onClickMenu_AddWidget(View view)
	 {
	   menuPopup.dismiss();
	   WidgetGuideActivity.launch(this);
	 }
	 
	 public void onClickMenu_AutoKillSettings(View view)
	 {
	   ProcessManagerSettingsActivity.start(this);
	   menuPopup.dismiss();
	 }
	 
	 /**
	  * Only the autostart type is counted as a click on the autostart entrance report.
	  */
	 private void notifyAutoStart(int type){
        if(autostartReport != null && type == BoostMainAdapter.TYPE_AUTOSTART)
		 autostartReport.markClicked();
	 }
	
	/**
	 * Records the tapped item type for onRestart and reports autostart clicks.
	 */
	public void applyTheme(int type) {
		this.pendingAction = type;
		notifyAutoStart(type);
	}
	
	/**
	 * Returns the boosting flag that gates the clean button.
	 */
	public boolean createView() {
		return this.boosting;
	}

	/**开始进入扫描 */
	private void startScan() {
		// Scanning starts at level 1 and enabled. buildItemList runs right after scan() returns,
		// and the cleaner is taken from the engine afterwards.
		BoostOptions config = new BoostOptions();
		config.level = 1;
		config.enabled = true;
		scanEngine = new BoostScanEngine(context,false);
		scanEngine.setScanConfig(config);		
		scanEngine.setListener(new ScanEngineListener(this));		
		scanEngine.scan();
		buildItemList();
		initScanTask();
	}
		
	/** 初始化扫描执行句柄*/
	private void initScanTask(){
		// The cleaner belongs to the scan engine, so it exists only after startScan has created
		// the engine.
		cleaner = scanEngine.getCleaner();
	}
	/** 开始优化
	 * @param start : 为true时根据列表状态重建待优化项
	 * */
	final void startClean(boolean start){
		// Every step is skipped after cancelPending has set destroyed, so no clean work starts
		// once the screen is going away.
		if(!destroyed){
		if(start) {
			// Shared boost state and the stored boost record are cleared before a new run.
			BoostStateHolder.getInstance().reset();
			
			(AppSettings.getInstance(MoSecurityApplication.getInstance())).clearBoostRecord();
			
			// Checked items add 10 for memory or 5 for others to boostPercent; unchecked ones add
			// the same to uncleanedAmount. Their extraCount ids are queued in list order.
			pendingIds.clear();
			boostPercent = uncleanedAmount = 0;
			for(Iterator iter = itemList.iterator(); iter.hasNext();){
				BoostMainItem item = (BoostMainItem)iter.next();
				if(item != null && item.isChecked()){
					pendingIds.add(item.extraCount);
					cleaner.addPending(item.scanType);
					boostPercent = boostPercent + (item.type == BoostMainAdapter.TYPE_MEMORY ? 10 : 5);
				}else if(item != null && item.isUnchecked()) {
					uncleanedAmount = uncleanedAmount + (item.type == BoostMainAdapter.TYPE_MEMORY ? 10 : 5);
				}
			}
			// Any positive percent is raised to at least 10, then a random value from
			// RandomUtils.getRandomInRange(0,5) is added. CPU alone gives 5, which becomes 10 plus
			// that value; memory and CPU give 15 plus that value.
			if(boostPercent > 0) {
				if(boostPercent < 10) boostPercent = 10;
				boostPercent += RandomUtils.getRandomInRange(0,5);
			}
		}
		// Each call sends the first queued id, dropping an earlier copy still in the queue, and
		// removes it. A later startClean(false) call moves on to the next id.
		if(pendingIds.size() > 0 && handler != null) {
			int msgId = (Integer)pendingIds.get(0);
			handler.removeMessages(msgId);
			handler.sendEmptyMessage(msgId);
			pendingIds.remove(0);
		}else {
			// When the queue is empty the run is over: cleanPending is cleared and message 28
			// follows after 500 ms.
			cleanPending = false;
			handler.sendEmptyMessageDelayed(28, 500);
		}
		}
	}
	
  
	/**
	 * Handles autostart results only and updates the lagging item and its tip. It then rebuilds
	 * the list of abnormal packages for the result page.
	 */
	void onScanEvent(ScanResult result){
		if (result == null) return;
		
		if (result instanceof AutostartResult) {
			AutostartResult autostartResult = (AutostartResult)result;
			if (autostartResult.enabled) {
				// The run counts as done only when no scan and no clean task is running.
				int taskCount = runningScanCount + runningCleanCount;
				boolean done = taskCount == 0;
				
				boolean safe = false;
				// Readiness needs unfinished work: stages 1 and 3 are ready, stage 2 only with
				// root, and any other stage is not.
				if(stage == 1 && !done) {
					safe = true;
		    	}else if(stage == 2 && !done) {
		    		safe = rootEnabled;
		    	}else if(stage == 3 && !done) {
		    		safe = true;
		    	}
				
		    	// The visibility argument is 1 when done and 0 otherwise.
		    	updateItemProgress(stage, done ? 1 : 0, safe ? 1 : 0);
		    	
		    	refreshRootTip(safe);
			} else {
				// A disabled result cancels the frequent-start notification, but only while tasks
				// are still running.
				int taskCount = runningScanCount + runningCleanCount;
				if (taskCount > 0) {
					AbnormalNotifyUtils.cancelFreqStartNotification();	
				}
			}

			collectAbnormalApps();
		}
	}
	
	/**
	 * Marks the lagging row with status 2 and visibility -1. It flags lagging as cleaned for the
	 * result page, then has the cleaner handle lagging apps with two listeners.
	 */
	final void finishScan(){
		// A laggingItem dropped at stage 0 makes this a no-op.
		updateItemProgress(stage, -1, 2);
        resultData.laggingCleaned = true;
		cleaner.doCleanLagging(new AbnormalDetectListener(this),new AbnormalDetectAndScrollListener(this));		

	}
	
	private void collectAbnormalApps() {
		List names = new ArrayList();
		// In strict mode, frequent-start apps are collected only if the cleaner handles them.
		// Outside strict mode they are always considered. Entries with a null or empty package
		// name are skipped.
		if ((resultData.strictCheck && scanEngine != null && scanEngine.getLaggingState().hasFlaggedRunning()|| !resultData.strictCheck) ) {
			if (scanEngine.getLaggingState().hasRunning()) {
				List starts = AutostartCache.getInstance().getFreqStartApps(false);
				if (starts != null) {
				   for (Iterator iter = starts.iterator(); iter.hasNext();) {
					   FreqStartApp app = (FreqStartApp)iter.next();
					   if (app != null && !TextUtils.isEmpty(app.pkgName)) {
					      names.add(app.pkgName);
					   }
				   }
				}
			}
		}
		
		// In strict mode, cpu processes are taken when the cleaner handles them. Otherwise they are taken
		// when abnormal cpu usage was found. Names from both sources go into one list, so one
		// package can appear twice.
		if (resultData.strictCheck && scanEngine != null && scanEngine.getLaggingState().hasRemaining() || !resultData.strictCheck && scanEngine != null && scanEngine.getLaggingState().hasRemaining()) {
		    List processes = AbnormalDetectionLauncher.loadCpuProcesses();
		    if (processes != null && processes.size() > 0) {
			   for (Iterator iter = processes.iterator(); iter.hasNext();) {
				   AbnormalCpuEntry entry = (AbnormalCpuEntry)iter.next();
				   if (entry != null && entry.getCpuApp() != null && !TextUtils.isEmpty(entry.getCpuApp().packageName)) {
					   names.add(entry.getCpuApp().packageName);
				   }		   
			    }
		    }
		}
		// The list replaces any earlier one, so each autostart event leaves only the latest names.
		resultData.abnormalApps = names;
	}
	
	/**
	 * Copies a memory result into the process fields and the memory item. Cached results go
	 * through handler message 10, and fresh ones update the item state and tip directly.
	 */
	void onProcessEvent(boolean cached, ScanResult result){
		if (result == null) return;
		
		if (result instanceof MemoryResult) {
			MemoryResult processResult = (MemoryResult)result;

			// The result's pending flag becomes the foreground flag, and its time field becomes
			// the tracked memory total.
			hasForegroundApps = processResult.pending;
			processCount = processResult.count;
			processState = processResult.resultType;
			processMemory = processResult.time;
			processList = processResult.items;
			
			memoryItem.setMemoryPercent(processCount, processState);
			memoryItem.setProgress(processState);
			
			statsReporter.setRamper(processCount);
			// arg1 of 1 in message 10 marks the update as coming from this path.
			if(cached){
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				msg.what = 10;
				handler.sendMessage(msg);
			}else{
				// View state 2 is applied only for a fresh, non-cached result.
				memoryItem.setViewState(2);
				refreshProcessTip(hasForegroundApps);
			}
		}
	}
	
	/** 检查并更新进程数*/
	private void refreshProcessCount(){
		// Reads the running count again and recomputes the memory total and foreground flag from
		// the remaining process list.
		int count = ProcessMemoryUtils.getRunningCount();
		if(count != processCount) {
			processCount = count;
			if(memoryItem != null)
			    memoryItem.setMemoryPercent(processCount, processState);
		}
		
		/** 整理进程列表*/
		processMemory = 0;
		// Both are reset before the loop, so an empty list leaves the total at 0 and the flag
		// false.
		hasForegroundApps = false;
		ProcessModel model = null;
		// Any entry at all sets the flag; the level is recomputed and message 10 posted only when
		// entries remain.
		if(processList != null && processList.size() > 0) {
			for(Iterator iter = processList.iterator(); iter.hasNext(); ){
				model = (ProcessModel)iter.next();
				processMemory = processMemory + model.getMemorySize();
				if(!hasForegroundApps){
					hasForegroundApps = true;
				}
			}
			// The level is derived from the new count and the flag through
			// BoostUtils.getLevelForTemp.
			processState = BoostUtils.getLevelForTemp(processCount, hasForegroundApps);
			Message msg = handler.obtainMessage();
			msg.arg1 = 1;
			msg.what = 10;
			handler.sendMessage(msg);
		}
	} 
	
	/**
	 * Shows the memory item, hands the apps to the cleaner and zeroes the tracked memory total.
	 * Null or empty lists change only the foreground flag.
	 */
	void startProcessClean(List apps){
		// Respects the destroyed flag so no cleaning starts after cancelPending.
		if(!destroyed){
			hasForegroundApps = false;
		    if(apps != null && apps.size() > 0) {
		        addItemToList(memoryItem);
	    	    cleaner.doCleanMemory(apps);
	    	    processMemory = 0;
		    }
		}
	}
	
	/**
	 * Each call starts a new plain thread running the memory boost animation around the callback;
	 * null callbacks are ignored.
	 */
	void runTaskAsync(ProgressCallback runnable){
		if(runnable != null) {
			// Runs off the UI thread, so the animation class has to post its view changes back
			// itself.
			Thread thread = new Thread(new MemoryBoostAnimation(this,runnable));
		    thread.start();
		}
	}
	
	/**
	 * Copies the CPU temperature and check-out flag into the result data and the report. A
	 * refreshed result also posts message 11.
	 */
	void onCleanEvent(ScanResult result){
		 if (result == null ) return;
		 if (result instanceof CpuResult) {
			 CpuResult cpuResult = (CpuResult)result;
			 if(cpuResult.refresh)
			     handler.sendEmptyMessage(11);
			 
			 resultData.temperature = cpuResult.temperature;
		     resultData.checkedOut = cpuResult.checkedOut;
		     statsReporter.setTemp(cpuResult.temperature);
		 }
	}
	
	/**
	 * Like runTaskAsync, but runs the temperature animation on a new thread.
	 */
	void runCleanTaskAsync(ProgressCallback runnable){
		if(runnable != null) {
			Thread thread = new Thread(new TempAnimation(this,runnable));
		    thread.start();
		}
	}
	
	/**
	 * Last game item delivered by onBoostInfo, or null before any game result.
	 */
	private BoostItem gameBoostItem;

	/** 冷却扫描结果*/
	final void doCpuScan(){
		// Cools the CPU from scanList and the starting temperature, then records the drop. Going
		// from 45 to 41 stores 4 cooled degrees and 41 as the new temperature.
		if(!destroyed){		      
		      addItemToList(cpuItem);
		      cleaner.doCleanCpu(scanList,cpuTemperature);
		      
		      // The temperature is read back from AppSettings after the cleaner call.
		      int currentTemperature = AppSettings.getInstance(context).getCpuTemperature();
		      resultData.cooledDegrees = cpuTemperature - currentTemperature;
		      resultData.temperature = currentTemperature;
		      resultData.checkedOut = false;
		      cpuTemperature = currentTemperature;
		      // With no CPU processes left but a checked-out CPU state and foreground apps, part
		      // of the memory process list is cleaned instead.
		      if((scanList == null || scanList.size() <= 0) && scanEngine.getCpuState().hasCheckOut && hasForegroundApps) {
		    	  if(processList != null && processList.size() > 0) {       
		    		  List apps = new ArrayList();
		              // The limit is half the list, but at least 1, and the loop stops only when
		              // step passes it. With 7 processes the limit is 3 and up to 4 checked
		              // entries with package names are taken.
		              int limit = processList.size() / 2;
		    	      limit = limit < 1 ? 1 : limit;
		              int step = 0;
		              ProcessModel model = null;
		             for(Iterator iter = processList.iterator(); iter.hasNext();){
		                  model = (ProcessModel)iter.next();
		            	  if(step > limit) break;
		            	  if(model != null && model.isChecked() && !TextUtils.isEmpty(model.getPackageName())) {
		                        apps.add(model);
		                        step++;
		            	  }
		              }		      
		        
		              if(apps.size() > 0) {
		            	  startProcessClean(apps);
		            	  // Cleaned models are removed from processList before refreshProcessCount
		            	  // recomputes the total and the level.
		            	  processList.removeAll(apps);
		            	  refreshProcessCount();
		              }
		    	  }
		              scanning = false;
		      }
		      cpuRefreshed = false;
		      // Setting 14 makes a later buildItemList show the CPU item as done.
		      stageCode = 14;
		      refreshCacheTip(cpuRefreshed);
		}
		
	}
	
	/**
	 * Returns the stored game item for helper classes; null until a game result arrives.
	 */
	public BoostItem getGameBoostItem() {
		return gameBoostItem;
	}
	
	/**
	 * An error opens the dialog path with type 2. A game result with data stores the item, its
	 * score and tip, and uses type 1 when abnormal or 0 otherwise.
	 */
	final void onBoostInfo(boolean error,ScanResult result){
		 if (error) {
			 showDialog(null,null,0,2);
		 } else if (result != null && result instanceof GameResult) {
        	GameResult gResult = (GameResult)result;
        	if(gResult.data != null) {
        		gameBoostItem = gResult.data;
        		resultData.score = gameBoostItem.getScore();
        		showDialog(gameBoostItem.getTitle(),gameBoostItem.getSummary(),gameBoostItem.getLevel(),gameBoostItem.isAbnormal() != false ? 1 : 0);
			    refreshGameTip(gameBoostItem.isAbnormal());
        	}
		}
	}
	
  /**
   * Only summary and type reach the UI task; title and level are ignored.
   */
  void showDialog(String title,String summary,int level,int type){
	  runOnUiThread(new ProcessUpdateTask(this,summary,type));
  }
  	
  	/**
  	 * Does nothing without a lagging item, and otherwise applies the update on the UI thread so
  	 * callers may be on any thread.
  	 */
  	void updateItemProgress(int stage,int visiable,int status){
		if(laggingItem != null) 
		   runOnUiThread(new LaggingUpdateTask(this,status,stage,visiable));
	}
  	
  	/** 游戏项*/
  	final void scanGameItems() {
  		// Like the other clean steps, it shows the item and hands work to the cleaner, passing 21
  		// with the game callback.
  		if(!destroyed){
  			   addItemToList(gameItem);
  		       cleaner.doBoostGame(new MainGameCallback(this),21);
  	   }
	}
	
	@Override
	public void onBackPressed() {
		// Reports RESULT_OK to a caller that used startActivityForResult.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	
	private void cancelPending(){
		// Setting destroyed first stops startClean and the other clean steps. Removing the queued
		// message ids keeps pending steps from running after destruction.
		destroyed = true;
		handler.removeMessages(24);
		handler.removeMessages(4);
		handler.removeMessages(25);
		handler.removeMessages(5);
		handler.removeMessages(6);
		handler.removeMessages(7);
		handler.removeMessages(8);
	}
	
	/**
	 * Each tip refresh adds a check result and posts message 14 after 200 ms, so quick refreshes
	 * post several messages.
	 */
	final void refreshProcessTip(boolean show){
		pointChecker.addCheckResult(new MemoryCheckPoint(this, show));
		handler.sendEmptyMessageDelayed(14, 200);
	}
	
	/**
	 * Same pattern as refreshProcessTip, adding a CPU check result.
	 */
	final void refreshCacheTip(boolean show){
		pointChecker.addCheckResult(new CpuBoostChecker(this, show));
		handler.sendEmptyMessageDelayed(14, 200);
	}
	
	private void refreshGameTip(boolean show){
		pointChecker.addCheckResult(new GameBoostChecker(this, show));
		handler.sendEmptyMessageDelayed(14, 200);
	}
	
	/**
	 * Same pattern, adding a lagging check result; buildItemList and onScanEvent call it with the
	 * lagging readiness.
	 */
	final void refreshRootTip(boolean show){
		pointChecker.addCheckResult(new LaggingBoostChecker(this, show));
		handler.sendEmptyMessageDelayed(14, 200);
	}
	
	@Override
	public void onClick(View v) {
		// Only the clean button is handled; other ids fall through.
		switch(v.getId()){
		case R.id.data_clean_click_button:{
			if(createView()){
				// 列表可能不在最顶端，手动选中首项
				if (listView.getSelectedItemPosition() != 0 ) {
				    listView.setSelection(0);
				}
				
				// A satisfied count of zero means nothing is worth optimizing, so the tap closes
				// the screen instead of cleaning.
				if(pointChecker != null){
		        	// The report marks the button as used whether the tap cleans or closes.
		        	int sum = pointChecker.getSatisfiedCount();
		        	statsReporter.setPbOpEnabled(true);
				    if(sum > 0){
						// Clearing boosting makes createView return false, so later taps are
						// ignored while the clean runs.
						boosting = false;
						headerView.setDescription(getString(R.string.boost_main_head_description_boostting),null);
						cleanPending = true;
						startClean(true);
						break;
				    }
				    // Reached only when no check point is satisfied.
				    finish();
				}
			}
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// cancelPending runs right after super so the destroyed flag blocks clean steps still
		// posted on other threads.
		super.onDestroy();
		// Items are reported and recycled before the engine and ticker stop.
		cancelPending();
		if(statsReporter != null) {
			saveSelectedItems();
			statsReporter.reportBoost();
		}
		if(itemList != null && itemList.size() > 0) {
			for(Iterator iter = itemList.iterator(); iter.hasNext() ;){
				BoostMainItem item = (BoostMainItem)iter.next();
				if(item != null) item.onRecycle();
			}
		}
		
		if(pendingIds != null) pendingIds.clear();
		if(headerView != null) headerView.cancelCounting();
		if(resultView != null) resultView.onDestroy();
		if(scanEngine!=null) scanEngine.stop();
		if(progressTicker!=null) progressTicker.stop();
		// The stored last boost values are reset to zero for every exit.
		AppSettings.getInstance(MoSecurityApplication.getInstance()).setLastBoostValues(0, 0);
		if(autostartReport != null) autostartReport.report();
		if(resultHelper!= null) resultHelper.release();		
	}
	/** 返回和菜单事件*/
	@Override
	public void onClickTypeSelected(FlatTitleLayout.ClickType type) {
		// Back from the title bar returns RESULT_OK just as the system back key does.
		switch(type){
		case BACK:
			setResult(RESULT_OK);
			finish();
			break;
		case MENU:
			showMenu();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean toggle;

		// The hardware menu key toggles the same popup as the title button and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			ensureMenu();
			ViewHelper.togglePopup(menuPopup, menuButton);
			toggle = true;
		} else {
			toggle = super.onKeyDown(keyCode, event);
		}

		return toggle;
	}
	
	/**
	 * Reports the concatenated statusText of the items still checked and the process count when
	 * the screen closes.
	 */
	private void saveSelectedItems() {
		StringBuffer leftParams = new StringBuffer();
		if (itemList != null && itemList.size() > 0) {
			for (Iterator iter = itemList.iterator(); iter.hasNext();) {
				BoostMainItem item = (BoostMainItem) iter.next();
				if (item != null && item.isChecked()){
					leftParams.append(item.statusText);
				}
			}
		}
		statsReporter.setRamOptimie(processCount);
		statsReporter.setPbBackNum(leftParams.toString());
	}
 	
 	/**
 	 * Starts the ticker at 1 with a listener bound to this activity; onDestroy stops it.
 	 */
 	private void initProgressTicker () {
 		progressTicker = new AnimationController();
 		progressTicker.setListener( new ScanProgressListener(this));
 		progressTicker.start(1);
	}

 	/** listView项操作*/
 	void addItemToList(BoostMainItem item){
 		// Row changes go through runOnUiThread, so engine callbacks on worker threads can call
 		// this.
 		this.runOnUiThread(new ScrollToItemTask(this,item));
	}
	
 	/**
 	 * Posts the highlight task for the item on the UI thread.
 	 */
 	private void removeItemFromList(BoostMainItem item){
 		this.runOnUiThread(new HighlightItemTask(this,item));
	}
 	
	/**
	 * Fades the list in while sliding it up from one parent height below to its place over 300 ms.
	 * The listener then runs when the slide ends.
	 */
	final void showListAnimation(){
		if(listContainer != null){
	        AnimationSet as = new AnimationSet(true);
	        AlphaAnimation aa = new AlphaAnimation(0, 1);
	        aa.setDuration(300);
	        // RELATIVE_TO_PARENT with a start Y of 1 places the list a full parent height below
	        // its final spot.
	        TranslateAnimation ta = new TranslateAnimation(
	        TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
	        TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_PARENT, 0.f);
	        ta.setDuration(300);
	        ta.setFillAfter(true);
	        ta.setAnimationListener(new AnimationEndListener(this));
	        as.setInterpolator(new AccelerateDecelerateInterpolator());
	        as.addAnimation(aa);
	        as.addAnimation(ta);
	        listContainer.setVisibility(View.VISIBLE);
	        listContainer.startAnimation(as);   
		}
    }
 	
 	/**
 	 * Builds the per-row entry animation: a 250 ms fade plus a slide up from ten percent of the
 	 * parent height, with an overshoot of 1.5.
 	 */
 	final LayoutAnimationController createListAnimation(){
 		AnimationSet as = new AnimationSet(true); 		
 		AlphaAnimation aa = new AlphaAnimation(0, 1);
 		aa.setDuration(250);
 		TranslateAnimation ta = new TranslateAnimation(
 				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
 				TranslateAnimation.RELATIVE_TO_PARENT, 0.1f, TranslateAnimation.RELATIVE_TO_PARENT, 0f);
         ta.setDuration(250);
         ta.setAnimationListener(new ListAnimationListener(this));
         as.setInterpolator(new OvershootInterpolator(1.5f));
         as.addAnimation(aa);
         as.addAnimation(ta);
         // A delay of 0.5 makes each row start half a duration, 125 ms, after the previous one.
         return new LayoutAnimationController(as,0.5f);
 	}
}
