/*
 * Shows the running processes with their memory use, lets the user check, ignore or kill them, and
 * then swaps the list for a result card. onCreate measures the device, builds the views and the
 * list adapter, and posts a background refresh. startScan, which onRestart calls when a refresh is
 * due, resets the screen and hands a ScanConfig to ProcessScanFacade, whose callback fills
 * processList and leads to onListLoaded and onDataLoaded. createView recomputes freeableSize and
 * memoryPercent from the checked rows, and the kill paths adjust remainingCount, memoryStats and
 * reportData, which onDestroy finally reports. Runnables, listeners and processHandler receive
 * this activity and call back into its package-private members.
 */
package com.alterel.ui.process;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import client.core.ClientCore;
import client.core.model.BaseEvent;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.cloudconfig.CloudConfigCacheManager;
import com.alterel.common.CommonUtils;
import com.alterel.common.LauncherScreenInfo;
import com.alterel.common.ShortcutHelper;
import com.alterel.common.ShortcutItem;
import com.alterel.commonactivity.Rotate3dAnimation;
import com.alterel.func.process.BackgroundKiller;
import com.alterel.func.process.IPhoneMemoryInfo;
import com.alterel.func.process.ProcessItem;
import com.alterel.func.process.ProcessKiller;
import com.alterel.func.process.ProcessMemoryCache;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.func.process.ProcessModel;
import com.alterel.func.process.ProcessStatsManager;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.model.CleanTaskStat;
import com.alterel.model.LabeledValue;
import com.alterel.prefs.AppSettings;
import com.alterel.process.scan.ProcessListCache;
import com.alterel.process.scan.ProcessScanFacade;
import com.alterel.process.scan.ScanConfig;
import com.alterel.processcleaner.EventBasedTitleActivity;
import com.alterel.service.PermanentService;
import com.alterel.settings.WhiteListManager;
import com.alterel.synipc.MemoryChangeParam;
import com.alterel.ui.app.FloatGuideList;
import com.alterel.ui.resultpage.ResultCardData;
import com.alterel.ui.resultpage.item.ResultItem;
import com.alterel.ui.resultpage.lite.ResultHelper;
import com.alterel.ui.resultpage.lite.ResultView;
import com.alterel.ui.view.ViewHelper;
import com.alterel.ui.widget.BillowView;
import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.ui.widget.LockAndDimissListTouchListener;
import com.alterel.ui.widget.ShadowSizeView;
import com.alterel.ui.widget.TouchListView;
import com.alterel.util.OpLog;
import com.alterel.util.PackageUtils;
import com.alterel.util.ShareHelper;
import com.alterel.watcher.BackgroundThread;
import com.alterel.watcher.WatcherController;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.VersionUtils;
import com.ixvatra.security.util.FormatUtils;
import com.ixvatra.security.util.HtmlUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * Many collaborators are constructed with this activity and touch its package-private fields
 * directly, so those fields double as shared state between the activity and its helper objects.
 */
public class ProcessManagerActivity extends EventBasedTitleActivity implements View.OnClickListener, FlatTitleClickListener
{
    /**
     * Rows come from adapter over processList; touchListener wraps this view for swipe and dismiss
     * handling, and a 1px footer is appended in initViews.
     */
    TouchListView    processListView;
    ProcessListAdapter adapter;
    LockAndDimissListTouchListener touchListener;
    int    cleanButtonHeight;

    private TextView    emptyText;
    private LinearLayout emptyLayout;
    private View bottomBar;
    Button    cleanButton;
    private TextView    ramUsedText;
    private View        processListContainer;
    /**
     * Built lazily by ensureMenu on first use and reused after that, so the menu is created at
     * most once per activity instance.
     */
    PopupWindow menuPopup = null;
    private ImageButton    titleMenuButton;
    ViewGroup scanParent = null;
    TextView    footerView = null;
    BoostProgressController billowController;
    /**
     * Share of total memory, in whole percent, held by the checked rows; createView sets it and
     * killRunningTask lowers the billow by it.
     */
    private int memoryPercent = 0;
    /**
     * Recreated by every refreshMemoryInfo call from the current total memory; the kill paths add
     * freed sizes and counts to it, and showResult reads them.
     */
    private MemoryStats memoryStats;
    /**
     * Process count captured in onStart and passed to adapter.postUpdate in onDestroy alongside
     * the processes recorded in reportData.
     */
    private int      initialCount = 0;

    /**
     * Freeable size captured on the first syncFreeableSize call; savePendingSize writes to the
     * memory cache only when freeableSize has moved away from it.
     */
    private long lastFreeable = 0;

    /**
     * showResult copies these four values out of memoryStats just before building the result card.
     */
    private long freedBytes;
    private int    freedPercent;
    private int    freedCount;
    private int    freedTotalCount;

    private View rootView = null;
    ResultView resultView = null;
    private View topView;
    ShadowSizeView shadowView;

    ResultHelper resultHelper;

    /**
     * Receives what codes 11 (from createView) and 6 (from the back key) trigger, plus delayed
     * row-refresh runnables.
     */
    ProcessHandler processHandler = new ProcessHandler(this);
    /**
     * Rows still listed: set to processList.size() on load and decremented for each kill, ignore
     * or process that quit while the user was away. Zero makes the clean button finish the screen
     * and makes killProcess show the result.
     */
    int    remainingCount;

    /**
     * True while the freeable-size flip from onRestart runs; createView does not send code 11
     * while it is set, and updateListState clears it once the billow timer has stopped.
     */
    boolean        animating = false;
    /**
     * Byte total of the checked rows, rebuilt from scratch by each createView call; ignoreProcess
     * lowers it directly and killAllProcesses zeroes it after a batch.
     */
    long        freeableSize = 0;

    ProcessDialogController menuHelper;
    private ArrayList processList;
    ProcessScanFacade   scanManager;
    private ScanConfig  scanParams;

    /**
     * True when the loaded memory info reports mode 2; it feeds scanParams.skipFilter and makes
     * checkRow register checked packages with ProcessStatsManager.
     */
    boolean 	killWithRoot;
    /**
     * Set in onRestart when app settings flag the process list as changed, and cleared again at
     * the end of startScan.
     */
    private boolean needRefresh;
    /**
     * Lets syncFreeableSize capture lastFreeable and record the launch source only on its first
     * run.
     */
    private boolean firstResume = true;
    /**
     * Cleared in onDestroy so model events that arrive afterwards no longer set needAnimate.
     */
    private boolean listening2 = true;
    /**
     * First abnormal row picked by updateSelection; onActivityResult removes and kills it after a
     * fix, and onDestroy reports its package name.
     */
    private ProcessModel selectedModel    = null;
    /**
     * Keeps notifyMemoryException to at most one call per activity instance.
     */
    private boolean shownPrompt = false;

    /**
     * Launch source from the "from_where" extra (0 when absent); value 2 triggers the push report
     * and switches the scan to uncached mode with source bit 0x10.
     */
    private int      fromWhere = 1;

    /**
     * True below API 14 or with at most 512 MB of RAM; such devices skip the list layout
     * animations, and the flag is also passed to BoostProgressController.
     */
    private boolean lowEndDevice = false;
    /**
     * Row the user left the screen to handle; onRestart checks whether its process is still
     * running, and both onRestart and resetLayout clear these three fields.
     */
    String pendingPackage = null;
    int pendingPosition = -1;
    View pendingView = null;
    /**
     * Collects abnormal-task operations such as op 2 and the checked state, and is reported from
     * onDestroy with selectedModel's package name.
     */
    AbnormalTaskListOpStat scanLogger = new AbnormalTaskListOpStat();
    /**
     * Session statistics: per-process groups, counts and sizes per kill level, source, used
     * percent and cleaned RAM, reported once from onDestroy.
     */
    CleanTaskStat reportData = null;
    /**
     * When set, onStart hides the list until ResetFlagRunnable runs 100 ms later; onCreate and
     * ProcessItem model events set it.
     */
    boolean needAnimate = true;
    
