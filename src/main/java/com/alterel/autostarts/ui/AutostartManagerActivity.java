/*
 * Hosts the autostart manager screen: a list of apps that start themselves, a header that animates
 * while a scan runs and then summarizes the result, and actions to disable, enable, whitelist or
 * one-key disable those apps. onCreate either starts a ScanThread on cached results or runs a
 * fresh scan through AutostartScanWrapper with a ScanResultCallback. Progress and result lists
 * reach the UI as numbered messages sent to the handler through sendScanProgress, sendItemsMessage
 * and sendStatusUpdate. updateHeader then picks one of several header layouts from adapter
 * statistics and records it in headerState. Every action that changes autostart state first passes
 * checkRootThenRun. onDestroy disables the still-pending items, saves the forbid list when opened
 * from entry 6, and sends the click, scan and overview reports.
 */
package com.alterel.autostarts.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.core.AutostartScanWrapper;
import com.alterel.autostarts.core.ScanStatistics;
import com.alterel.autostarts.core.WhiteListManager;
import com.alterel.autostarts.data.AutoStartManager;
import com.alterel.autostarts.data.PauseController;
import com.alterel.autostarts.report.AutostartClickReport;
import com.alterel.autostarts.report.AutostartDialogReport;
import com.alterel.autostarts.report.AutostartOverviewReport;
import com.alterel.autostarts.report.AutostartScanReport;
import com.alterel.common.CommonLog;
import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.commonactivity.ScanPathAndTipsShowLayout;
import com.alterel.func.process.ProcessModel;
import com.alterel.lite.R;
import com.alterel.process.abnormaldetection.AbnormalDetectionTextHelper;
import com.alterel.process.shareguide.AutostartShareData;
import com.alterel.process.shareguide.BoostShareData.DialogType;
import com.alterel.process.shareguide.ShareGuideController;
import com.alterel.root.RootAppDetector;
import com.alterel.security.cloud.CloudConfig;
import com.alterel.ui.app.market.activity.MarketAppWebActivity;
import com.alterel.ui.boost.BoostCleaner;
import com.alterel.ui.game.scaner.AutoStartForbidCache;
import com.alterel.ui.view.ViewHelper;
import com.alterel.ui.process.ProcessDialogController;
import com.alterel.ui.process.RootNoRootStat;
import com.alterel.ui.process.RootOtherAuthStat;
import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.ui.widget.FlatTitleLayout.ClickType;
import com.alterel.ui.widget.LiteHeaderView;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.alterel.ui.widget.PushRelativeLayout;
import com.alterel.util.DensityUtil;
import com.alterel.util.ToastHelper;
import com.drarivik.cleaner.adapter.AlertDialogStyler;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.main.AutostartAuthHelper;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.AnimationController;
import com.ixvatra.security.util.HtmlUtil;
import com.ixvatra.security.util.MyAlertDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Receives row callbacks from AutostartRecordAdapter through AutostartRecordListener, title bar
 * clicks through FlatTitleClickListener and the one-key button through View.OnClickListener.
 */
public final class AutostartManagerActivity
		extends GATrackedBaseActivity
		implements View.OnClickListener, 
		AutostartRecordListener, FlatTitleClickListener {
	
	// Key for the enabled flag stored in item extras
	public static final String ownClassName = AutostartManagerActivity.class.getName(); 
	
	/**
	 * Every UI update triggered from scan threads or callbacks goes through this handler as a
	 * numbered message, so the views are only touched on the thread that owns it.
	 */
	Handler handler = new ManagerMessageHandler(this);
	/**
	 * While false, saveResultExtras writes -1 for both result counts instead of the real
	 * statistics.
	 */
	boolean resultSet = false;
	/**
	 * updateHeader and refreshAfterResult both do nothing while this is false.
	 */
	boolean isActive = false;
	FlatTitleLayout titleLayout;
	PushRelativeLayout pushContainer;
	View contentContainer = null;
	View emptyLayout;
	PinnedHeaderExpandableListView listView;
	AutostartRecordAdapter adapter;
	View headLayout;
	
	private TextView headTitle;
	private TextView emptyText;
	private boolean speedupShown = false;
	View scanningHeader;
	View scannedHeader;
	private View speedupHeader;
	private TextView speedupPercent;
	private TextView speedupBottomDesc;
	private ImageView headLogo;
	private LiteHeaderView headNumLayout;
	View bottomBar;
	Button oneKeyButton;
	AutostartCircleView circleView;
	ProgressBar scanningProgress;
	TextView scanningDescText;
	ScanPathAndTipsShowLayout scanningItemText;
	ListView scanningList;
	ExpandAnimator scanStatusHelper;
	
	AutostartDetailDialog currentDialog;
	/**
	 * Last user action: 1 one-key disable, 3 single disable, 4 single enable, 5 add to whitelist,
	 * 6 menu opened; updateHeader skips the whitelist-style header while it is 1.
	 */
	int actionState = 0;
	/**
	 * Header layout chosen by updateHeader: 1 whitelist or other, 2 disabled summary, 3 speed-up
	 * percent, 4 count that can be disabled, 5 empty; updateAnimState maps these to animation
	 * states.
	 */
	private int headerState = 0;
	ImageButton titleMenuButton;
	private PopupWindow menuPopup;
	private ProcessDialogController popupHelper;
	private View loadingLayout;
	private ImageView loadingProgress;
	private boolean isLoading;
	private AnimationController animationController;
	/**
	 * Last state passed to setAnimState, used to skip restarting the same animation.
	 */
	private int currentAnimState;
	private AutostartAuthHelper authHelper = new AutostartAuthHelper();
	ScanStatistics autostartStats = new ScanStatistics();
	WhiteListManager whiteListManager;
	/**
	 * Set when a one-key batch starts; makes handleBack offer the pause dialog and blocks the
	 * share guide in updateHeader.
	 */
	boolean oneKeyInProgress = false;
	boolean backDialogDismissed = false;
	private boolean hasChanged = false; //是否手动禁止过自启项
	Context appContext;
	boolean hasPendingRoot = false;
	AutostartOverviewReport reporter = new AutostartOverviewReport();
	AutostartDialogReport dialogReport = new AutostartDialogReport();
	int fromWhere;
	short sourceType;
	private boolean shareGuideShown;
	/**
	 * This and the next few dimensions size the header during scanning: item height times
	 * visibleItemCount plus headerPaddingDp is left for the list.
	 */
	int itemHeightDp = 75;
	int stubbornItemHeightDp = 60;
	private int visibleItemCount = 3;
	private int headerPaddingDp = 56;
	boolean isCompactMode = false;
	private final int headerHeightDp = 163;
	/**
	 * Entry that asked for root permission, 2 for the one-key button and 1 for a row toggle;
	 * forwarded to requestAutostartPermission.
	 */
	private int lastActionType = 0;//记录上次请求授权的入口
	/**
	 * Prompts shown while scanning; updateHeaderState appends three entries each time it takes the
	 * scanning branch.
	 */
	ArrayList scanPromptList = new ArrayList();
	/**
	 * updateSwipeSupport returns at once while this is false.
	 */
	boolean pushSupported = false;
	private PauseController batchOperation = null; // 用于一键关闭的批处理句柄
	final HeaderController headerController = new HeaderController(this);
	AutostartStats stats = new AutostartStats();
	int oneKeyState = 0;
	boolean oneKeyFinished = false;
	/**
	 * Only an Activity can receive the result, so any other context, or null, makes this return
	 * without starting anything. CLEAR_TOP brings back an instance already in the task instead of
	 * stacking another.
	 */
	public static void start(Context context, int from, int requestCode) {
		if (context == null || !(context instanceof Activity)) {
			return;
		}

		final Activity activity = (Activity) context;
		final Intent intent = buildIntent(context, from);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * The "from_where" extra is read back in onCreate into fromWhere and the overview report.
	 */
	public static Intent buildIntent(Context context, int from) {
		final Intent intent = new Intent(context, AutostartManagerActivity.class);
		intent.putExtra("from_where", from);
		return intent;
	}

	/**
	 * The intent passed to setResult is the same object that saveScanTotal and saveResultExtras
	 * later write into through getIntent(), so those extras are part of the result the caller
	 * gets. Views are bound before showLoading and the header update because both dereference
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_autostarts_mgr_layout);
		// Compact mode uses the shorter item height for the scanning header and hides the circle
		// animation.
		isCompactMode = (DensityUtil.isTabletDevice() || DensityUtil.isLargeScreen());
		setReportEnabled(true);
		appContext = this;
		
		Intent intent = getIntent();
		if (intent != null) {
			fromWhere = intent.getIntExtra("from_where", 0);
			reporter.setFromPage(fromWhere);
			setResult(RESULT_OK, intent);
		}
		
		initAnimationController();
		initViews();
		showLoading();
		// A cached result is loaded on a ScanThread when no rescan is needed; otherwise a full
		// scan is started with a callback.
		if (!loadCacheIfNeeded()) {
			startScanWithCallback();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Flushes whitelist changes when the screen leaves the foreground, since markWhite and
		// markBlack only mark them.
		if (whiteListManager != null) {
			whiteListManager.saveIfDirty();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A nonzero static time means a root-authorization click happened before the user left; it
		// is cleared first so the elapsed time is reported only once per click.
		long lastClickTime = ProcessDialogController.lastClickTime;
		if (lastClickTime != 0) {
			ProcessDialogController.lastClickTime = 0;
			RootOtherAuthStat report = new RootOtherAuthStat();
			long timeBeyond = System.currentTimeMillis() - lastClickTime;
			//该时间只是参考作用
			report.setATime(timeBeyond);
			report.setRootApp(RootAppDetector.getAuthenTag());
			report.report();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
        final Bundle digitmap = new Bundle();
        // fromWhere is narrowed to a byte here, so values above 127 wrap, for example 200 becomes
        // -56.
        digitmap.putByte("f", (byte)fromWhere);
        digitmap.putByte("network", (byte)0);
        digitmap.putByte("pageid", (byte)3);
        digitmap.putByte("ftype", (byte)0);
        initDisplayMetrics(digitmap);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		// The adapter is used here without a null check, so onDestroy relies on initViews having
		// run.
		super.onDestroy();
		if (currentDialog != null) {
			currentDialog.release();
		}
		if (animationController != null) {
			animationController.release();
		}
		
		if (scanningItemText != null) {
			scanningItemText.releaseScroller();
		}
		
		// 收集并上报所有点击数据
		AutostartClickReport.reportClicks(adapter.getAllItems());
		
		// 收集并上报所有'置入关闭'项目
		List items = adapter.getUncheckedDisableItems();
		// Only the log line depends on the list being non-empty; disableAllAsync is still called
		// with an empty or null list.
		if (items != null && items.size() > 0) {
			CommonLog.logAutoStart("disable_all_async onDestroy()");
		}
		AutoStartManager.disableAllAsync(items, null, null);
		
		// When opened from entry 6, the checked items are handed to AutoStartForbidCache before
		// the adapter frees its resources.
		if (6 == fromWhere) {
			AutoStartForbidCache.getInstance().setForbidList(adapter.getCheckedItems());
		}
		
		adapter.releaseResources();
		// Clearing authHelper makes the later null checks in onBackPressed and checkRootThenRun
		// see no helper.
		if(null != authHelper){
			authHelper.hideAutostartList();
			authHelper = null;
		}
		
		AutostartScanReport.reportRecords(AutostartManager.getInstance().getEntriesByFlags(0));

		// Source type 6 marks the overview report as timed out before it is sent together with the
		// dialog report.
		if (6 == sourceType) {
			reporter.markResolveTimeout();
		}
		reporter.report();
		dialogReport.report();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (isOperating()) {
					break;
				}

				// 弹出菜单
				if (RootManager.getInstance().isConnected()) {
					showMenu();
					return true;
				}
			}
		}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK != resultCode) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		
		switch (requestCode) {
		case 2: {
			// 白名单返回
			if (isActive) {
				refreshAfterResult(data);
			}
			break;
		}
		default: {
			super.onActivityResult(requestCode, resultCode, data);
		}
		}
	}
	
	/**
	 * Message 1 is paired with message 2 in the finally block, so 2 is still sent if
	 * adapter.refresh() throws; messages 9 and 3 follow only a refresh that succeeded.
	 */
	private void refreshAfterResult(Intent data) {
		if (data != null) {
			handler.sendEmptyMessage(1);
			try {
				adapter.refresh();
				handler.sendEmptyMessage(9);
				handler.sendEmptyMessage(3);
			} finally {
				handler.sendEmptyMessage(2);
			}
		}
	}
	
	@Override
	public void onClickTypeSelected(ClickType ct) {
		switch(ct)
		{
		case BACK:
			handleBack();
			break;
		case MENU:
			showMenu();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.data_clean_click_button: // 一键关闭
			reporter.markOneClick();
			lastActionType = 2;
			if (checkRootThenRun(1, -1, -1, true)) {
				handler.sendEmptyMessage(6);
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// 如果开机启动自启页面正在显示，后退键交给页面处理
		if (authHelper != null && authHelper.isAutostartShowing()) {
			return;
		}

		handleBack();
	}
	
	@Override
	public void onCheckChanged(int position, boolean touchOnStubborn) {
		if (touchOnStubborn) {
			openStubbornWeb();
		} else {
			if (listView.isGroupExpanded(position)) {
				listView.collapseGroup(position);
				if (position == 0) {
					listView.smoothScrollToPosition(0);
				}
			} else {
				listView.expandGroup(position);
			}
		}
	}
	
	@Override
	public void onItemClick(AutostartItem record, int groupPosition, int childPosition) {
		boolean enable = false;
		
		if(isOperating()) {
			return;
		}
		
		// Releases the previous detail dialog so that only one is alive at a time.
		if (currentDialog != null) {
			currentDialog.release();
			currentDialog = null;
		}
		int count = 0;
		Spanned tips = null;
		Boolean stored = (Boolean) record.extras.get(ownClassName);
		if (Boolean.TRUE == stored) {
			enable = true;
		}
		count = record.getComponentCount();
		Spanned description = Html.fromHtml(getString(
				enable ? 
						R.string.autostart_action_count_dialog_desc_enable :
						R.string.autostart_action_count_dialog_desc_disable, 
				count));
		boolean userBlocked = record.isUserBlocked();
		// A user-blocked record never gets the positive button placed first, even when it is
		// enabled.
		boolean shouldLinkwithBuy = userBlocked ? false : enable;
		String buttonTxt = getString(enable ? R.string.autostart_btn_disable : R.string.back);
		// For an enabled record marked frequently denied or frequently allowed, the tip text and
		// the stubborn button label replace the normal description.
		if (record.isFreqDenied()) {
			if (enable) {
				tips = Html.fromHtml(getString(R.string.autostart_dlg_enable_thirt_start_tips_desc_txt, record.label,count));
				buttonTxt =  getString(R.string.autostart_dlg_enable_stubborn_btn_txt);
				description = null;
			}
		} else if (record.isFreqAllowed()) {
			if (enable) {
				tips = Html.fromHtml(getString(R.string.autostart_dlg_enable_selfrepair_tips_desc_txt, record.label,count));
				buttonTxt =  getString(R.string.autostart_dlg_enable_stubborn_btn_txt);
				description = null;
			}
		}
		
		// 显示详细信息
		currentDialog = new AutostartDetailDialogBuilder()
				.setActivity(this)
				.setShowMoreButton(false)
				.setLinkable(false)
				.setHighlightTips(tips, -1, -1)
				.setShowAddWhite(!record.isAutoStartAllowed())
				.setDescription(description)
				.setPositiveFirst(shouldLinkwithBuy)
				.setButtonText(buttonTxt)
				.setListener(new AutostartToggleCallback(this, enable, record, groupPosition, childPosition, userBlocked))
				.build();
		// The positions are stored on the dialog so onDialogMenuClicked_AddWhite can pass them to
		// addToWhiteList later.
		currentDialog.setGroupPosition(groupPosition);
		currentDialog.setChildPosition(childPosition);
		currentDialog.show(record);
	}

	/**
	 * Returns true only when the toggle was applied; a refused toggle calls notifyDataSetChanged
	 * so the row is redrawn from its record. checkRootThenRun runs before the busy check, so a
	 * permission request can start even while the adapter is processing.
	 */
	@Override
	public boolean onItemToggle(AutostartItem record, boolean isChecked, int groupPosition, int childPosition, boolean popup) {
		boolean ret = false;
		if (null == record || TextUtils.isEmpty(record.packageName)) {
			return ret;
		}
		
		lastActionType = 1;
		if (checkRootThenRun(
				isChecked ? 3 : 2, groupPosition, childPosition, popup) && !isOperating()) {
			if (isChecked) {
				record.allowAutoStart();
				if (whiteListManager != null) {
					whiteListManager.markWhite(record.packageName);
				}
			}
			
			// Autostart is revoked only if it is currently allowed; the whitelist is marked black
			// in the same step.
			if (!isChecked && record.isAutoStartAllowed()) {
				// 禁用activity自启
				record.revokeAutoStart();
				if (whiteListManager != null) {
					whiteListManager.markBlack(record.packageName);
				}
			}
			
			actionState = isChecked ? 4 : 3;
			// This flag is what onItemClick reads to pick the enable or disable text.
			record.extras.put(ownClassName, isChecked ? Boolean.TRUE : Boolean.FALSE);
			
			// A running process is marked stopped before it is cleaned, so the row already shows
			// it stopped while BoostCleaner works on a one-element list.
			if (!isChecked && record.isRunning() && !record.isStopped()) {
				record.markStopped(); // 先标记，提升视觉效果
				// 停止处理进程
				ProcessModel model = record.getProcess();
				if (model != null) {
					List list = new ArrayList(3);
					list.add(model);
					BoostCleaner bc = new BoostCleaner();
					bc.doCleanMemory(list);
				}
			}
			
			handler.sendEmptyMessage(3);
			record.applyEnabledState(isChecked);
			
			// Only a disable sets hasChanged, which lets handleBack offer the whitelist dialog on
			// exit.
			if (isChecked) {
				reporter.addOnHandPackage(record.packageName);
				AutoStartManager.enableAsync(record.packageName, null);
			} else {
				hasChanged = true;
				reporter.addOffHandPackage(record.packageName);
				AutoStartManager.disableAsync(
						record.packageName, record.getVisibleComponents(), record.getActiveNames(), null);
			}
			ret = true;
		} else {
			adapter.notifyDataSetChanged();
			ret = false;
		}
		return ret;
	}

	private void initViews() {
		findViewById(R.id.rootLayout).setBackgroundColor(Color.parseColor("#ffededed"));
		titleLayout = (FlatTitleLayout)findViewById(R.id.titleLayout);
		titleLayout.setBackgroundColor(Color.parseColor("#115fb1"));
		titleLayout.setMenuVisibility(View.GONE);
		titleLayout.setTitle(getResources().getString(R.string.autostart_mgr_act_title));
		titleLayout.setOnTitleClickListener(this);
		titleMenuButton = titleLayout.getMenuButton();
		headLayout = findViewById(R.id.head_layout);
		headLayout.setBackgroundColor(Color.parseColor("#115fb1"));
        scannedHeader = findViewById(R.id.scanned_header_layout);
		speedupHeader = findViewById(R.id.speedup_header_layout);
		scanningDescText = (TextView)findViewById(R.id.scanning_text_description);
		speedupPercent = (TextView)findViewById(R.id.speedup_percent_txt);
        speedupBottomDesc = (TextView)findViewById(R.id.speedup_bottom_desc);
		headLogo = (ImageView)findViewById(R.id.autostart_header_logo);
		headTitle = (TextView)findViewById(R.id.autostart_header_title);
		loadingLayout = findViewById(R.id.loadingLayout);
		loadingProgress = (ImageView)findViewById(R.id.loadingProgressBar);
		
		listView = (PinnedHeaderExpandableListView)findViewById(R.id.listView);
		View pinnedHeaderView = getLayoutInflater().inflate(
				R.layout.autostart_list_card_pinned_header, listView, false);
		listView.setPinnedHeaderView(pinnedHeaderView);
		listView.setOnScrollListener(new ScrollListener(this));
		// The adapter receives this activity as its listener, so row clicks and toggles come back
		// to onItemClick and onItemToggle.
		adapter = new AutostartRecordAdapter(this);
		listView.setAdapter(adapter);
		adapter.expandAll(listView);
		
		bottomBar = findViewById(R.id.btmBtn);
		oneKeyButton = (Button)findViewById(R.id.data_clean_click_button);
		emptyLayout = findViewById(R.id.emptyLayout);
		emptyText = (TextView)findViewById(R.id.empty_text);
		// The empty text stays unclickable until setEmptyState(true) enables it, and only then
		// does OpenListClickListener react.
		emptyText.setClickable(false);
		emptyText.setOnClickListener(new OpenListClickListener(this));
		contentContainer = findViewById(R.id.listContainer);
		pushContainer = (PushRelativeLayout)findViewById(R.id.content_push_container);
		pushContainer.setPushUp();
		scanningHeader = findViewById(R.id.scanning_header_layout);
		headNumLayout = (LiteHeaderView)findViewById(R.id.head_num_layout);
		// The right margin is 23% of the screen width, for example 1080 px gives 248 px after
		// truncation.
		headNumLayout.setContainerRightMargin((int)(DensityUtil.getScreenWidth() * 0.23F));
		circleView = (AutostartCircleView)findViewById(R.id.circleview_animation);
		scanningProgress = (ProgressBar)findViewById(R.id.scanning_progress);  		
		scanningItemText = (ScanPathAndTipsShowLayout)findViewById(R.id.scanning_item_text);
		// Must run last because it touches the circle, progress and header views found above.
		updateHeaderState();
	}
	
	//把head根据状态做切换
	private void  updateHeaderState()
	{
		// The scanning layout is used when the manager has no entries yet or the stats still show
		// items that can be disabled; otherwise the static summary header is shown at once.
		boolean needScanUI = false;
		boolean noEntries = AutostartManager.getInstance().isEmpty();
		AutostartStats stats = AutostartManager.getInstance().getStats();
		if (noEntries
				|| (stats != null && stats.canDisableCount > 0)) {
			needScanUI = true;
		}
		if (!needScanUI) {
			circleView.setVisibility(View.GONE);
			scanningProgress.setVisibility(View.GONE);
			scanningItemText.setVisibility(View.GONE);
			scanningDescText.setVisibility(View.VISIBLE);
			// The bottom bar is hidden only when stats exist and report nothing to disable.
			if (stats != null && stats.canDisableCount <= 0) {
				bottomBar.setVisibility(View.GONE);
			}
			// The fixed header height is 163 dp; -3 is passed through unchanged as the width
			// argument.
			DensityUtil.setViewLayoutHeight(headLayout, -3, 
			        DensityUtil.dpToPx(headerHeightDp));
			contentContainer.setVisibility(View.VISIBLE);
			updateHeaderForStats(stats);
		} else {
			// The header takes the screen minus the status bar and the visible list rows, for
			// example 1920 − 72 − 843 = 1005 px on a 3x screen, since 75 × 3 + 56 = 281 dp = 843
			// px.
			DensityUtil.setViewLayoutHeight(headLayout, -3, 
			        DensityUtil.getScreenHeight() - DensityUtil.getStatusBarHeight() 
			        - DensityUtil.dpToPx(
			                (isCompactMode ? stubbornItemHeightDp : itemHeightDp) * visibleItemCount + headerPaddingDp));
			bottomBar.setVisibility(View.INVISIBLE);
			scanPromptList.add(getString(R.string.autostart_header_scanning_stubborn));
			scanPromptList.add(getString(R.string.autostart_header_scanning_freq));
			scanPromptList.add(getString(R.string.autostart_header_scanning_common));
			scanningItemText.setVisibility(View.VISIBLE);
			scanningProgress.setVisibility(View.VISIBLE);
			if (isCompactMode) {
			    circleView.setVisibility(View.GONE);
			} else {
			    circleView.setVisibility(View.VISIBLE);
	            circleView.startLoading();
			}
			// A maximum of 100 matches the clamp in sendScanProgress.
			scanningProgress.setMax(100);
			scanningList = (ListView)findViewById(R.id.scanning_listview);
			scanningList.setAdapter(new ScanningListAdapter(this));
			scanningItemText.setJunkMode(false);
			// Creating scanStatusHelper switches sendStatusUpdate to posting ScanStartRunnable
			// instead of sending message 16.
			scanStatusHelper = new ExpandAnimator(this);
			
			//init default values
			setScanningDesc("");
			setHeadNumText("0", this.getString(R.string.autostart_header_enable_data_unit), 
					this.getString(R.string.autostart_header_enable_behavior));
			setScanningItemText(this.getString(R.string.autostart_header_scanning) 
					+ "...", "");
		}
	}

	/**
	 * Acts only when nothing is left to disable: the scanned header shows the disabled count if
	 * there is one, otherwise the whitelist-style empty state when other items exist, or the plain
	 * empty state.
	 */
	private void updateHeaderForStats(AutostartStats stats) {
		if(scannedHeader == null || speedupHeader == null || scanningHeader == null || headLogo == null) {
			return;
		}
		if(stats == null) {
			return;
		}
		if(stats.canDisableCount > 0) {
			return;
		}
		scannedHeader.setVisibility(View.VISIBLE);
		speedupHeader.setVisibility(View.GONE);
		scanningHeader.setVisibility(View.GONE);
		headLogo.setImageDrawable(getResources().getDrawable(R.drawable.autostart_circle_logo));
		if (stats.disabledCount > 0) {
			updateHeaderTitle(R.string.autostart_header_disable_title_desc, stats.disabledCount, false);
		} else if (stats.otherCount > 0) {
			setEmptyState(true);
		} else {
			setEmptyState(false);
		}
		setAnimState(true, 1);
	}

	/**
	 * currentAnimState is not updated by this start, so the first setAnimState call with state 1
	 * starts that animation again.
	 */
	private void initAnimationController() {
		animationController = new AnimationController();
		animationController.setListener(new ProgressListener(this));
		animationController.setup(null, new int[] { 20, 158, 92 }, null, null);
		animationController.start(1);
	}
	
	/**
	 * Needs all three views; the listener is attached to the list's view tree, and
	 * removeLayoutListener exists to detach such a listener.
	 */
	final void bindLayoutListener() {
		if (headLayout == null || contentContainer == null || listView == null) {
			return;
		}

		listView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
	}
	
	private boolean updateHeaderTitle(int strId, int digits, boolean isPercent) {
		// With digits -1 the string is shown as is. For digits 7 the formatted string gets its
		// first "7" (or "7%" when isPercent) drawn white at 24 dp. Zero or other negative digits,
		// or a number missing from the text, return false and leave the title unchanged.
		boolean ret = false;
		if (null == headTitle) {
			return ret;
		}
		
		if (-1 == digits) {
			headTitle.setText(this.getString(strId));
			ret = true;
		} else if (digits > 0) {
			String title = getString(strId, digits);
			String target = new StringBuilder()
					.append("").append(digits).append(isPercent ? "%" : "").toString();
			if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(target)) {
				int index = title.indexOf(target);
				if (-1 == index) {
					return ret;
				}
				int length = target.length();
				Spannable ss = new SpannableString(title);
				ss.setSpan(new ForegroundColorSpan(Color.WHITE), index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new AbsoluteSizeSpan(24, true), index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				headTitle.setText(ss);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * The controller is called only when the state differs from the last one, but the new state is
	 * recorded even when the controller is null.
	 */
	void setAnimState(boolean animate, int msgId) {
		if (animationController != null && currentAnimState != msgId) {
			if (animate) {
				animationController.start(msgId);
			} else {
				animationController.stop(msgId);
			}
		}
		currentAnimState = msgId;
	}
	
	/**
	 * States 1, 2 and 5 share animation 1, state 3 uses 2 and state 4 uses 3; any other value
	 * keeps the current animation. Swipe support is refreshed in every case.
	 */
	private void updateAnimState() {
		switch (headerState) {
		case 1:
		case 2:
		case 5:{
			setAnimState(true, 1);
			break;
		}
		case 3: {
			setAnimState(true, 2);
			break;
		}
		case 4: {
			setAnimState(true, 3);
			break;
		}
		default:
		}
		updateSwipeSupport();
	}
	
	/**
	 * Cascade in this order: things still to disable (state 4), then other items (state 1), then
	 * the disabled summary, which may first show the speed-up percent once (state 3). Each branch
	 * returns, so the final empty block runs only while state 3 is showing or when no branch
	 * matched.
	 */
	final void updateHeader() {
		if (null == adapter || null == headLogo || null == headTitle || null == bottomBar) {
			return;
		}
		
		if (!isActive) {
			return;
		}
		
		AutostartStats stats = adapter.computeStats();
		if (stats == null) {
			return;
		}
		
		// The share guide is offered at most once per screen and never during a one-key batch:
		// type 1 when every stubborn item is disabled, type 2 when there are at least five
		// frequent items.
		if (!oneKeyInProgress && !shareGuideShown) {
			ShareGuideController guideCtrl = null;
			AutostartShareData shareData = null;
			if (stats.enabledStubbornCount == 0 && stats.disabledStubbornCount > 0 
					&& ShareGuideController.canShow(DialogType.AUTOSTART1)) {
				guideCtrl = new ShareGuideController(this);
				shareData = new AutostartShareData(DialogType.AUTOSTART1);
			} else if(stats.totalFreqCount >= 5 
					&& ShareGuideController.canShow(DialogType.AUTOSTART2)) {
				guideCtrl = new ShareGuideController(this);
				shareData = new AutostartShareData(DialogType.AUTOSTART2);
				shareData.setCount(stats.totalFreqCount);
			}
			if (guideCtrl != null && shareData != null) {
				shareGuideShown = guideCtrl.show(shareData);
			}
		}
		
		if (stats.canDisableCount <= 0) {
			bottomBar.setVisibility(View.GONE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
		}
		
		// While the speed-up header (state 3) is showing it stays in place, and only the final
		// empty check below can replace it.
		if (3 != headerState) {
			if (stats.canDisableCount > 0) {
				//顶部显示信息
				headLogo.setImageDrawable(getResources().getDrawable(R.drawable.autostart_circle_logo));
				updateHeaderTitle(
						R.string.autostart_header_enable_title_desc, stats.canDisableCount, false);
				scanningHeader.setVisibility(View.VISIBLE);
				scannedHeader.setVisibility(View.GONE);
				speedupHeader.setVisibility(View.GONE);
				//填充进度信息
				setHeadNumText(stats.canDisableCount + "", 
						this.getString(R.string.autostart_header_enable_data_unit), this.getString(R.string.autostart_header_enable_behavior));
				//填充底部提示信息
				setScanningDesc(this.getString(R.string.autostart_header_enable_bottom_desc));
				
				headerState = 4;
				updateAnimState();
				return;
			} else if (stats.otherCount > 0
					&& actionState != 1 
					&& 2 != headerState) {
				//顶部显示信息
				scannedHeader.setVisibility(View.VISIBLE);
				scanningHeader.setVisibility(View.GONE);
				speedupHeader.setVisibility(View.GONE);
				headLogo.setImageDrawable(getResources().getDrawable(R.drawable.autostart_circle_logo));
				updateHeaderTitle(
						R.string.autostart_header_add_white_title_desc, stats.otherCount, false);
								
				headerState = 1;
				updateAnimState();
				return;
			} else if (stats.disabledCount > 0) {
				// The percent comes from the scan statistics for the disabled count; a percent
				// above zero shows the speed-up header and a toast only the first time.
				int procente = this.autostartStats.getProgressPercent(stats.disabledCount);
				//提示加速百分比
				if(!speedupShown && procente > 0) {
					speedupHeader.setVisibility(View.VISIBLE);
					scanningHeader.setVisibility(View.GONE);
					scannedHeader.setVisibility(View.GONE);
					speedupPercent.setText("" + procente);
                    speedupBottomDesc.setVisibility(View.GONE);

                    headerState = 3;
                    updateAnimState();
					speedupShown = true;
					ToastHelper.showSimpleToast(
							this.getString(R.string.autostart_toast_speedup, procente));
				}
				if (3 != headerState) {
					//顶部显示信息
					scannedHeader.setVisibility(View.VISIBLE);
					scanningHeader.setVisibility(View.GONE);
					speedupHeader.setVisibility(View.GONE);
					headLogo.setImageDrawable(getResources().getDrawable(R.drawable.autostart_circle_logo));
					updateHeaderTitle(
							R.string.autostart_header_disable_title_desc, stats.disabledCount, false);
					headerState = 2;
					updateAnimState();
				}
				return;
			}
		}
		
		// Example: after one-key disabling (actionState 1) with canDisable 0, disabled 0 and other
		// 3, the earlier branches are skipped and this block shows the whitelist empty state as
		// state 1 when the adapter still has data.
		if (stats.disabledCount == 0 && stats.canDisableCount == 0) {
			scannedHeader.setVisibility(View.VISIBLE);
			scanningHeader.setVisibility(View.GONE);
			speedupHeader.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			headLogo.setImageDrawable(getResources().getDrawable(R.drawable.autostart_circle_logo));
			
			boolean hasWhite = adapter.hasData();
			if (hasWhite) {
				setEmptyState(true);
				headerState = 1;
			} else {
				setEmptyState(false);
				headerState = 5;
			}
			updateAnimState();
		} 
	}
	
	/**
	 * The retry type makes the empty text clickable with the whitelist icon; the other type shows
	 * the plain empty message. Both also set the header title.
	 */
	private void setEmptyState(boolean isRetryType) {
		if(isRetryType) {
			emptyText.setClickable(true);
			Drawable img = appContext.getResources().getDrawable(R.drawable.cm_icon_white_list);
			// setCompoundDrawables uses the drawable's own bounds, so they are set to 64 dp here
			// or the icon would not be sized.
			img.setBounds(0, 0, DensityUtil.dpToPx(64), DensityUtil.dpToPx(64));
			emptyText.setCompoundDrawables(null, img, null, null);
			emptyText.setTextColor(appContext.getResources().getColor(R.color.autostart_white_list_text_color));
			emptyText.setText(getString(R.string.autostart_enter_white_act));
			updateHeaderTitle(R.string.autostart_header_all_add_white_desc, -1, false);
		} else {
			emptyText.setClickable(false);
			Drawable img = appContext.getResources().getDrawable(R.drawable.app_download_loading_icon);
			img.setBounds(0, 0, DensityUtil.dpToPx(64), DensityUtil.dpToPx(64));
			emptyText.setCompoundDrawables(null, img, null, null);
			emptyText.setTextColor(appContext.getResources().getColor(R.color.text_gray));
			emptyText.setText(getString(R.string.autostart_mgr_act_list_empty_desc));
			updateHeaderTitle(R.string.autostart_mgr_act_list_empty_desc, -1, false);
		}
	}

	/**
	 * With no stubborn items the push area is collapsed with animation and pushing is turned off;
	 * otherwise pushing is allowed.
	 */
	final void updateSwipeSupport() {
		if (!pushSupported) {
			return;
		}

		if (null == pushContainer || null == adapter) {
			return;
		}

		int count = adapter.getStubbornCount();
		if (count <= 0) {
			pushContainer.animatePushHeight(false);
			pushContainer.setSupportPush(false);
		} else {
			pushContainer.setSupportPush(true);
		}
	}

	/**
	 * A null list gives 0 and null entries are skipped; only items whose canRemove() is true are
	 * counted.
	 */
	int countRemovable(List data) {
		int ret = 0;
		if (null != data) {
			Iterator iter = data.iterator();
			AutostartItem record = null;
			while (iter.hasNext()) {
				record = (AutostartItem) iter.next();
				if(null != record && record.canRemove()) {
					ret++;
				}
			}
		}
		return ret;
	}

	/**
	 * Sends one message 15 per non-null item carrying its label, the larger of the running
	 * removable count and rawTotal, and a percent. For example maxPercent 50 at index 60 gives
	 * 120, clamped to 100, while a value under minPercent becomes -1. With notImmdeidate, 2000 ms
	 * is spread over the items, such as 500 ms each for 4, so calling it on the main thread would
	 * block the UI.
	 */
	int sendScanProgress(int rawTotal, int minPercent, 
			List dataList, int maxPercent, boolean notImmdeidate) {
		int newCount = 0;
		int count = dataList == null ? 0 : dataList.size();
		// An empty list or a non-positive maxPercent sends no progress and returns 0, but still
		// ends with the status update when notImmdeidate is set.
		if (count <= 0 || maxPercent <= 0) {
			if(notImmdeidate) {
				sendStatusUpdate();
			}
			return 0;
		}

		long sleepTime = 0;
		if(notImmdeidate) {
			sleepTime = 2000/count;
			if(sleepTime <= 0) {
				sleepTime = 10;
			}
		}
		Iterator iter = dataList.iterator();
		int index = 0;
		while (iter.hasNext()) {
			index++;
			AutostartItem item = (AutostartItem) iter.next();
			if (item != null) {
				if (item.canRemove()) {
					newCount++;
				}
				
				Message message = handler.obtainMessage(15);
				message.obj = item.label;
				message.arg1 = newCount > rawTotal ? newCount : rawTotal;
				message.arg2 = index * 100/maxPercent;
                if (message.arg2 > 100) {
                    message.arg2 = 100;
                } else if (message.arg2 < minPercent) {
					message.arg2 = -1;
				}
				if(sleepTime > 0) {
					SystemClock.sleep(sleepTime);
				}
				handler.sendMessage(message);
			}
		}

		if(notImmdeidate) {
			sendStatusUpdate();
		}
		return newCount;
	}
	
	/**
	 * With the scanning layout built the status runs as ScanStartRunnable on the handler;
	 * otherwise message 16 is sent.
	 */
	final void sendStatusUpdate() {
		if (handler != null) {
			if(scanStatusHelper != null) {
				handler.post(new ScanStartRunnable(this));
			} else {
				handler.sendEmptyMessage(16);
			}
		}
	}
		
	/**
	 * Returns true when cached data is being loaded, in which case onCreate starts no new scan.
	 */
	private boolean loadCacheIfNeeded() {
		boolean loaded = false;
		AutostartScanWrapper wrapper = AutostartScanWrapper.getInstance();
		if(!wrapper.shouldRescan()) {
			new ScanThread(this, "LoadCacheThread").start();
			loaded = true;
		}
		return loaded;
	}
	
	/**
	 * The callback is registered before startScan so that it is in place once the scan starts
	 * reporting.
	 */
	private void startScanWithCallback() {
		ScanResultCallback callback = new ScanResultCallback(this);
		AutostartScanWrapper wrapper = AutostartScanWrapper.getInstance();
		wrapper.registerCallback(callback, true);
		wrapper.startScan(false, true);
	}
	
	/**
	 * The total is stored in the statistics and written into the activity's intent, which was set
	 * as the result in onCreate.
	 */
	void saveScanTotal(int rawTotal) {
		autostartStats.total = rawTotal;
		// 缓存到结果里面
		Intent resultIntent = getIntent();
		if(null != resultIntent) {
			resultIntent.putExtra("simple_data_all_app", autostartStats.total);
		}
	}
	
	/**
	 * Returns 0 when no PackageManager or no list is available.
	 */
	final int countInstalledPackages() {
		int ret = 0;
		PackageManager pm = MoSecurityApplication.getInstance().getPackageManager();
		if (pm != null) {
			List<PackageInfo> list = pm.getInstalledPackages(0);
			if(null != list) {
				ret = list.size();
			}
		}
		return ret;
	}
	
	/**
	 * A null or empty list sends no message 4; arg1 flags a completed scan. Message 5 follows for
	 * a new scan whatever the list holds.
	 */
	void sendItemsMessage(List dataList, boolean newScan, boolean completed) {
		if (dataList != null && !dataList.isEmpty()) {
			Message message = handler.obtainMessage(4);
			message.obj = dataList;
			message.arg1 = completed ? 1 : 0;
			handler.sendMessage(message);
		}
		if(newScan) {
			handler.sendEmptyMessage(5);
		}
	}
	
	/**
	 * A running batch is aborted before a new one starts. With nothing checked only message 8 is
	 * sent and oneKeyInProgress is left as it was.
	 */
	final void startOneKeyDisable() {
		if (batchOperation != null) {
			batchOperation.abort();
		}
		actionState = 1;
		List checked = adapter.getCheckedItems();
		if(!checked.isEmpty()) {
			oneKeyInProgress = true;
			batchOperation = new PauseController();
			AutoStartManager.disableAllAsync(
					checked, new AutostartScanCallback(this, checked), batchOperation);
		} else {
		    handler.sendEmptyMessage(8);
		}
	}

	/**
	 * The whitelist change runs only with a white list manager, connected root and an idle adapter.
	 * The row is updated in place before the async enable so the list reacts at once.
	 */
	void addToWhiteList(AutostartItem record, int groupPosition, int childPosition, boolean popup) {
		if (null == record || null == whiteListManager) {
			return;
		}

		if (!checkRootThenRun(4, groupPosition, childPosition, popup)) {
			return;
		}
		if (isOperating()) {
			return;
		}
		
		record.allowAutoStart();
		record.setSecondCount(4);
		record.setFirstCount(2);
		
		// This local report object shadows the reporter field and only sends the click record for
		// this item.
		AutostartClickReport reporter = new AutostartClickReport();
		reporter.reportRecord(record);		
		actionState = 5;
		//做快速更新
		adapter.removeChild(groupPosition, childPosition);
		handler.sendEmptyMessage(3);
		ToastHelper.showSimpleToast(
				getString(R.string.autostart_toast_add_white, record.label));
		whiteListManager.markWhite(record.packageName);
		record.applyEnabledState(true);
		AutoStartManager.enableAsync(record.packageName, null);
		// 标记开机自启
		record.extras.put(ownClassName, Boolean.TRUE);
	}

	final void updateListVisibility() {
		// Besides swapping the empty layout and the list, this refreshes the one-key button:
		// active and clickable only while some item is still enabled.
		boolean empty = adapter.isEmpty();
		emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		
		// 检查start up项
		boolean hasRemoved = adapter.getEnabledCount() == 0 ? false : true;
		updateOneKeyButton(hasRemoved, true);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The controller and the menu popup are each created once and reused for every later show or
	 * dismiss.
	 */
	private void ensurePopup() {
		if (popupHelper == null) {
		    popupHelper = new ProcessDialogController(this);
		}
		if (menuPopup == null) {
			menuPopup = popupHelper.showAutostartsMenu();
		}
	}
	
	private void showMenu() {
		// actionState 6 is recorded before the popup is toggled under the title menu button.
		actionState = 6;
		ensurePopup();
		ViewHelper.togglePopup(menuPopup, titleMenuButton);
	}
	
	private void dismissMenu() {
		ensurePopup();
		menuPopup.dismiss();
	}
	
	public void onMenuClicked_WhiteList(View v) {
		// Request code 2 is what onActivityResult checks to refresh after the whitelist screen
		// returns; the menu is dismissed whether or not root was available.
		if (checkRootThenRun(5, -1, -1, true)) {
			AutostartListActivity.startForResult(this, (short) 1, 2);
		}
		dismissMenu();
	}
	
	public void onMenuClicked_RomApp(View v) {
		if (checkRootThenRun(6, -1, -1, true)) {
			startActivity(new Intent(this, AutostartSystemListActivity.class));
		}
		dismissMenu();
	}
	
	/**
	 * Without an open detail dialog this does nothing; otherwise the record is whitelisted with a
	 * permission popup allowed and the dialog is fully released.
	 */
	public void onDialogMenuClicked_AddWhite(View v) {
		if (currentDialog != null) {
			addToWhiteList(currentDialog.getRecord(), currentDialog.getGroupPosition(),
					currentDialog.getChildPosition(), true);
			currentDialog.hidePopup();
			currentDialog.dismiss();
			currentDialog.release();
			currentDialog = null;
            dialogReport.incIgnoreNums();
		}
	}

	final void showLoading() {
		// The cast assumes the loading image drawable is an AnimationDrawable; isLoading makes
		// hideLoading a no-op until the next show.
		isLoading = true;
		loadingLayout.setVisibility(View.VISIBLE);
		((AnimationDrawable)loadingProgress.getDrawable()).start();
	}
	
	final void hideLoading() {
		if (isLoading) {
			isLoading = false;
			((AnimationDrawable)loadingProgress.getDrawable()).stop();
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	final void hideListIfEmpty(boolean hasRoot) {
		// Only hides the list when root is missing and there is no data; it never makes the list
		// visible again.
		if (!hasRoot && adapter.isEmpty()) {
			listView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The active style is green with the one-key label and the inactive one is white and gray with
	 * the finished label; clickability changes only when updateClickable is true.
	 */
	void updateOneKeyButton(boolean active, boolean updateClickable) {
		if(active) {
			oneKeyButton.setBackgroundResource(R.drawable.bottom_btn_green_pressed_bg);
			oneKeyButton.setTextColor(getResources().getColor(R.color.white));
			oneKeyButton.setText(getString(R.string.autostart_btn_onekey));
		} else {
			oneKeyButton.setBackgroundResource(R.drawable.bottom_btn_white_pressed_bg);
			oneKeyButton.setTextColor(getResources().getColor(R.color.gray));
			oneKeyButton.setText(getString(R.string.autostart_btn_onekey_finish));
		}
		if(updateClickable) {
			oneKeyButton.setEnabled(active);
		}
	}
	
	/**
	 * Returns true only when root is already connected; callers run their action only then. If
	 * root is unsupported and not connected, the no-root dialog is shown and false is returned.
	 * Otherwise, when popup is set, permission is requested and the MenuActionListener carries act
	 * and the item position so the action can resume later.
	 */
	private boolean checkRootThenRun(int act, int groupPosition, int childPosition, boolean popup) {
		boolean ret = false;
		// The no-root dialog check comes first and, when shown, ends the call before the
		// connection check.
		if(showNoRootDialog()) {
			//not root mod
			return ret;
		}
		
		ret = RootManager.getInstance().isConnected();
		// When popup is false an unconnected root just returns false with no request.
		if (!ret) {
			hideListIfEmpty(ret);
			if (popup) {
				authHelper.requestAutostartPermission(
						this, "AutoRunActivity", lastActionType, new MenuActionListener(this, act, groupPosition, childPosition));
			}
		}
		return ret;
	}
	
	/**
	 * A missing adapter counts as idle.
	 */
	private boolean isOperating() {
		return adapter == null ? false : adapter.isProcessing();
	}
	
	final void saveResultExtras() {
		// Both counts stay -1 when there is no adapter, no intent or no stats, or while resultSet
		// is false; the keys are the ones a caller reads from the result.
		int disableCount = -1;
		int enableCount = -1;
		if(null != adapter) {
			Intent data = getIntent();
			if (data != null) {
				AutostartStats stats = adapter.computeStats();
				disableCount = stats == null || !resultSet ? -1 : stats.disabledCount;
				enableCount  = stats == null || !resultSet ? -1 : stats.canDisableCount;
				data.putExtra("simple_data_disabled_app", disableCount);
				data.putExtra("simple_data_can_disable_app", enableCount);
			}
		}
	}

	/**
	 * removeOnGlobalLayoutListener exists only from API 16 on, hence the annotation.
	 */
	@TargetApi(16)
	void removeLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener l) {
		v.getViewTreeObserver().removeOnGlobalLayoutListener(l);
	}

	/**
	 * A running one-key batch always gets the pause dialog. Otherwise, after a manual disable with
	 * root connected and the dialog not yet dismissed, a whitelist offer appears when items remain
	 * to disable. Only when no dialog is shown are the result extras saved and the activity
	 * finished.
	 */
	private void handleBack() {
		boolean showingDlg = false;
		if (oneKeyInProgress && batchOperation != null) {
			showingDlg = showBackOneKeyDialog(batchOperation);
		} else if (!backDialogDismissed && hasChanged && !hasPendingRoot
				&& RootManager.getInstance().isConnected()) {
			AutostartStats localStats = adapter == null ? 
					null : adapter.computeStats();
			if (localStats != null 
					&& localStats.canDisableCount > 0) { // 可以添加到白名单
				showingDlg = showBackAddWhiteDialog(localStats.canDisableCount);
			}
		}
		if (!showingDlg) { // 非一键操作或者没有弹出询问对话框
			saveResultExtras();
			finish();
		}
	}

	/**
	 * The batch is paused before the dialog appears, and the same controller is handed to the
	 * callback that answers it; the method always returns true.
	 */
	private boolean showBackOneKeyDialog(PauseController cancelObj) {
		if (cancelObj != null) {
			cancelObj.pause();
		}
		// 一键关闭尚未处理完全，界面暂时屏蔽
		showRootDialog(getString(R.string.autostart_back_onekey_dialog_title), 
				getString(R.string.autostart_back_onekey_dialog_content), -1, -1,
				R.string.autostart_back_onekey_dialog_cancel, 
				R.string.autostart_back_onekey_dialog_ok, false, 
				new BackOneKeyDialogCallback(this, cancelObj));
		return true;
	}

	/**
	 * With a count of zero or less no dialog is shown and false lets handleBack finish at once.
	 */
	private boolean showBackAddWhiteDialog(int canDisableCount) {
		boolean showingDlg = false;
		if (canDisableCount > 0) { // 可以添加到白名单
			showRootDialog(getString(R.string.autostart_back_add_while_dialog_title), 
					HtmlUtil.toSpanned(getString(
					R.string.autostart_back_add_while_dialog_content, canDisableCount)), 
					-1, -1, R.string.autostart_back_add_while_dialog_cancel, 
					R.string.autostart_back_add_while_dialog_ok, false, 
					new ScanCompleteCallback(this));
			showingDlg = true;
		}
		return showingDlg;
	}
	
	private void openCloudWeb(String title) {
		// A cloud-configured address is used when present; otherwise the built-in help page is
		// opened.
		String url = CloudConfig.getAutostartWebUrl();
        if (TextUtils.isEmpty(url)) {
            url = "http://static.autostart.example/"
            		+ "wizard/html/autostart-help.html";
        }
		MarketAppWebActivity.launch(appContext, url, title);
	}
	
	final boolean showNoRootDialog() {
		// Shown only when root is neither supported nor connected. end is the inclusive last index
		// of the clickable phrase, for example a four-character phrase at 10 gives start 10 and
		// end 13, which showRootDialog turns into the span 10 to 14.
		boolean showingDlg = false;
		if(!RootManager.getInstance().isSupported() 
        	&& !RootManager.getInstance().isConnected()) {
			String title =  getString(
					R.string.autostart_no_root_dialog_title);
			Spanned content = HtmlUtil.toSpanned(
					getString(R.string.autostart_no_root_dialog_content));
			int start = -1;
			int end = -1;
			if (content != null) {
				String text = content.toString();
				String target = getString(
						R.string.autostart_no_root_dialog_clickable_txt);
				if(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(target)) {
					start = text.indexOf(target);
					if (start >= 0) {
						end = start + target.length() - 1;
					}
				}
			}
			RootNoRootStat root = new RootNoRootStat();
			showRootDialog(title, content, start, end, -1, 
					R.string.autostart_no_root_dialog_know, true, 
					new RootPermissionCallback(this, root));
			showingDlg = true;
		}
		return showingDlg;
	}
	
	void showAbnormalWhiteTips(String data, boolean multi) {
    	// Empty data shows nothing; multi picks the plural text, and the data is wrapped in blue
    	// font before formatting.
    	if (!TextUtils.isEmpty(data)) {
    		showRootDialog(getString(R.string.autostart_abnormal_white_tips_dialog_title), Html
                    .fromHtml(
                    		getString(
                    				multi ?
                    						R.string.autostart_abnormal_white_tips_dialog_content_multi
                    						: R.string.autostart_abnormal_white_tips_dialog_content,
                    				AbnormalDetectionTextHelper
                    				.wrapBlueFont(data))), 
                    				-1, -1, 
                    				R.string.btn_cancel,
                    				R.string.autostart_abnormal_white_tips_dialog_go, true,
                    				new ListNavigationCallback(this));
    	}
    }

	/**
	 * Returns false without showing anything when the listener, the title or the detail is
	 * missing; otherwise it builds the dialog and returns true even if the activity is finishing
	 * and the dialog is not shown.
	 */
	private boolean showRootDialog(String title, CharSequence detail, int start, int end, int negative, int positive, boolean cancelable, final AutostartActions l) {
		if (null == l) {
			return false;
		}

		if (TextUtils.isEmpty(title) || detail == null || detail.length() <= 0) {
			return false;
		}

		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_apply_for_root, null);

		TextView tvApplyForRootDesc = (TextView) view.findViewById(R.id.tv_apply_for_root_desc);
		tvApplyForRootDesc.setText(detail);
		CheckBox notPromptBox = (CheckBox) view.findViewById(R.id.cb_apply_for_root_not_prompt);
		notPromptBox.setChecked(false);
		notPromptBox.setVisibility(View.GONE);

		builder.setTitle(title);
		builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				l.onConfirm();
			}
		});
		// Passing -1 as negative leaves the dialog without a negative button.
		if (-1 != negative) {
			builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					l.onRefresh();
				}
			});
		}
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				l.onCancel();
			}
		});

		// Returning true from this listener consumes the key event, so the dialog's default key
		// handling is skipped whenever isDismissable() is true.
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return l.isDismissable();
			}
		});
		builder.setCustomView(view);
		builder.setCancelable(true);

		MyAlertDialog dlgRequestRoot = builder.create(cancelable);
		// The clickable span needs a valid range inside the text with end greater than start, so a
		// one-character phrase is never made clickable.
		if(start >= 0 && end > start && end < detail.length()) {
			SpannableString ss = new SpannableString(detail);
	        ss.setSpan(new ActionClickableSpan(this, l, dlgRequestRoot), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        tvApplyForRootDesc.setText(ss);
	        // A transparent highlight avoids a colored block when the link text is tapped.
	        tvApplyForRootDesc.setHighlightColor(0x00000000);
	        tvApplyForRootDesc.setMovementMethod(LinkMovementMethod.getInstance());
		}
		AlertDialogStyler.applyAltDefaultStyle(this, dlgRequestRoot);
		if (dlgRequestRoot != null && !isFinishing()) {
			dlgRequestRoot.show();
		}
		return true;
	}
	
	private void openStubbornWeb() {
		// Records the FAQ click, then opens the cloud-configured stubborn help page or the
		// built-in fallback with its localized title.
		if (appContext != null) {
			if(reporter != null) {
				reporter.markFaq();
			}
			String url = CloudConfig.getStubbornWebUrl();
	        if (TextUtils.isEmpty(url)) {
                url = "http://static.autostart.example/"
                        + "wizard/html/stubborn-autostart.html";
            }
	        String title = appContext.getString(R.string.autostart_webview_stubborn_autostart_title);
	        MarketAppWebActivity.launch(appContext, url, title);
		}
	}
	
	void setScanningItemText(String act, String pkg) {
		if(scanningItemText != null) {
			// Both values empty hide the view; setting text later does not make it visible again.
			if(TextUtils.isEmpty(act) && TextUtils.isEmpty(pkg)) {
				scanningItemText.setVisibility(View.GONE);
			} else {
				scanningItemText.setText(act, pkg);
			}
		}
	}
	
	void setHeadNumText(String numText, String desc, String type) {
		// Unit and tip text share the fixed font size 17 and the tip view is always made visible.
		if(headNumLayout != null) {
			headNumLayout.setNumText(numText);
			headNumLayout.setUnitText(desc);
			headNumLayout.setUnitFontSize(17L);
			headNumLayout.setTipsViewText(type);
			headNumLayout.setTipsFontSize(17L);
			headNumLayout.setTipsViewVisible(View.VISIBLE);
		}
	}
	
	/** Shows a line of text in the header, as the no-root hint after its dialog is dismissed. */
	final void showHeaderEnableLabel(String text) {
		if (headTitle != null) {
			headTitle.setText(text);
		}
	}

	private void setScanningDesc(String desc) {
		if (scanningDescText != null) {
			scanningDescText.setText(desc);
		}
	}
	
	void setScanProgress(int progress) {
		if (scanningProgress != null) {
			scanningProgress.setProgress(progress);
		}
	}
}