    private final int requestCode = 3;
    private Context context = null;
    
    boolean ignoreNext  = false;
    
    private boolean isPromoted = false;

    boolean ignoreLayout = false;

    /** whether the activity is in the foreground */
    boolean active = true;
    boolean cleaning = false;
    /** Set when the quick pre-scan list has arrived; the final list then loads without animation. */
    boolean confirmed = false;
    /**
     * Running byte total of the batch killed by killAllProcesses; it is zeroed before the loop and
     * again after the memory-change message.
     */
    private long    pendingFreed = 0;
    /**
     * Number of checked rows after onDataLoaded; it briefly holds the whole row count while
     * updateListState runs.
     */
    private int checkedCount = 0;
    
    /**
     * Turns reporting on and passes byte-sized page values to initDisplayMetrics; fromWhere is
     * already read in onCreate by the time this runs, so "f" carries the launch source, truncated
     * to a byte.
     */
    private void requestScan() {
         setReportEnabled(true);
         
         Bundle b = new Bundle();
         b.putByte("f", (byte)fromWhere);
         b.putByte("network", (byte)0);
         b.putByte("pageid", (byte)2);
         b.putByte("ftype", (byte)0);
         initDisplayMetrics(b);
     }

    /**
     * Always adds FLAG_ACTIVITY_NEW_TASK, so callers may pass an application or service context
     * rather than an activity.
     */
    public static boolean launchFrom(Context ctx, int fromWhere) {
        return launch(ctx, fromWhere, true);
    }

    /**
     * Returns false for a null context; otherwise it returns whatever
     * CommonUtils.startActivitySafely reports for the built intent.
     */
    public static boolean launch(Context ctx, int fromWhere, boolean newTask) {
        if (ctx == null) {
            return false;
        }
        Intent intent = new Intent(ctx, ProcessManagerActivity.class);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("from_where", fromWhere);
        return CommonUtils.startActivitySafely(ctx, intent);
    }

    @Override
    protected void onCreate(Bundle icicle)
    {
        // The theme is applied before setContentView so the inflated layout picks up the title bar
        // style.
        super.setupTheme(icicle, R.style.TitleBarStyle);
        context = this; 
        setContentView(R.layout.activity_process_manager);  
        
        // A match on this channel code sets isPromoted, which centers the shadow text and keeps
        // ramUsedText hidden in updateListState.
        if(2010001905 == CommonUtils.getChannelCode()){
        	isPromoted = true;
        }
        
        ProcessMemoryCache.getInstance().clearIfNeeded();

        // Total RAM divided by 1024; with getTotalRam in bytes this is kilobytes, so the 512 *
        // 1024 limit below means 512 MB, and the same value is stored as reportData.ramSize.
        long ram = ProcessMemoryUtils.getTotalRam() / 1024;

        lowEndDevice = (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH);
        if(ram <= 512 * 1024) // <=512M
        {
            lowEndDevice = true;
        }
        
        // Read before requestScan and before any scan is started, since both the report bundle and
        // startScanTask depend on it.
        fromWhere = getIntent().getIntExtra("from_where", 0);
        
        // The refresh work runs on the shared background thread instead of the UI thread.
        BackgroundThread.getHandler().post(new ProcessRefreshRunnable(this));
        
        // reportData, menuHelper and processList must exist before initViews, because initList
        // hands processList to the adapter and later callbacks write into reportData.
        reportData = new CleanTaskStat();
        reportData.ramSize = ram;
        menuHelper = new ProcessDialogController(this);
        menuHelper.setProcessListener(new ProcessListenerAdapter(this));
        processList = new ArrayList<>();
        scanLogger.reset();
        initViews();
        
        requestScan();
        
        needAnimate = true;
    }

    private void initViews() {
    	// Paints the scan area with a fixed opaque color; resetLayout reapplies the same color
    	// when the result card appears.
    	findViewById(R.id.task_scan_parent).setBackgroundColor(0xFF3261B4);
    	scanParent = (ViewGroup)findViewById(R.id.task_scan_parent);
    	rootView = findViewById(R.id.rootview);
    	
        // init title
        FlatTitleLayout title = (FlatTitleLayout) findViewById(R.id.process_manager_title);
        title.setTitle(getResources().getString(R.string.boost_memeory_item_title));
        title.setOnTitleClickListener(this);
        titleMenuButton = title.getMenuButton();
      
        // On devices where checkSmartBar is true, the in-title menu button is hidden and the
        // options menu plus a state callback are used instead.
        if(MoSecurityApplication.getInstance().checkSmartBar()) {
        	titleMenuButton.setVisibility(View.GONE);
            setOptionsMenuEnabled(true);
            setStateCallback(new ActivityStateCallback(this));
        }
        
        // The switch view is optional in the layout, hence the null check before hiding it.
        final View switchView  = findViewById(R.id.tv_switch);
        if (switchView != null) {
            switchView.setVisibility(View.GONE);
        }
        
        processListContainer = findViewById(R.id.process_list_container);        
        topView =  findViewById(R.id.process_top_view);
        ramUsedText = (TextView) findViewById(R.id.ram_used_tv);
        cleanButton = (Button) findViewById(R.id.data_clean_click_button);
        cleanButton.setOnClickListener(this);
        
        // Until a scan finishes, the clean button shows a white "back" label; createView later
        // replaces its text with the boost label and size.
        cleanButton.setTextColor(0xFFFFFFFF);
        cleanButton.setText(R.string.back);
        cleanButton.setBackgroundResource(R.drawable.bottom_btn_green_pressed_bg);
        
        bottomBar = findViewById(R.id.data_bottom_bar_linear);
        // Kept invisible during the scan; updateListState makes it visible once data has loaded.
        bottomBar.setVisibility(View.INVISIBLE);
       
        emptyLayout = (LinearLayout) findViewById(R.id.running_list_empty_layout);      
        emptyText = (TextView) findViewById(R.id.emptyTv);
        emptyLayout.setVisibility(View.GONE);
        
        shadowView = (ShadowSizeView) findViewById(R.id.shawdow_text);
        shadowView.setTaskMode(true);
        if(isPromoted){
        	shadowView.setShiftToCenter(true);
        }
        
        BillowView billowView = (BillowView) findViewById(R.id.memory_bill);
        billowView.setActivity(this);
        // The controller drives the shadow text, the scan background and the billow view together,
        // and DelayedLayoutCallback receives its events.
        billowController = new BoostProgressController(shadowView, scanParent, billowView, lowEndDevice);
        billowController.setListener(new DelayedLayoutCallback(this));
        billowController.setLabel(getResources().getString(R.string.pm_ram_used));
        
        processListView = (TouchListView) findViewById(R.id.lv_processes);
		ViewHelper.disableOverScroll(processListView);
        // 1px footer below the list
        footerView = new TextView(MoSecurityApplication.getInstance());
        footerView.setHeight(1);
        footerView.setBackgroundColor( this.getResources().getColor(R.color.gray_list_bg) );
        processListView.addFooterView( footerView );
        // The clean button's layout pass is observed once it is measured, through
        // HeaderHeightLayoutListener.
        cleanButton.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightLayoutListener(this));
        // Runs last, after processListView has been found, because initList attaches the adapter
        // and listeners to it.
        initList();
    }
    
    /**
     * The stub is inflated on the first call only; later calls just make the existing view
     * visible. If the stub is absent, resultView stays null and showResult skips the card.
     */
    private void showResultView() 
    {        
	    if (resultView != null) {
	        resultView.setVisibility(View.VISIBLE);
	    }else{
	        ViewStub vs = (ViewStub) findViewById(R.id.public_stub);
	        if (vs != null) {
	            resultView = (ResultView) vs.inflate();	    
	            resultView.registerListener();
	        }
	    }
	    // The scan layout under rootView is hidden so that only the result view remains on screen.
	    if (rootView != null) {
	        rootView.setVisibility(View.GONE);
	    }
	    if(resultHelper == null){
	        resultHelper = new ResultHelper();
	    }
    }

    private void initList()
    {
        adapter = new ProcessListAdapter(this, processList);

        processListView.setAdapter(adapter);
        // Swipe and dismiss gestures on rows are reported to a ListSelectionListener bound to this
        // activity.
        touchListener = new LockAndDimissListTouchListener(processListView, new ListSelectionListener(this));
        processListView.setOnItemClickListener(this.itemClickListener);
        processListView.setOnItemLongClickListener(this.itemLongClickListener);
    }
    
    /**
     * Field initializers run when the instance is constructed, before onCreate, so both listeners
     * already exist when initList installs them.
     */
    private AdapterView.OnItemClickListener        itemClickListener       = new ProcessItemClickListener(this);
    private AdapterView.OnItemLongClickListener    itemLongClickListener   = new ProcessItemLongClickListener(this);
    /**
     * Holds the most recent flip started by increaseAnim so that onStop can detach its listener.
     */
    private Rotate3dAnimation animation = null; 
    
    /**
     * Assumes the popup was already built by ensureMenu; records menu flag 1, opens the whitelist
     * screen, then closes the popup.
     */
    public void onClickMenu_TaskIgnoreList(View v)
    {
    	reportData.addMenuFlag(1);
    	ProcessWhiteListActivity.start( ProcessManagerActivity.this , "Process" );
    	menuPopup.dismiss();
    }
    
	private void showMenu()
	{
		// The popup is built if needed, toggled against the title menu button, and the display is
		// recorded in app settings.
		ensureMenu();
		ViewHelper.togglePopup(menuPopup, titleMenuButton);
		AppSettings.getInstance(getApplicationContext()).onMenuShown();
	}
	final void ensureMenu() {
        if( null == menuPopup ){
            // Both flags are passed as false; the returned popup is cached for every later toggle.
            menuPopup = menuHelper.showProcessCleanMenu(false, false);
        }
    }
    
    @Override
    protected void onRestart()
    {
        super.onRestart();
        // The list-changed flag is consumed here, set back to false, so a later restart rescans
        // only if the list changes again.
        if (AppSettings.getInstance(context)
                .isProcessListChanged()) {
            AppSettings.getInstance(context)
                    .setProcessListChanged(false);
            needRefresh = true;
        }
        // Refresh path: rows are cleared and memory info is reloaded first, so killWithRoot is
        // current before startScan builds its configuration.
        if (needRefresh && adapter != null)
        {
            adapter.clearItems();
            refreshMemoryInfo();
            startScan();
        }
        else
        {
            // No-refresh path: the billow target follows the current used percent, and when the
            // list (not the result card) is showing with a positive freeable size, the shadow text
            // is flipped from 0 to 90 degrees to show that size.
            if (billowController != null && reportData != null)
            {
                billowController.setTargetPercent(ProcessMemoryUtils.getMemoryUsedPercent());
                if (!billowController.isFreeMode() && shadowView != null)
                {
                    if (resultView == null || resultView.getVisibility() != View.VISIBLE) {
                        if (freeableSize > 0) {
                            // Set before the flip starts so createView does not send code 11 while
                            // the animation runs.
                            animating = true;
                            shadowView.clearAnimation();
                                                
                            increaseAnim(billowController, shadowView, 0, 90.0F,
                                    freeableSize, getResources().getString(R.string.pm_title_freeable));
                        }
                    }
                }
            }
            // A row was left pending when the user went away; its process is checked now.
            if (-1 != pendingPosition)
            {
                if (adapter != null)
                {
                    // The position is bounds-checked against the list view count before the
                    // adapter is queried.
                    if (pendingPosition >= 0 && processListView.getCount() > pendingPosition)
                    {
                        ProcessModel m = adapter.getModel(pendingPosition);
                        if( null != m )
                        {
                            // Only a process that stopped running counts as handled:
                            // remainingCount drops (never below zero) and the row is regrouped as
                            // 5 if the package is still installed or 4 if it was removed.
                            if (!PackageUtils.isPackageRunning(m.getPackageName()))
                            {
                                if ( remainingCount > 0 ) {
                                    remainingCount--;
                                }
                                int newGroup = PackageUtils.isInstalled(m.getPackageName()) ? 5 : 4;
                                
                                m.setGroup(newGroup, 2);
                                reportData.addProcess(m);
                                
                                // refresh ui
                                int pos = pendingPosition;
                                View view = pendingView;
                                // The row view is refreshed 500 ms later through processHandler,
                                // with the position and view copied before the pending fields are
                                // cleared below.
                                processHandler.postDelayed(new ItemViewRunnable(this, view, pos), 500);
                                reportData.hasCleanedRoot = true;
                            }
                        }
                    }
                }
                // Cleared whether or not the process stopped, so the same row is never checked
                // twice.
                pendingPosition = -1;
                pendingView = null;
                // The billow increase restarts only while the process list container is on screen.
                if (processListContainer != null
                        && processListContainer.getVisibility() == View.VISIBLE
                        && billowController != null)
                {
                    // resume monitoring
                    billowController.restartIncrease();
                }
            }
        }
    }
    @Override
    protected void onResume()
    {
    	// Runs before super.onResume so BackgroundKiller settles its cooldown state before the
    	// screen comes back.
    	BackgroundKiller.getInstance().flushIfCoolingDown();
        super.onResume();
        
        FloatGuideList.getInstance().hideAll();
        
        if (adapter != null) {
            // Rows are redrawn because their state may have changed while the screen was away.
            adapter.notifyDataSetChanged();
        }
        if (resultView != null) {
			resultView.onResume();
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops UI events from ClientCore reaching this activity while it is not in the
        // foreground.
        ClientCore.getInstance().removeListener("ui", this);
        
        if (resultView != null) {
            resultView.onPause();
        }
    }

    @Override
    protected void onStart()
    {
        // Memory info is reloaded before super.onStart, so memoryStats and killWithRoot are fresh
        // for each visible session.
        refreshMemoryInfo();
        // record initial process system total
        initialCount = MemoryStats.getInstance().getProcessCount();
        if (needAnimate) 
        {
            // The list stays hidden while needAnimate is set; ResetFlagRunnable runs 100 ms later
            // on a handler bound to the current thread's looper.
            processListView.setVisibility(View.INVISIBLE);
        
            Handler handler = new Handler();
            handler.postDelayed(new ResetFlagRunnable(this), 100);
        }
        
        super.onStart();
    }
    
    private void refreshMemoryInfo() {
        IPhoneMemoryInfo memoryInfo = ProcessMemoryUtils.loadMemoryInfo();
        
        // A new MemoryStats replaces the old one on each call, so the freed totals start from zero
        // again.
        memoryStats = MemoryStats.create(memoryInfo.getTotalMemory());
        
        killWithRoot = memoryInfo.getMode() == 2;
        // Without root kill mode, ProcessStatsManager is flushed at once.
        if (!killWithRoot) {
            ProcessStatsManager.getInstance().flush();
        }
    }
    
    @Override
    protected void onStop()
    {
        // Cleared first so createView stops sending code 11 while the screen is stopped.
        active = false;
        
        // The running flip is cleared and loses its listener so that its end callback cannot touch
        // the views after stop.
        if( animation != null ) { 
            shadowView.clearAnimation();
            animation.setAnimationListener(null); 
        } 

        super.onStop();
        // Runs after super.onStop; billowController is never null here, since initViews creates it
        // in onCreate.
        billowController.finishAnimation();
    }

    /**
	 * Report push data.
	 */
	final void reportPush()
	{
		// Only push launches (fromWhere 2) report; with PushReason 3 the row sent is
		// "ntype=11&reason=3&action=2", and a missing reason reports 0.
		if(2 == fromWhere)
		{
			int PushReason = getIntent().getIntExtra("PushReason", 0);
			String table = "cmlite_push_stat";
			String kvString = "ntype=" + 11 + "&reason=" + PushReason + "&action=" + 2;
			KInfocReporter.getInstance().report(table,kvString);
		}
	}

	/**
	 * Reset & Restore the property and params variable for re-init
	 */
	final void startScan()
	{
        // The order matters: the background and percent are reset and the flags cleared before the
        // scan layout is shown and the background scan starts.
        billowController.resetBackground();
    	billowController.increasePercent(ProcessMemoryUtils.getMemoryUsedPercent() );
        animating = false;
        cleaning = false;
        active = true;
        billowController.setColorLocked(false);
        showScanLayout();
     
        bottomBar.setVisibility(View.GONE);
        resetCounters();
        shadowView.setVisibility(View.VISIBLE);
        ramUsedText.setVisibility(View.INVISIBLE);
        // ProcessScanRunnable runs on the background thread while startScanTask starts the facade
        // scan from here.
        BackgroundThread.getHandler().post( new ProcessScanRunnable( this ) );
        boolean isCacheValid = ProcessMemoryCache.getInstance().isCacheValid();
        // When the memory cache has expired, the cached process list is dropped so the scan cannot
        // reuse stale rows.
        if( !isCacheValid ){
            ProcessListCache.getInstance().clearProcessList();
            OpLog.log("MemoryCache","ProcessManangerActivity MemoryLast invalid-->ProcessScanDataManager reset");
        }
        startScanTask( isCacheValid );
        needRefresh = false;
    }
	private void startScanTask(boolean isCacheValid) {
        // The facade and its ScanConfig are built together on the first scan, so scanParams is
        // non-null whenever scanManager is.
        if (null == scanManager) {
            scanManager     = new ProcessScanFacade();
            scanParams      = new ScanConfig();
            scanParams.cacheEnabled = true;
            scanParams.enableRootKill   = true;
            scanParams.forceRescan      = true;
            scanParams.scanServices     = true;
            scanParams.mergeExtra       = false;
            scanParams.abnormalMemCheck = true;
            scanParams.cloudControl = true;
            // Root mode skips the filter; onDestroy and applyTheme read scanParams again later.
            scanParams.skipFilter       = killWithRoot;
            scanParams.currentLevel = ScanConfig.MODE_BASIC;
            scanManager.setCallback(new ProcessLoadCallback(this, isCacheValid));
        }
        
        // Push launches set source bit 0x10 and scan without the cache.
        if( fromWhere == 2 ){
            scanParams.source |= 0x10; 
            scanParams.cacheEnabled = false;
        }
        scanManager.setConfig(scanParams);
        scanManager.startScan(this);
    }
	
	/**
	 * Kills every checked row in the background and returns how many were killed, or 0 when the
	 * adapter is null.
	 */
	private int killAllProcesses(ProcessListAdapter adapter) {
        if (null == adapter)
            return 0;
        
        // The figures logged below are in KB; a filtered total of -1 stays -1 and is not divided.
        long total = ProcessMemoryUtils.getTotalRam() / 1024;
        long free = ProcessMemoryUtils.getFreeRam() / 1024;
        long used = adapter.getTotalMemory() / 1024;
        long ignored = adapter.getFilteredTotalMemory();
        if( ignored != -1 )
            ignored = ignored / 1024;
        pendingFreed = 0;
        // Native use is whatever is not app, whitelisted or free memory: total 2,000,000, free
        // 500,000, app 800,000 and white 100,000 log native used as 600,000.
        OpLog.log("KillTask", "[Start] system total:" +  total
                + " free:" + free
                + " app:" + used
                + " white:" + ignored
                + " native used:" + (total - used - ignored - free));
        
        List<ProcessModel> uncheckedList = adapter.getUncheckedModels();
        for( ProcessModel release : uncheckedList ){
            OpLog.log("KillTask", "Unchecked:" +  release.getPackageName() + " oom:" + release.getMinPriority()+ " uid:" + release.getAppType() + " mem:" + release.getMemorySize()/1024 + " servces:" + release.getScore());
        }
        // The freed totals are reset before the loop adds each killed row's bytes and count.
        memoryStats.start();
        List<ProcessModel> list = adapter.getCheckedModels();
        int listCount = list.size();
        int m = 0;
        for (ProcessModel model : list) {
            pendingFreed += model.getMemorySize();
            memoryStats.addSize(model.getMemorySize());
            memoryStats.increment();
            ProcessKiller.killInBackground(model);
            remainingCount--;
            m += 1;
            
            // A system row that was checked leaves the adapter's exception set, and scan op 2 is
            // logged for it.
            if (model.getSystem() && model.isChecked()) {
                if (this.adapter != null) {
                    scanLogger.setOp(2);
                    this.adapter.removeException(model);
                }
            }
            // Each killed row is regrouped as 2 and stored in reportData for the final report.
            model.setGroup(2, 1);
            reportData.addProcess(model);
            // After the last row, the kill log is written 3 seconds later on the background
            // thread.
            if (m == listCount) {
                Runnable r = new KillTaskLogRunnable(this);
                BackgroundThread.getHandler().postDelayed(r, 3000);
            }
        }
        if (m > 0) {
            memoryStats.setTotal(pendingFreed);
            ProcessMemoryCache.getInstance().updateTimeout(ProcessMemoryCache.getInstance().getLongCacheTime());
            // Estimated free memory is the KB reading scaled back to bytes plus the bytes just
            // freed: 500,000 KB free and 104,857,600 freed sends 616,857,600.
            ProcessMemoryUtils.sendMemoryChangedMessage(new MemoryChangeParam(12, 1024*free + pendingFreed)); //estimate
            reportData.usedPercent = ProcessMemoryUtils.getMemoryUsedPercent();
            pendingFreed = 0;
            // createView recomputes the button and memoryPercent from the remaining checks;
            // freeableSize is then forced to 0 and the watcher is asked to pause.
            createView();
            freeableSize = 0;

            WatcherController.getInstance().requestWatcherPause();
        }

        return m;
    }

    private void addToWhiteList(ProcessModel model)
    {
        // Null models are ignored; otherwise the row is added to the whitelist, reported with
        // package and label, and written to the op log.
        if (model != null)
        {
            WhiteListManager.addTaskItem(model);
            //report data: whitelist add
            KInfocReporter.getInstance().report("cm_wl_task",
                    "pn=" + model.getPackageName() + "&an=" + model.getLabel());
            OpLog.record ("ProcessAddIngoreList", "pn=" + model.getPackageName() + "&an=" + model.getLabel());
            
        }
    }
    
    private void showIgnoreTip(String label)
    {
        // The row label fills the tip's format argument and is shown as a short toast on the
        // application context.
        String text = String.format(getString(R.string.pm_ignore_tip), label);
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does not change remainingCount itself; callers decrement it first, and when it reaches zero
     * the result is shown with reporting only if the row was actually killed.
     */
    void killProcess(ProcessModel model, boolean removeFromList)
    {
        if (adapter == null || model == null)
            return;
    	
    	// createView runs first so freeableSize and the button reflect the current checks before
    	// the billow target is set.
    	createView();
		if (removeFromList)
		{
			memoryStats.addSize(model.getMemorySize());
			memoryStats.increment();
			ProcessKiller.killInBackground(model);
			// Free RAM is rounded down to whole kilobytes before the killed row's bytes are added:
			// 1,000,500 free becomes 1,000,448.
			ProcessMemoryUtils.sendMemoryChangedMessage(new MemoryChangeParam(12,
			        model.getMemorySize() + ProcessMemoryUtils.getFreeRam() / 1024 * 1024));
			
			refreshSelectState();
	
			reportData.usedPercent = ProcessMemoryUtils.getMemoryUsedPercent();
			billowController.setTargetSize(reportData.usedPercent, freeableSize);
			showRunningCount(remainingCount);
		}
        
		if (remainingCount == 0)
			showResult(removeFromList);
    }
    
    /**
     * No model is passed, so the row is always dismissed through touchListener rather than the
     * locked-item dialog.
     */
    public void onRowClick(View view, int position)
    {
        handleRowClick(view, position, null);
    }

    private void handleRowClick(View view, int position, ProcessModel model) {
        // An unchecked model opens the locked-item dialog; otherwise the row is dismissed through
        // the touch listener when there is one.
        if(model != null && !model.isChecked()) {
            menuHelper.showLockedItemDialog(model, view, position, touchListener);
        } else if (touchListener != null) {
            touchListener.dismissItem(view, position);
        }
    }
    
    public void killRow(final int pos, boolean showDetail)
    {   
        if(adapter != null) {
            final ProcessModel model = adapter.getModel(pos);
            if (model != null && menuHelper != null)
            {
                // With a model and a dialog helper, the info dialog takes over and
                // ProcessActionTask runs on its action; the direct toggle below is only the
                // fallback.
                menuHelper.showProcessInfoDialog(model, pos, new ProcessActionTask(this, pos, showDetail));
                return;
            } 
            checkRow(pos, showDetail);
        }
    }

    public void checkRow(final int pos, boolean showDetail)
    {
        if (adapter != null)
        {    	
        	// toggleChecked returns the row's new checked state, and createView recomputes the
        	// totals from it.
        	boolean isChecked = adapter.toggleChecked(pos, showDetail);
	          createView();
	          /** If this is a RootKill call, inform ProcessStatsManager */
	          if (killWithRoot && isChecked) {
	                ProcessModel model = adapter.getModel(pos);
	                // Rows without a package name are not registered with ProcessStatsManager.
	                if (null == model || TextUtils.isEmpty(model.getPackageName()))
	                    return;
	                ProcessStatsManager.getInstance().addPackage(model.getPackageName());
	          }
    	}
    }

    /**
     * Sums up the checked processes and updates the clean button and the freeable size.
     */
    public void createView()
    {
    	if (adapter == null)
    		return;
        
        // Reset before the empty check, so an empty list leaves freeableSize at 0 and the button
        // text unchanged.
        freeableSize = 0;
        int freeableCount = adapter.getCount();
        if (freeableCount == 0) {
            return;
        }
        
        String btn_freeable = getString(R.string.btn_1tap_boost);
        long item_size = 0;
        for (int i = 0; i < freeableCount; i++) {
            ProcessModel l_model = adapter.getModel(i);
            if (l_model != null && l_model.isChecked()) {
                item_size += l_model.getMemorySize();
            }
        }
        freeableSize = item_size;
        
        // The size is appended only when something is checked; with nothing checked the button
        // shows the plain boost label.
        if (item_size > 0) {
            btn_freeable += "  " + FormatUtils.formatBytes(item_size)
                    + " ";
        }
        btn_freeable = HtmlUtil.toHtml(btn_freeable);
        
        // In free mode the controller and shadow text take the new size directly; otherwise code
        // 11 is sent only when the billow is idle, no flip runs and the screen is active, with
        // pending copies removed so only one is queued.
        if( null != billowController && billowController.isFreeMode() ){
            billowController.setFreeMode(true, freeableSize);
            shadowView.setValue(freeableSize);
        } else if (null != billowController
                && !billowController.isFreeMode()
                && !billowController.isIncreasing()
                && !animating
                && active ){
            processHandler.removeMessages(11);
            processHandler.sendEmptyMessage(11);
        }
        // A zero or negative total is replaced by 1 GiB so the division never divides by zero.
        if( memoryStats.totalSize <= 0 )
            memoryStats.totalSize = 1024l*1024*1024;
        // Truncated percent: 209,715,200 bytes checked out of 2,147,483,648 total gives 9.
        int itemPercent = (int)(item_size * 100L / memoryStats.totalSize);
        memoryPercent = itemPercent;
        // set button
        cleanButton.setText(HtmlUtil.fromHtml(btn_freeable));
    }

    /**
     * Records the launch source in reportData, remapped in skip-filter mode, then tallies the
     * count and bytes of each listed row by kill level; rows at any other level are not counted.
     */
    private void applyTheme(int sourceType)
    {
        if ((adapter == null))
        {
            return;
        }
        reportData.fromSource = sourceType;
        if (null != scanParams && scanParams.skipFilter) {
            // With the filter skipped, source 1 is reported as 8 and source 6 as 12; other sources
            // are kept.
            if (sourceType == 1) {
                reportData.fromSource = 8;
            } else if(sourceType == 6) {
                reportData.fromSource = 12;
            }
        }
        
        int c = adapter.getCount();
        // An empty list still records the source, then stops before the tally.
        if( c == 0 ){
            return;
        }
        
        for (int i = 0; i < c; i++) {
            ProcessModel each = adapter.getModel(i);
            if (each == null)
                continue;

            ProcessModel.KILL_LEVEL level = each.getKillLevel();
            if (ProcessModel.KILL_LEVEL.UNABLE == level)
            {
                reportData.sysCount++;
                reportData.sysSize += each.getMemorySize();
                
            } 
            else if (ProcessModel.KILL_LEVEL.WITH_ROOT == level)
            {
                reportData.rootCount++;
                reportData.rootSize += each.getMemorySize();

            } 
            else if (ProcessModel.KILL_LEVEL.WITHOUT_ROOT == level)
            {
                reportData.normalCount++;
                reportData.normalSize += each.getMemorySize();
            }
        }
    }

    /**
     * Returns whether the list still holds abnormal processes and passes that to the billow view.
     */
    private boolean refreshSelectState() {
        // A null adapter counts as having no abnormal rows, and the billow level stays unfixed.
        boolean isRemainingNotChecked = adapter != null && adapter.hasExceptions();
        
        if (billowController != null)
        {
            billowController.setFixedLevel(isRemainingNotChecked);
        }
        
        return isRemainingNotChecked;
    }
    
    final void updateSelection()
    {
        // Only when abnormal rows remain is the first one selected, its checked state logged, and
        // the service notified the first time.
        if (refreshSelectState() && adapter != null)
        {
            selectedModel = adapter.getFirstException();
            if (selectedModel != null)
            {
            	// reportData: abnormal task
            	scanLogger.setIsCheck(selectedModel.isChecked() ? 1 : 0);
            	
                if (!shownPrompt)
                {
                    shownPrompt = true;
                    ProcessManagerActivity.notifyMemoryException(this, selectedModel.getPackageName());
                }
            }
        }
    }
    
    /**
     * Asks PermanentService to check the given package for abnormal memory use.
     */
    public static void notifyMemoryException(Context caller, String pkgname)
    {
        // A null caller or empty package makes it return without starting the service.
        if (null == caller || TextUtils.isEmpty(pkgname))
            return;

        Intent intent = new Intent(caller, PermanentService.class);
        intent.putExtra("check_type", 203);
        intent.putExtra("mem_exception_pkg_name", pkgname);
        // A failure to start the service is printed and swallowed, so the caller continues.
        try {
			caller.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void resetCounters()
    {
        remainingCount = 0;
        pendingFreed = 0;
    }

    /**
     * animation for processListView when loading data
    */
    private LayoutAnimationController createListAnimation()
    {
        // Rows fade in while sliding from half the parent width to their place, both over 250 ms
        // with a decelerating curve.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(250);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
          Animation.RELATIVE_TO_PARENT, 0.5f,
          Animation.RELATIVE_TO_PARENT, 0.0f,
          Animation.RELATIVE_TO_PARENT, 0.0f,
          Animation.RELATIVE_TO_PARENT, 0.0f
        );
        animation.setDuration(250);
        set.addAnimation(animation);
        set.setInterpolator(new DecelerateInterpolator());

        // The 0.3 delay is a fraction of the 250 ms child duration, so each row starts 75 ms after
        // the one before it.
        return new LayoutAnimationController(set, 0.3f);
    }

    @Override
    protected void onModelEvent(BaseEvent event)
    {
        // ProcessItem events set needAnimate while listening2 is still true.
        if (listening2 && event != null) {
            if (event instanceof ProcessItem){
                needAnimate = true;
            } 
        }
    }
    
    /**
     * Returns every view to its scanning state: indicator and list area shown, result card, bottom
     * bar, used-count text and empty view hidden.
     */
    private void showScanLayout() {
        billowController.setIndicatorVisible(true);
        rootView.setVisibility(View.VISIBLE);
        processListContainer.setVisibility(View.VISIBLE);
        topView.setVisibility(View.VISIBLE);
        shadowView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        if(resultView != null){
            resultView.setVisibility(View.GONE);
        }
        ramUsedText.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.GONE);
	}

	private void updateListState() {    		
        // With rows, the empty view is hidden and the used-count text is shown unless isPromoted;
        // once the billow timer has stopped, the shadow returns to the used-percent display.
        if (remainingCount > 0) {
            emptyLayout.setVisibility(View.GONE);
            if(!isPromoted){
            	ramUsedText.setVisibility(View.VISIBLE);
            }
            processListView.invalidateViews();
            bottomBar.setVisibility(View.GONE);
            if (billowController.isTimerStopped()) {
                animating = false;
                billowController.setFreeMode(false, freeableSize);    
                shadowView.setText(getResources().getString(R.string.pm_ram_used));
                shadowView.setPercent(billowController.getTargetPercent());
            }
        } else {    // data loaded, but no remaining process exists
        	
        	processListContainer.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            processListView.setVisibility(View.GONE);
            // The empty message depends on current use: above 60 percent, for example 75, picks
            // the second text, and 60 or below picks the first.
            if (ProcessMemoryUtils.getMemoryUsedPercent() > 60) {
                emptyText.setText(R.string.pm_no_running_task_2);
            } else {
                emptyText.setText(R.string.pm_no_running_task_1);
            }
            if (billowController.isTimerStopped()) {
                animating = false;
                billowController.setFreeMode(false, freeableSize);
                shadowView.setText(getResources().getString(R.string.pm_ram_used));
                shadowView.setPercent(billowController.getTargetPercent());
            }
        }
        // Whichever branch ran, the bottom bar ends visible with the fog background.
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.setBackgroundResource(R.drawable.bottom_btn_fog);
	}

	/**
	 * Called by showResult after the card is built: hides the scan views, restores the scan color,
	 * makes the bottom bar transparent, restarts memoryStats and clears the pending row.
	 */
	private void resetLayout(){
    	bottomBar.setVisibility(View.GONE);
    	processListContainer.setVisibility(View.GONE);
    	topView.setVisibility(View.GONE);
    	ramUsedText.setVisibility(View.INVISIBLE);
    	emptyLayout.setVisibility(View.GONE);
    	findViewById(R.id.task_scan_parent).setBackgroundColor(0xFF3261B4);
    	bottomBar.setBackgroundColor(0x00000000);
    	billowController.setIndicatorVisible(false);
    	billowController.resetBackground();
    	shadowView.setVisibility(View.INVISIBLE);
    	memoryStats.start();
    	pendingPosition = -1;
    	pendingView = null;
    }
    
    private void showRunningCount(int n) {
        // A count of zero or less leaves the text as it was.
        if (n > 0) {
            String msg = String.format(getString(R.string.pm_running_text), n);
            ramUsedText.setText(msg);
        }
    }
    
    final void showResult(boolean shouldReport) {
    	showResultView();
    	//mjzt turn to percent value
    	freedPercent = (int)(memoryStats.getFreedRatio() * 100 + 0.5);
    	freedBytes = memoryStats.freedSize;
    	freedCount = memoryStats.freedCount;
    	freedTotalCount = memoryStats.totalCount;
    	billowController.setIndicatorVisible(false);
    	if (resultView != null) {
    	    // The pending freeable size is saved before the card replaces the list.
    	    savePendingSize();
    	    ResultCardData compositeBean = new ResultCardData();
    	    compositeBean.count = R.drawable.cm_result_logo_mem_boost;
    	    compositeBean.type = 3;
    	    compositeBean.iconPath = getString (R.string.result_page_bottom_finish);
    	    compositeBean.highlighted = false;
    	    final long ramSize = ProcessMemoryUtils.getFreeRam();
    	    // setting card information
    	    if (shouldReport && memoryStats.freedSize > 0 ) {
    	        reportData.cleanRam = memoryStats.freedSize/1024;
    	        compositeBean.title = String.format(getString(R.string.pm_result_share_dialog_title), freedPercent+"%");
    	        // Highlighting needs a percent strictly between 8 and 100 and a positive share
    	        // count.
    	        if(freedPercent > 8 && freedPercent < 100) {
        	        compositeBean.highlighted = ShareHelper.getShareCount() > 0;
    	        }
    	        compositeBean.summary = getResources().getString(R.string.result_page_memory_boost_title);
    	        compositeBean.visible = true;
    	        LabeledValue labeledMemory = CommonUtils.splitSize(freedBytes);
    	        compositeBean.detailText = labeledMemory.title;
    	        compositeBean.subtitle = labeledMemory.label;
                if (compositeBean.highlighted) {
                    compositeBean.footerText = ResultItem.formatString(getResources()
                            .getString(R.string.result_page_memory_boost_share_desc),
                            new Object[]{CommonUtils.formatSize(ramSize)});
                }else{
                    compositeBean.footerText = ResultItem.formatString(getResources()
                            .getString(R.string.result_page_memory_boost_desc),
                            new Object[]{CommonUtils.formatSize(ramSize)});
                }
    	    }else {
    	        // Otherwise the card takes the already-boosted look, hides its detail and shows
    	        // the current free RAM in the footer.
    	        compositeBean.summary = getResources().getString( R.string.result_page_memory_boosted_title);
                compositeBean.visible = false;
                compositeBean.actionText = getResources().getString(
                        R.string.result_page_memory_boosted_subtitle);
                compositeBean.highlighted = false;
                compositeBean.footerText = ResultItem.formatString(getResources()
                        .getString(R.string.result_page_memory_boost_desc),
                       new Object[]{CommonUtils.formatSize(ramSize)});
    	    }
    	    if (resultHelper == null) {
    	      resultHelper = new ResultHelper();
    	    }
       
    	    // A highlighted card replaces its title with the share summary that embeds the freed
    	    // size, such as title "1.2" and label "GB".
    	    if( compositeBean.highlighted && memoryStats.freedSize > 0){	        
    	        final LabeledValue lableSize = CommonUtils.splitSize(memoryStats.freedSize);
    	        final String strSize = lableSize.title + lableSize.label;
    	        compositeBean.packageName =  strSize;
    	        compositeBean.title = Html.fromHtml(getString(R.string.result_page_memory_share_dialog_summary, strSize));
    	    }
    	    
            compositeBean.iconRes = freedPercent;
    	    compositeBean.items = resultHelper.buildRecommendItems(ProcessManagerActivity.this);
    	    resultView.setPadInfo(compositeBean);
    	    resultView.setChildClick(resultHelper.createViewListener(ProcessManagerActivity.this, resultView));
    	    resultView.setBottomButtonOnClick(new BottomButtonClickListener(this));
    	    resultView.setShareOnClick(new PageClickListener(this));
    	    //add global layout listener
    	    resultView.getViewTreeObserver().addOnGlobalLayoutListener(new SkipFirstLayoutListener(this));
    	}
    	
        // resetLayout runs after the card is built, then the billow color is locked and copied
        // onto the scan background when a gradual controller exists.
        resetLayout();
        
        billowController.setColorLocked(true);
        if (scanParent != null && billowController.getGradualController() != null) {
            scanParent.setBackgroundColor(billowController.getGradualController().getColor());
        }
    }
    
    /**
     * open AbormalActivity 
     */
    public void openAbnormalActivity(ProcessModel model ) {
            
    	// A null model falls back to the first abnormal row in the adapter; rows without a package
    	// name open nothing.
    	if( null == model && null != adapter ){
    	    model = adapter.getFirstException();
    	}
    	
    	if( null != model && !TextUtils.isEmpty(model.getPackageName()) ) {
            Intent intent = new Intent(this, AppAbnormalActivity.class);
            intent.putExtra("extras_from_where", 1);
            intent.putExtra("extras_pkg_name", model.getPackageName());
            // Memory is sent in MB: 52,428,800 bytes becomes 50.
            intent.putExtra("extras_mem_size", (model.getMemorySize() / 1024 / 1024));
            startActivityForResult(intent, 18);
        }
   
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 18 returning RESULT_OK with fix_state set acts, and only when the list is
        // not empty.
        if( resultCode ==  Activity.RESULT_OK && requestCode == 18
            && data != null ){
            if( data.getBooleanExtra("fix_state", false) && adapter != null && processList != null 
                    && processList.size() > 0 ){
                // The selected row is removed by position when listed; otherwise it leaves the
                // exception set when abnormal rows remain. Either way it is killed and removed
                // through killProcess.
                int pos = processList.indexOf(selectedModel);
                if( -1 != pos )
                {
                    adapter.removeItem(pos);
                }
                else if( null != selectedModel && refreshSelectState() )
                {
                    adapter.removeException(selectedModel);
                }
                killProcess(selectedModel, true);
            }
        }else if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            if (null != data) {
                if (data.getBooleanExtra("RefreshAdv", false)) {

                }
            }
        }             
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void onListLoaded()
    {
    	// Handles the quick list: sets the count and text, reveals the list over any result card
    	// and animates the rows unless the device is low-end.
    	remainingCount = processList.size();
    	showRunningCount(remainingCount);

        if (remainingCount > 0) {
          if (!processListView.isShown()) {
              if( resultView != null
                      && resultView.getVisibility() == View.VISIBLE ) {
                  resultView.setVisibility(View.GONE);
              }
            processListView.setVisibility(View.VISIBLE);        
          }

          if (!lowEndDevice && processListView != null) {
            LayoutAnimationController controller = createListAnimation();
            processListView.setLayoutAnimation(controller);                  
            processListView.startLayoutAnimation();
          }   		
        }
	}
    
    final void onDataLoaded(boolean isAnimate)
    {
        // checkedCount holds the full row count while updateListState runs and is then recounted
        // from the checked rows.
        remainingCount = processList.size();
        checkedCount = remainingCount; // default all checked
        updateListState();
        
        checkedCount = 0;
        if (remainingCount > 0) {        
            if (null != processList && processList.size() > 0)
            {
                for (ProcessModel m : (ArrayList<ProcessModel>) processList)
                {
                    if (null != m && m.isChecked())
                    {
                        checkedCount++;
                    }
                }
            }
            // memoryStats is marked scanned and the used percent recorded only when rows were
            // loaded.
            memoryStats.markScanned();
            reportData.usedPercent = ProcessMemoryUtils.getMemoryUsedPercent();
            showRunningCount(remainingCount);

            // A hidden list is brought back over any visible result card together with the shadow
            // text and the top views.
            if (!processListView.isShown()) {
                if( resultView != null
                        && resultView.getVisibility() == View.VISIBLE ) {
                    resultView.setVisibility(View.GONE);
                }
              shadowView.setVisibility(View.VISIBLE);
              this.processListContainer.setVisibility(View.VISIBLE);              
              topView.setVisibility(View.VISIBLE);
              processListView.setVisibility(View.VISIBLE);
            }
            
            // The final list animates only when the caller asks for it and the device is not
            // low-end.
            if (!lowEndDevice && isAnimate && processListView != null) {
                LayoutAnimationController controller = createListAnimation();
                processListView.setLayoutAnimation(controller);                  
                processListView.startLayoutAnimation();              
            }   
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        AppIconImageView.releaseForActivity(this);
        if (resultView != null) {
            resultView.onDestroy();
        }
        if (resultHelper != null) {
            resultHelper.release();
        }
        listening2 = false;
        // scanParams is non-null whenever scanManager is, since both are created together;
        // adapter.postUpdate then runs only when hidden processes were included.
        if ( adapter != null && scanManager != null && scanParams.includeHidden)
            adapter.postUpdate(reportData.getProcesses(), initialCount);
        
        billowController.stopTimer();
        
        if (null != scanManager)
        {
            scanManager = null;
        }
        
        // The abnormal-task log is sent with the selected package before the main session report.
        if (selectedModel != null && scanLogger != null)
        {
            scanLogger.setPkgName(selectedModel.getPackageName());
            scanLogger.report();
        }
        
        reportData.report();

        // Rows are cleared and the adapter dropped last, after reportData has read the processes
        // it recorded.
        if( adapter != null ){
            adapter.clearItems();
            adapter = null;
        }
        
        CloudConfigCacheManager.clearCache();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isHandle = true;
        // The back key goes to processHandler as code 6 at the front of its queue and is reported
        // as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Message m = Message.obtain(processHandler, 6);
            processHandler.sendMessageAtFrontOfQueue(m);
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            ensureMenu();
            ViewHelper.togglePopup(menuPopup, titleMenuButton);
        } 
        else
        {
            isHandle = super.onKeyDown(keyCode, event);
        }

        return isHandle;
    }

    @Override
    public void onBackPressed()
    {
       // The pending size is stored before the default back handling closes the screen.
       savePendingSize();
        
        super.onBackPressed();
    }
    
    final void savePendingSize() {
        // The memory cache is written only when the size has changed since the baseline taken on
        // the first sync.
        if (lastFreeable != freeableSize) {
            ProcessMemoryCache.getInstance().setPendingSize( freeableSize );
        }
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId()) {
            case R.id.data_clean_click_button:
              
                // With no rows left the button just finishes; otherwise it starts a kill pass when
                // the adapter and list exist.
                if (remainingCount == 0 )
                {
                    savePendingSize();
                    finish();
                    return;
                }
                
            	if (adapter != null && processListView != null)
                {
            	    killRunningTask();
                }else{
                    savePendingSize();
                    finish();
                }
            	break;
            case R.id.to_system_app_enter:
                ProcessWhiteListActivity.start(this, "Process");
                break;
            default:
                break;
         
        }
    }
    
    private void killRunningTask() {
        // Guards against a second tap starting another kill pass. startScan clears the flag again,
        // as does the path below where nothing is checked.
        if (cleaning)
        {
            return;
        }
        cleaning = true;
        
        // collectCheckedModels receives reportData along with producing the list of checked rows.
        List<ProcessModel> list = adapter.collectCheckedModels(reportData);

        // With nothing checked, no process is killed and the list is only animated back in. The
        // cleaning flag is cleared in that case.
        if (list != null && list.size() > 0)
        {
            killAllProcesses(adapter);
            reportData.hasCleanedNormal = true;
            // After the kill, checked counts are updated, rows refreshed 10 ms later, and the
            // billow lowered by memoryPercent as last computed by createView.
            adapter.updateCheckedCount();
            if( processListView != null && processHandler != null ){
                processHandler.postDelayed(new UpdateItemRunnable(this)
                , 10);
            }

            this.billowController.decreasePercent(memoryPercent);
        }
        else
        {
            cleaning = false;
            touchListener.animateListIn(false);
        }
    }

    /**
     * Order matters: the count drops first so killProcess can detect the last row, and killProcess
     * runs without removal, so nothing is killed there.
     */
    public void ignoreProcess(ProcessModel model, int pos)
    {
        remainingCount--;
        addToWhiteList(model);
        killProcess(model, false);
        // The ignored row is regrouped as 3 and stored in reportData.
        model.setGroup(3, 2);
        reportData.addProcess(model);
        if (null != billowController && null != model && model.isChecked())
        {
            // A checked row's bytes leave freeableSize before the billow target is updated; the
            // final createView then rebuilds the total from the remaining rows.
            freeableSize -= model.getMemorySize();

            billowController.setTargetSize(reportData.usedPercent, freeableSize);
        }
        if (adapter != null) {
            adapter.removeItem(pos);
        }
        showIgnoreTip(model.getLabel());
        createView();
    }

    /**
     * Flips the shadow text around its center and lets the listener show the given size and text.
     */
    final void increaseAnim(BoostProgressController controller, ShadowSizeView view, float fromDegrees,
            float toDegrees, long size, String text)
    {
        if (view != null)
        {
            // The pivot comes from the view's current size, so a view not yet laid out rotates
            // about 0,0.
            float centerX = view.getWidth() / 2.0F;
            float centerY = view.getHeight() / 2.0F;
            // The flip lasts 300 ms, accelerates and holds its end state; ShadowFadeListener
            // receives the size and text to show.
            animation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 360.0F, true);
            animation.setDuration(300);
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new ShadowFadeListener(controller, view, fromDegrees, toDegrees, size, text));
            view.startAnimation(animation);
        }
    }

    /** Adds the one-tap shortcut if it is missing; its report follows five seconds later. */
    public static void scheduleNotify(boolean fromUser)
    {
        createShortcutIfNeeded(fromUser);
    }

    /**
     * Adds the launcher shortcut when it is missing and checks the result after five seconds.
     */
    public static boolean createShortcutIfNeeded(boolean fromUser)
    {
        boolean created = false;
        try {
            Context context = MoSecurityApplication.getInstance();
            // Without a supported shortcut check the shortcut is added unconditionally; otherwise
            // only when the named shortcut is missing.
            if (!CommonUtils.isShortcutCheckSupported() || !CommonUtils.hasShortcut(context,
                    context.getString(R.string.ProCleaner_name), CommonUtils.getShortcutIntent())) {
                ShortcutHelper.addShortcut(context);
                // The shortcut source is stored as 1 for a user request and 2 otherwise.
                AppSettings.getInstance(context).setShortcutFrom(fromUser ? 1 : 2);
                PackageManager packageManager = context.getPackageManager();
                Timer timer = new Timer();
                // The timer is handed to the task along with the package manager, and the report
                // runs once after 5000 ms.
                timer.schedule(new OneTapReportTask(packageManager, context, fromUser, timer), 5000);
                created = true;
            }
        } catch (Exception e) {
        }
        // True only when the shortcut was added and its report scheduled; any exception leaves
        // false.
        return created;
    }

    /**
     * Builds the launcher part of a report query string.
     */
    static String getLauncherInfo(Context context, String pkgName)
    {
        int screenCount = 0;
        int iconCount = 0;
        int iconUsed = 0;
        // Values 200 for a screen and 9999 for a location mark positions that could not be
        // determined.
        int fallbackScreen = 200;
        int isDefault = !TextUtils.isEmpty(ShortcutHelper.getInstance().getDefaultLauncherPackage(context)) ? 1 : 0;
        int permitted;
        if (ShortcutHelper.getInstance().isPermitted(context, pkgName)) {
            permitted = 1;
        } else {
            permitted = 0;
        }
        short androidVer = VersionUtils.getOsVersion();
        String model = SystemProperties.get("ro.product.model", "unknown");
        List items;
        int tapScreen;
        int tapLocation;
        int mainScreen;
        // Launcher items are read only when access is permitted; otherwise every field keeps its
        // no-data value.
        if (permitted == 1 && (items = ShortcutHelper.getInstance().queryItems(context, pkgName)) != null) {
            LauncherScreenInfo screenInfo = ShortcutHelper.getInstance().getScreenInfo(items);
            if (screenInfo != null) {
                screenCount = screenInfo.screenCount;
                iconCount = screenInfo.iconCount;
                iconUsed = screenInfo.iconUsed;
            }
            ShortcutItem tapItem = ShortcutHelper.findItem(items, ShortcutHelper.getTapComponent());
            if (tapItem != null) {
                // Without screen info the tap screen falls back to 200; the location packs the
                // cell as cellX * 100 + cellY, so cell 3,2 gives 302.
                tapScreen = screenInfo != null ? indexOfScreen(screenInfo.screens, tapItem.screen) : fallbackScreen;
                tapLocation = tapItem.cellX * 100 + tapItem.cellY;
            } else {
                tapScreen = 200;
                tapLocation = 9999;
            }
            ShortcutItem mainItem = ShortcutHelper.findItem(items, ShortcutHelper.getMainComponent());
            if (mainItem != null && screenInfo != null) {
                mainScreen = indexOfScreen(screenInfo.screens, mainItem.screen);
            } else {
                mainScreen = 200;
            }
        } else {
            screenCount = 0;
            iconCount = 0;
            iconUsed = 0;
            mainScreen = 200;
            tapScreen = 200;
            tapLocation = 9999;
        }
        // A null launcher set counts as zero launchers.
        Set launchers = ShortcutHelper.getLaunchers(context);
        int launcherCount = launchers != null ? launchers.size() : 0;
        String screenPart = "&screencnt=" + screenCount;
        String iconCountPart = "&iconcnt=" + iconCount;
        String iconUsedPart = "&iconused=" + iconUsed;
        String tapScreenPart = "&tapinscreen=" + tapScreen;
        String tapLocationPart = "&taplocation=" + tapLocation;
        String mainScreenPart = "&maininscreen=" + mainScreen;
        String launcherPart = "&launchercnt=" + launcherCount;
        String defaultPart = "&isdefault=" + isDefault;
        String permittedPart = "&permitted=" + permitted;
        String versionPart = "&androidver=" + (int) androidVer;
        String modelPart = "&model=" + model;
        // The parts are joined in a fixed order, each starting with "&", e.g.
        // "&screencnt=3&iconcnt=20&...&model=unknown" when the model property is unset.
        return screenPart + iconCountPart + iconUsedPart + tapScreenPart + tapLocationPart + mainScreenPart
                + launcherPart + defaultPart + permittedPart + versionPart + modelPart;
    }

    /**
     * 1-based position of the screen among the known screens, 200 when there are none.
     */
    private static int indexOfScreen(HashSet screens, int screen)
    {
        int index;
        // Counts the screens with a smaller id and adds one: screens {0, 1, 3} and screen 3 give
        // 3; a screen not in the set still gets the position it would take.
        if (screens != null && screens.size() > 0) {
            index = 1;
            for (Integer each : (HashSet<Integer>) screens) {
                index = each.intValue() < screen ? index + 1 : index;
            }
        } else {
            index = 200;
        }
        return index;
    }
    
	@Override
	public void onClickTypeSelected(FlatTitleLayout.ClickType type) {
		switch (type) {
	        case BACK :
	            // The title's back action stores the pending size and finishes, like the back key
	            // path in onBackPressed.
	            savePendingSize();
	            finish();
	            break;
	        case MENU :
	            showMenu();
	            break;
	        default :
	            break;
		}
	}

    public void syncFreeableSize()
    {
        if (adapter != null)
        {
            // createView first, so freeableSize is current; the first call also fixes the
            // lastFreeable baseline and records the launch source.
            createView();
            
	        if (firstResume) {
	            lastFreeable = freeableSize;
	            applyTheme( fromWhere );
	            firstResume = false;
	        }
	        // Every call stores the current freeable size in the memory cache, regardless of the
	        // baseline.
	        ProcessMemoryCache.getInstance().setPendingSize( freeableSize );
        }
        
    }
}
