/*
 * Runs the standard junk scan-and-clean screen. onCreateView starts a scan on the shared
 * JunkEngineWrapper with cleanCallback as its callback, and onScanFinished then shows either the
 * grouped results list or, when two or fewer groups exist, the result page. The bottom button and
 * startClean pass the checked groups to the engine, and sizes flow through remainingSize,
 * cleanableSize, cleanedSize and the header draw view; the found-size text and clean sizes are
 * capped by capToMaxSize. Single items are cleaned through deleteItem, from dialogs opened by
 * group, child and long clicks, and through detail activities whose answers arrive in
 * onActivityResult. Lifecycle callbacks pause and resume both the engine and the SpaceScanManager,
 * onResume rebuilds the screen from the engine's status, and onDestroy detaches from the engine
 * and clears it.
 */
package com.alterel.functionfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.common.CommonUtils;
import com.alterel.common.IntentExtraStore;
import com.alterel.common.StorageAlert;
import com.alterel.common.TrafficCounter;
import com.alterel.commonactivity.RecommendHelper;
import com.alterel.commonactivity.ScanPathAndTipsShowLayout;
import com.alterel.commonactivity.SystemDetailTip;
import com.alterel.prefs.AppSettings;
import com.alterel.eventstrategy.CleanDialogController;
import com.alterel.eventstrategy.DialogFactory;
import com.alterel.eventstrategy.IgnoreDialogController;
import com.alterel.eventstrategy.OnClickListenerCallFileBrowser;
import com.alterel.filter.FilterVersion;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.process.ProcessMemoryCache;
import com.alterel.func.process.ProcessModel;
import com.alterel.funcrecommend.FuncRecomIpc;
import com.alterel.functionactivity.JunkCacheDetailActivity;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.junk.engine.JunkEngineWrapper;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.kinfocreporter.JunkCleanTimeReporter;
import com.alterel.lite.R;
import com.alterel.model.APKModel;
import com.alterel.model.LabeledValue;
import com.alterel.model.ViewFileEntry;
import com.alterel.settings.WhiteListManager;
import com.alterel.ui.dialog.DialogBuilder;
import com.alterel.ui.dialog.WindowBuilder;
import com.alterel.ui.junk.JunkListViewListener;
import com.alterel.ui.process.ProcessDialogController;
import com.alterel.ui.resultpage.ResultCardData;
import com.alterel.ui.resultpage.item.ResultItem;
import com.alterel.ui.resultpage.lite.ResultHelper;
import com.alterel.ui.resultpage.lite.ResultView;
import com.alterel.ui.space.scan.SpaceScanManager;
import com.alterel.ui.widget.FloatValueListener;
import com.alterel.ui.widget.LiteHeaderDrawView;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.alterel.util.CleanSession;
import com.alterel.util.DebugLog;
import com.alterel.util.DirHandleOpener;
import com.alterel.util.OpLog;
import com.alterel.util.PackageUtils;
import com.alterel.util.ShareHelper;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;
import com.ixvatra.security.config.ProductInfo;
import com.ixvatra.security.main.NewMainActivity;
import com.ixvatra.security.main.engine.MainTabManager;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.AnimationController;
import com.ixvatra.security.util.HtmlUtil;
import com.ixvatra.security.util.MyAlertDialog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JunkStandardFragment extends BaseFragment implements AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
   /**
    * Static, so it outlives this fragment instance. startClean stamps it when a clean begins with
    * items, and onResume reopens the result page if the engine reports status 4 within 5 minutes
    * of that stamp (1 minute when NewMainActivity.debugFlag is set); in every other case onResume
    * zeroes it.
    */
   static volatile long scanStartTime = 0L;
   JunkListViewListener listViewListener;
   int reservedCount;
   int touchSlop;
   private HeaderHeightAnimator resultFlipper;
   View headerSpacer;
   private JunkFragmentContainer containerView;
   View rootView;
   View titleBack;
   ImageView junkListBg;
   RelativeLayout contentContainer;
   LiteHeaderDrawView headerDrawView;
   TextView totalFoundText;
   ScanPathAndTipsShowLayout scanPathLayout;
   ProgressBar scanProgress;
   PinnedHeaderExpandableListView listView;
   RecommendHelper scanTipsHelper;
   private ProcessDialogController processCleanHelper;
   ResultHelper resultHelper;
   boolean isForeground;
   PackageManager packageManager;
   JunkManagerActivity activity;
   /**
    * Request code for SpaceManagerActivity, which a type-13 group opens; when it returns,
    * onActivityResult recomputes the space scanner's size.
    */
   public final int defaultRequestCode = 100;
   public final int cleanStateCode = 2;
   /**
    * Mirrors the last state passed to setButtonState (0 to 3); any other value leaves it
    * unchanged.
    */
   int buttonState = 0;
   JunkSortAdapter scanListAdapter = null;
   JunkEngineWrapper junkEngine = null;
   SpaceScanManager spaceScanner = null;
   /**
    * Engine status read in onCreateView and onResume; startScan begins a new scan only while it is
    * 0.
    */
   int scanState = 0;
   AnimationController colorCycler = null;
   Button bottomButton = null;
   View bottomButtonBg = null;
   ResultView resultView = null;
   PopupWindow bubblePopup = null;
   private SystemDetailTip systemDetailTip = null;
   WindowBuilder popupBuilder = null;
   boolean isPause = false;
   private boolean hasCleaned = false;
   boolean isCleaning = false;
   boolean isDeleteFile = false;
   /**
    * isPro is read once, when the fragment is constructed.
    */
   boolean proEnabled = ProductInfo.getInstance().isPro();
   boolean cleanStarted = false;
   private boolean isOnBackKeyUp = false;
   boolean showAdvanced = true;
   private boolean isSystemRoot = false;
   boolean resultShown = false;
   private boolean cacheFlag = false;
   /**
    * Formats an APK's modify time as a calendar date for showApkDetail.
    */
   private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
   /**
    * Size the header counts down during a clean. resetRemainingSize seeds it from cleanableSize,
    * and reduceFreed subtracts freed bytes, clamping at zero.
    */
   long remainingSize = 0L;
   /**
    * Size shown in the header while the user changes selections; see updateSelectedSize.
    */
   private long selectedSize = 0L;
   /**
    * Group and child of the single item handed to the engine by deleteItem; a child position of -1
    * means the whole group.
    */
   int deleteGroupPos = 0;
   int deleteChildPos = -1;
   int scanCount = 0;
   int extraSlot = 0;
   int headerHeight = 0;
   /**
    * Group position whose process dialog was opened last. finishProcessClean checks it on the next
    * resume and resets it to -1.
    */
   private int pendingProcessPos = -1;
   /**
    * Set to 10 seconds ahead when initSpaceScanner starts the space scan.
    */
   long popupDeadline = 0L;
   /**
    * Checked size captured and capped by startClean; showResultPage sets it back to zero.
    */
   long cleanableSize = 0L;
   /**
    * onGroupClick sets it to whether a cache detail activity failed to start; onResume sets it
    * back to true.
    */
   boolean refreshNeeded = true;
   /**
    * When false, onScanFinished snaps the header to its shown height instead of animating it.
    * onResume clears it when the engine already holds results (status 2 or 4).
    */
   private boolean showFlipperFull = true;
   boolean bottomFlag = false;
   /**
    * Animation lengths in milliseconds, set in the constructor and read by the animation builders
    * below.
    */
   private int fadeDuration;
   private int overshootDuration;
   private int listFadeDuration;
   private int slideDuration;
   int maxHeightPx;
   /**
    * Set when requestStoragePermission opens the app's system details page; onStart then shows the
    * clean-cache tip once.
    */
   private boolean showClearCacheTip = false;
   /**
    * Package, group and child that are waiting for a fresh size after the user left for the system
    * page. onResume queries the size and clears all three only if the reflective call succeeds.
    */
   String pendingPackageName = null;
   int pendingGroupPos = -1;
   int pendingChildPos = -1;
   /**
    * Set once showResultPage has built the result view. It stops the view from being built twice,
    * and it makes onBack leave the screen instead of asking whether to cancel.
    */
   boolean resultPageShown = false;
   /**
    * Computed lazily as 95% of the first storage stat. It stays 0, and is recomputed on each call,
    * while that stat yields nothing positive.
    */
   private long memoryCap = 0L;
   boolean isShowingScanAnim = true;
   /**
    * Set on every showResultPage call, even when the page was already built.
    */
   boolean resultShowing = false;
   /**
    * Red, green and blue parts of the background that updateBackgroundColor fixes once the color
    * cycle stops; the same triple is the cycler's start color.
    */
   private final int[] colorStops = new int[]{44, 100, 217};
   /**
    * Set to 43 when the scan ends with two or fewer groups and the result page is shown directly;
    * otherwise it stays -1. Read through getScanStatus.
    */
   int scanStatusCode = -1;
   Handler uiHandler = new JunkStandardFragmentHandler(this);
   JunkStandardAdapter junkGroupAdapter = null;
   private JunkEventCallback cleanCallback = new JunkEventCallback(this);
   /**
    * False while a fresh scan runs; onResume sets it to true when the engine has already finished.
    */
   boolean isSystemScanFinish = true;
   /**
    * Set by deleteItem. refreshFoundSize will not update while it is set, unless the run is a
    * single-item delete.
    */
   boolean bStarted = false;
   boolean bFinishedRun = false;
   /**
    * Makes sendCleanFinish act only once per whole clean; deleteItem resets it.
    */
   boolean isSystemCleanFinish = false;
   long sessionSize = 0L;
   /**
    * Total freed in this session. Activity results and finished process cleans add to it; it is
    * shown on the result page and returned by setResultIntent.
    */
   long cleanedSize = 0L;
   long cleanedSizeSnapshot = 0L;
   private DelayedLoadRunnable cleanFinishRunnable = new DelayedLoadRunnable(this);
   Map<Integer, JunkFragmentState> itemMap = new HashMap<Integer, JunkFragmentState>();
   List<Integer> selectedItems = new ArrayList<Integer>();
   /**
    * disableListInteraction clears it while a fresh scan runs, so child and group clicks are
    * ignored; enableListInteraction restores it.
    */
   private boolean listInteractive = true;
   /** How the user started the running clean (3: from an item's detail dialog); 0 for none. */
   int userCleanCode = 0;
   /**
    * Handed to the header draw view so the view can report its animated size back to this
    * fragment.
    */
   private FloatValueListener headerListener = new ScrollProgressListener(this);

   /**
    * Sets the animation lengths in milliseconds and the height limit maxHeightPx of 200.
    */
   public JunkStandardFragment() {
      this.fadeDuration = 50;
      this.overshootDuration = 50;
      this.listFadeDuration = 20;
      this.slideDuration = 250;
      this.maxHeightPx = 200;
   }

   /**
    * Starts the header's clean countdown: remainingSize restarts from the full checked size, and
    * the flipper runs in mode 2. reduceFreed then lowers the size as files go. It must run after
    * startClean has created resultFlipper.
    */
   final void resetRemainingSize() {
      this.remainingSize = this.cleanableSize;
      this.resultFlipper.start(2);
   }

   /**
    * Slides the list background up from one parent height below while fading it in, both over
    * fadeDuration (50 ms). fillAfter keeps it in place, and FlipInListener receives the end of the
    * animation. Nothing happens before the view exists.
    */
   final void animateListBgIn() {
      if (this.junkListBg != null) {
         AnimationSet set = new AnimationSet(true);
         AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
         alpha.setDuration((long)this.fadeDuration);
         TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0F, TranslateAnimation.RELATIVE_TO_PARENT, 0.0F, TranslateAnimation.RELATIVE_TO_PARENT, 1.0F, TranslateAnimation.RELATIVE_TO_PARENT, 0.0F);
         translate.setDuration((long)this.fadeDuration);
         translate.setFillAfter(true);
         translate.setAnimationListener(new FlipInListener(this));
         set.setInterpolator(new AccelerateDecelerateInterpolator());
         set.addAnimation(alpha);
         set.addAnimation(translate);
         this.junkListBg.setVisibility(View.VISIBLE);
         this.junkListBg.startAnimation(set);
      }
   }

   /**
    * Layout animation for list rows. Each row rises from 10% of the parent height below, with an
    * overshoot of tension 1.5, while fading in over 50 ms. The 0.5 delay starts each row half a
    * duration (25 ms) after the one before.
    */
   final LayoutAnimationController createListAnimation() {
      AnimationSet set = new AnimationSet(true);
      AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
      alpha.setDuration((long)this.overshootDuration);
      TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0F, TranslateAnimation.RELATIVE_TO_PARENT, 0.0F, TranslateAnimation.RELATIVE_TO_PARENT, 0.1F, TranslateAnimation.RELATIVE_TO_PARENT, 0.0F);
      translate.setDuration((long)this.overshootDuration);
      set.setInterpolator(new OvershootInterpolator(1.5F));
      set.addAnimation(alpha);
      set.addAnimation(translate);
      return new LayoutAnimationController(set, 0.5F);
   }

   /**
    * Rows slide in from half the parent width to the right and fade in over 250 ms with
    * deceleration. The 0.3 delay staggers rows by 75 ms.
    */
   final LayoutAnimationController createSlideAnimation() {
      AnimationSet set = new AnimationSet(true);
      AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
      alpha.setDuration((long)this.slideDuration);
      set.addAnimation(alpha);
      TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.5F, TranslateAnimation.RELATIVE_TO_PARENT, 0.0F, TranslateAnimation.RELATIVE_TO_PARENT, 0.0F, TranslateAnimation.RELATIVE_TO_PARENT, 0.0F);
      translate.setDuration((long)this.slideDuration);
      set.addAnimation(translate);
      set.setInterpolator(new DecelerateInterpolator());
      return new LayoutAnimationController(set, 0.3F);
   }

   /**
    * A 20 ms fade-and-rise set. VisibilityAnimationListener receives show so it can set the
    * target's visibility when the animation ends.
    */
   AnimationSet createFadeAnimation(boolean show) {
      AnimationSet set = new AnimationSet(true);
      AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
      alpha.setDuration((long)this.listFadeDuration);
      set.addAnimation(alpha);
      TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0F, TranslateAnimation.RELATIVE_TO_PARENT, 0.0F, TranslateAnimation.RELATIVE_TO_PARENT, 0.1F, TranslateAnimation.RELATIVE_TO_PARENT, 0.0F);
      translate.setDuration((long)this.listFadeDuration);
      set.addAnimation(translate);
      set.setAnimationListener(new VisibilityAnimationListener(this, show));
      return set;
   }

   /**
    * Returns true when it consumed the back press. While the engine is cleaning and no result page
    * is up, the scan is paused and a confirm dialog decides whether to cancel. Otherwise
    * isOnBackKeyUp is set, so a later onScanFinished shows nothing, and returning false lets the
    * activity go back.
    */
   final boolean onBack() {
      boolean handled = true;
      if(this.junkEngine.isCleaning() && !this.resultPageShown) {
         DebugLog.log("JEW_Wrapper", "onKeyDown: s 0 notifyPause");
         this.junkEngine.pauseScan();
         // The dialog is skipped when the activity is finishing, and the engine stays paused.
         if(!this.activity.isFinishing()) {
            (new AlertDialogBuilder(this.activity)).setMessage(R.string.junk_clean_cancel_alert_info).setOnKeyListener(new BackKeyListener(this)).setNegativeButton(this.activity.getString(R.string.btn_cancel), new ClearCancelListener(this)).setPositiveButton(this.activity.getString(R.string.btn_ok), new BackKeyEmulateClickListener(this)).show();
         }
      } else {
         this.isOnBackKeyUp = true;
         DebugLog.log("JEW_Wrapper", "onKeyDown: s 1 notifyPause");
         this.junkEngine.pauseScan();
         handled = false;
      }

      return handled;
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Only a back key press is routed to onBack.
      return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN?this.onBack():false;
   }

   /**
    * A zero-length animation with fillAfter holds the view at the given alpha; using the same
    * start and end value makes the change instant. Null views are ignored.
    */
   void fadeView(View view, float alpha) {
      if(view != null) {
         AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
         animation.setDuration(0L);
         animation.setFillAfter(true);
         view.startAnimation(animation);
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The host must be a JunkManagerActivity; with any other host this cast throws.
      this.activity = (JunkManagerActivity)this.getActivity();
      this.setStatEnabled(true);
      // fromType stays -1 when the activity has no intent. It is reported under the key "f", and
      // the same value goes to setClearLevel after the scan starts.
      byte fromType = -1;
      if(this.activity.getIntent() != null) {
         Bundle args = new Bundle();
         fromType = this.activity.getIntent().getByteExtra("fromtype", (byte)-1);
         args.putByte("f", fromType);
         this.reportShowWithArgs(args);
      }

      this.resultHelper = new ResultHelper();
      this.containerView = (JunkFragmentContainer)inflater.inflate(R.layout.fragment_junk_standard, container, false);
      this.rootView = this.containerView.findViewById(R.id.rootview);
      this.junkListBg = (ImageView)this.containerView.findViewById(R.id.junk_list_bg);
      this.titleBack = this.containerView.findViewById(R.id.title_back);
      this.titleBack.setOnClickListener(new BackButtonListener(this));
      this.titleBack.setOnTouchListener(new TouchAlphaListener(this));
      // The header is 232 dp tall, shrunk to two thirds on short screens by scaleForScreen. The
      // content container, the list background's top margin and the list's top padding all use
      // this height, so the list starts under the header.
      this.headerHeight = CommonUtils.dipToPx(this.activity, 232.0F);
      this.headerHeight = this.scaleForScreen(this.headerHeight);
      this.contentContainer = (RelativeLayout)this.containerView.findViewById(R.id.content_container);
      // The spacer is added as a non-selectable list header with zero height. startClean and
      // onScanFinished later give it a height, so the header area scrolls with the list.
      this.headerSpacer = new View(this.activity);
      this.headerSpacer.setBackgroundResource(R.color.transparent);
      this.headerSpacer.setLayoutParams(new AbsListView.LayoutParams(-1, 0));
      RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams)this.contentContainer.getLayoutParams();
      containerParams.height = this.headerHeight;
      this.contentContainer.setLayoutParams(containerParams);
      RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams)this.junkListBg.getLayoutParams();
      bgParams.setMargins(0, this.headerHeight, 0, 0);
      this.junkListBg.setLayoutParams(bgParams);
      this.headerDrawView = (LiteHeaderDrawView)this.contentContainer.findViewById(R.id.shadow_size_viewflipper);
      this.totalFoundText = (TextView)this.contentContainer.findViewById(R.id.junk_standard_totalfound);
      this.totalFoundText.setVisibility(View.INVISIBLE);
      this.scanProgress = (ProgressBar)this.contentContainer.findViewById(R.id.junk_standard_scan_progress);
      this.scanProgress.setMax(100);
      this.scanPathLayout = (ScanPathAndTipsShowLayout)this.contentContainer.findViewById(R.id.junk_standard_scanning_path);
      this.bottomButton = (Button)this.containerView.findViewById(R.id.bottom_button);
      this.bottomButtonBg = this.containerView.findViewById(R.id.bottom_button_bg);
      this.listView = (PinnedHeaderExpandableListView)this.containerView.findViewById(R.id.junk_listview);
      this.listView.setVerticalScrollBarEnabled(false);
      this.listView.addHeaderView(this.headerSpacer, (Object)null, false);
      this.listView.setPadding(0, this.headerHeight, 0, 0);
      this.listView.setOnTouchListener(new ListDragTouchListener(this));
      this.initProcessHelper();
      this.showAdvanced = AppSettings.getInstance(this.activity).isAdvancedMode();
      this.isSystemRoot = false;
      // The engine is a shared instance. startScan registers cleanCallback and returns the
      // engine's status, which onResume and startScan then use to decide whether a new scan is
      // needed.
      this.junkEngine = JunkEngineWrapper.getInstance();
      this.isSystemScanFinish = false;
      this.scanState = this.junkEngine.startScan(this.cleanCallback);
      this.touchSlop = ViewConfiguration.get(MoSecurityApplication.getInstance()).getScaledTouchSlop();
      this.junkEngine.setClearLevel(fromType);
      return this.containerView;
   }

   @SuppressLint({"NewApi"})
   private int scaleForScreen(int val) {
      Display defaultDisplay = this.getActivity().getWindowManager().getDefaultDisplay(); int height;
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
         Point size = new Point();
         defaultDisplay.getSize(size);
         height = size.y;
      } else {
         height = defaultDisplay.getHeight();
      }

      return height <= 480?val * 2 / 3:val;
   }

   private void initProcessHelper() {
      this.processCleanHelper = new ProcessDialogController(this.getActivity());
      this.processCleanHelper.setCallback(new ProcessActionCallback(this));
   }

   /**
    * Marks a process as cleaned from its dialog. The process is whitelisted and reported, set to
    * clean state 3, and then the handler gets message 17 with the position and message 18 (arg1 2)
    * carrying the model. A loaded process cache also drops the package.
    */
   void cleanProcess(ProcessModel model, int position) {
      this.logProcessClean(model);
      model.setCleanState(3, 2);
      this.uiHandler.sendMessage(this.uiHandler.obtainMessage(17, position, -1, (Object)null));
      this.uiHandler.sendMessage(this.uiHandler.obtainMessage(18, 2, 0, model));
      if(ProcessMemoryCache.getInstance().isLoaded()) {
         ProcessMemoryCache.getInstance().removeProcess(model.getPkgName());
      }

   }

   /**
    * Adds the process to the task whitelist and flags the activity when the list actually changed.
    * The package name and title are reported whether or not the whitelist changed. Null models are
    * ignored.
    */
   private void logProcessClean(ProcessModel model) {
      if(model != null) {
         if(WhiteListManager.addTaskItem(model)) {
            JunkManagerActivity.markWhiteListChanged();
         }

         KInfocReporter.getInstance().report("cm_wl_task", "pn=" + model.getPkgName() + "&an=" + model.getTitle());
      }

   }

   /**
    * Remembers the position before opening the dialog, so that finishProcessClean can check on the
    * next resume whether the process actually stopped.
    */
   private void showProcessClick(View view, JunkItem group, int position) {
      if(group != null) {
         this.pendingProcessPos = position;
         ProcessModel model = group.getProcessModel();
         this.processCleanHelper.showDialog(view, model, position);
      }

   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // This setup must follow onCreateView, which looked up the views these methods use.
      this.initListView();
      this.initBottomButton();
      this.initColorCycler();
      // onResume and onItemLongClick read this package manager.
      this.packageManager = MoSecurityApplication.getInstance().getPackageManager();
      this.systemDetailTip = new SystemDetailTip(MoSecurityApplication.getInstance());
   }

   private void initListView() {
      this.scanTipsHelper = new RecommendHelper(this.getActivity());
      this.listView.setOnScrollListener(new JunkListScrollListener(this));
      this.scanProgress.setProgress(0);
      // The stop-scan label is shown while the scan runs.
      this.setButtonState(0);
      this.headerDrawView.setSizeListener(this.headerListener);
      this.headerDrawView.setTipsVisibly(false);
      this.listView.setOnChildClickListener(this);
      this.listView.setOnGroupClickListener(this);
      this.listView.setOnItemLongClickListener(this);
      this.listViewListener = new JunkListViewListener(this.listView);
      this.listViewListener.setItemController(new JunkAdapterListener(this));
   }

   private void initColorCycler() {
      this.colorCycler = new AnimationController();
      this.colorCycler.setListener(new JunkProgressListener(this));
      // Starts from the color held in colorStops and cycles through four color triples, with
      // JunkProgressListener receiving updates. updateBackgroundColor stops the cycle.
      this.colorCycler.setStartColor(new int[]{44, 100, 217});
      this.colorCycler.setColors(new int[]{44, 100, 217}, new int[]{29, 178, 107}, new int[]{236, 112, 46}, new int[]{220, 65, 55});
      this.colorCycler.start();
   }

   private void initBottomButton() {
      this.bottomButton.setOnClickListener(new JunkBottomButtonListener(this));
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Back from SpaceManagerActivity: the space scanner's size is stored in the adapter's
      // totalSize, which refreshFoundSize adds to the engine's total, and then message 50 is sent.
      if(this.defaultRequestCode == requestCode && this.junkGroupAdapter != null) {
         SpaceScanManager scanner = SpaceScanManager.getInstance(this.activity);
         if(scanner != null) {
            long size = scanner.sumSize(scanner.getItems(false), false);
            this.junkGroupAdapter.totalSize = this.capToMaxSize(size);
            this.uiHandler.sendMessage(this.uiHandler.obtainMessage(50, 0, 0, (Object)null));
         }
      }

      // The other results only count when the activity was not cancelled, data is present and an
      // adapter exists.
      if(resultCode != Activity.RESULT_CANCELED && data != null && this.junkGroupAdapter != null) {
         // Request 10 returns deleted media. With no path the media list goes to addMediaFiles;
         // with a path and everything deleted, the items under that path are dropped; otherwise
         // the child shrinks by the deleted count and size. When nothing was deleted, the adapter
         // is left unchanged.
         if(10 == requestCode) {
            int deleteNum = data.getIntExtra("extra_delete_num", 0);
            ArrayList mediaList = (ArrayList)IntentExtraStore.getInstance().takeFromIntent("extra_media_list_key", data);
            if(deleteNum > 0) {
               String path = data.getStringExtra("extra_path");
               long deleteSize = data.getLongExtra("extra_delete_size", 0L);
               boolean allDeleted = data.getBooleanExtra("extra_all_deleted", false);
               if(path == null) {
                  this.junkGroupAdapter.addMediaFiles(mediaList);
               } else if(allDeleted) {
                  this.junkGroupAdapter.removeItemsByPath(path);
               } else {
                  this.junkGroupAdapter.reduceChild(path, deleteNum, deleteSize);
               }

               this.junkGroupAdapter.notifyDataSetChanged();
            }
         } else if(1000 == requestCode && data.getBooleanExtra("has_change", false)) {
            this.cleanedSize += data.getLongExtra("clean_size", 0L);
            this.cleanedSize = this.capToMaxSize(this.cleanedSize);
            boolean allDelete = data.getBooleanExtra("all_delete", false);
            int groupPosition = data.getIntExtra("extra_group_position", -1);
            if(allDelete) {
               if(groupPosition > -1) {
                  this.junkGroupAdapter.removeGroup(groupPosition);
               }
            } else {
               JunkItem group = (JunkItem)this.junkGroupAdapter.getGroup(groupPosition);
               if(group != null && group.getChildren() != null && group.getChildren().isEmpty()) {
                  this.junkGroupAdapter.removeGroup(groupPosition);
               }
            }

            this.junkGroupAdapter.notifyDataSetChanged();
            this.refreshFoundSize(false);
            if(this.junkGroupAdapter.getGroupCount() <= 2) {
               this.showResultPage();
            }
         }
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      // A tip requested by requestStoragePermission is shown once on return and then cleared; in
      // every other case the tip is hidden.
      if(this.systemDetailTip != null) {
         if(this.showClearCacheTip) {
            this.systemDetailTip.show(null, SystemDetailTip.TIP_TYPE.TIP_TYPE_CLEAN_CACHE);
            this.showClearCacheTip = false;
         } else {
            this.systemDetailTip.hide();
         }
      }

   }

   /**
    * Pauses the junk engine and, if it has been created, the space scanner; isPause records the
    * pause for onResume.
    */
   public void pauseScan() {
      DebugLog.log("JEW_Wrapper", "notifyPauseScan: s 0 notifyPause");
      this.junkEngine.pauseScan();
      this.isPause = true;
      if(this.spaceScanner != null) {
         this.spaceScanner.pause();
      }

   }

   public void resumeScan() {
      this.junkEngine.resumeScan();
      this.isPause = false;
      if(this.spaceScanner != null) {
         this.spaceScanner.resume();
      }

   }

   @Override
   public void onPause() {
      super.onPause();
      this.pauseScan();
      if(this.resultView != null) {
         this.resultView.onPause();
      }

   }

   @Override
   public void onResume() {
      this.refreshNeeded = true;
      this.showFlipperFull = true;
      this.isPause = false;
      // The engine's status selects one of four paths. Status 2 or 4 means results already exist,
      // and message 42 redraws them without the header animation. Status 3 resumes and posts
      // JunkStopRunnable. If results are already shown and the status is not 1, the scan just
      // resumes. Any other case resets the list to a JunkSortAdapter, hides the result views and,
      // when the status is 0, starts a new scan.
      this.scanState = this.junkEngine.getEngineStatus();
      if(2 != this.scanState && 4 != this.scanState) {
         if(3 == this.scanState) {
            this.isSystemScanFinish = true;
            this.resumeScan();
            this.uiHandler.post(new JunkStopRunnable(this));
         } else if(this.resultShown && this.scanState != 1) {
            this.resumeScan();
         } else {
            this.resultShown = false;
            this.isSystemScanFinish = false;
            this.scanListAdapter = new JunkSortAdapter(this);
            this.listView.setAdapter(this.scanListAdapter);
            this.uiHandler.sendEmptyMessage(1);
            this.listView.setVisibility(View.GONE);
            this.junkListBg.setVisibility(View.GONE);
            this.bottomButton.setVisibility(View.GONE);
            this.bottomButtonBg.setVisibility(View.GONE);
            this.scanPathLayout.setVisibility(View.INVISIBLE);
            this.scanProgress.setVisibility(View.INVISIBLE);
            if(!this.isPause) {
               this.resumeScan();
               // Only an idle engine (status 0) gets a new scan; a running one is only resumed.
               if(this.scanState == 0) {
                  this.startScan();
               }

               // Touches and clicks stay off until showPendingTips turns them back on.
               this.disableListInteraction();
            }
         }
      } else {
         this.isSystemScanFinish = true;
         this.showFlipperFull = false;
         this.resumeScan();
         this.uiHandler.sendEmptyMessage(42);
      }

      this.systemDetailTip.hide();
      if(this.pendingPackageName != null && this.pendingGroupPos >= 0 && this.pendingChildPos >= 0) {
         try {
            // getPackageSizeInfo is hidden API, so it is reached through reflection
            Method method = this.packageManager.getClass().getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
            PackageStatsObserver observer = new PackageStatsObserver(this, this.pendingGroupPos, this.pendingChildPos);
            method.invoke(this.packageManager, new Object[]{this.pendingPackageName, observer});
            // The pending fields are cleared only after invoke returns. On any exception they stay
            // set, so the query is retried on the next resume.
            this.pendingPackageName = null;
            this.pendingGroupPos = -1;
            this.pendingChildPos = -1;
         } catch (Exception e) {
         }
      }

      // Checks whether a process the user opened from the list stopped while the fragment was
      // away.
      this.finishProcessClean();
      if(this.resultView != null) {
         this.resultView.onResume();
      }

      // For example, a clean that started 2 minutes ago, with status 4, gives elapsed = 120000 ms,
      // which is under the 300000 ms limit, so the result page reopens. With debugFlag set, the
      // limit is 60000 ms. Any other status clears the stamp and, if a stamp existed, also clears
      // debugFlag.
      long elapsed = System.currentTimeMillis() - scanStartTime;
      if(4 == this.scanState) {
         if(elapsed < 300000L && (!NewMainActivity.debugFlag || elapsed < 60000L)) {
            if(this.resultHelper != null) {
               this.resultHelper.setResultType(1);
            }

            this.showResultPage();
         }
      } else {
         if(0L != scanStartTime) {
            NewMainActivity.debugFlag = false;
         }

         scanStartTime = 0L;
      }

      // super.onResume runs last, after the screen state has been rebuilt.
      super.onResume();
   }

   /**
    * Positions of 0 and below are skipped, but the field is still reset. When the process is no
    * longer running, it is marked state 5 if its app is disabled and state 4 otherwise. Its memory
    * size is then added to cleanedSize, the global traffic total and cleanedSizeSnapshot, before
    * message 17 redraws the row.
    */
   private void finishProcessClean() {
      if(-1 != this.pendingProcessPos) {
         if(this.junkGroupAdapter != null && this.pendingProcessPos > 0) {
            JunkItem group = (JunkItem)this.junkGroupAdapter.getGroup(this.pendingProcessPos);
            ProcessModel model = null;
            if(group != null) {
               model = group.getProcessModel();
            }

            if(model != null && !PackageUtils.isProcessRunning(model.getPkgName(), -1)) {
               model.setCleanState(PackageUtils.isAppDisabled(model.getPkgName()) ? 5 : 4, 2);
               this.cleanedSize += model.getMemorySize();
               TrafficCounter.getInstance().addTotal(model.getMemorySize());
               this.cleanedSizeSnapshot = this.cleanedSize;
               this.uiHandler.sendMessage(this.uiHandler.obtainMessage(17, this.pendingProcessPos, -1, (Object)null));
               if(ProcessMemoryCache.getInstance().isLoaded()) {
                  ProcessMemoryCache.getInstance().removeProcess(model.getPkgName());
               }
            }
         }

         this.pendingProcessPos = -1;
      }

   }

   /**
    * Switches from the results list to the clean. An empty selection (zero size and zero items)
    * only shows a toast. Otherwise the header spacer grows, the space scan pauses, the adapter's
    * selected groups go to the engine in mode 1, and clicks, long clicks and touches are switched
    * off for the rest of the clean.
    */
   final void startClean() {
      OpLog.log("Fragm_std", "Start Clean Botton");
      this.junkEngine.setScanText(JunkCleanTimeReporter.EnumCleanTask.TOTAL_STD.toString());
      if(this.junkGroupAdapter == null) {
         this.junkGroupAdapter = new JunkStandardAdapter(this);
      }

      // When every item of header group 9 is checked, hasCleaned makes onDestroy record the last
      // clean time.
      if(this.junkGroupAdapter.findHeaderGroup(9) != null && this.junkGroupAdapter.isTypeAllChecked(9)) {
         this.hasCleaned = true;
      }

      CleanSession.getInstance().reset();
      this.scanPathLayout.showCommonTip();
      this.dismissPopup();
      this.cleanableSize = this.junkGroupAdapter.getTotalSize();
      this.cleanableSize = this.capToMaxSize(this.cleanableSize);
      if(this.cleanableSize == 0L && this.junkGroupAdapter.getTotalCount() == 0) {
         Toast.makeText(MoSecurityApplication.getInstance(), this.getStringRes(R.string.unlock_the_items_to_be_cleaned), Toast.LENGTH_LONG).show();
      } else {
         this.bottomButton.setBackgroundResource(R.drawable.bottom_btn_green_pressed_bg);
         this.bottomButton.setTextColor(Color.WHITE);
         this.headerDrawView.setTipsVisibly(false);
         this.totalFoundText.setVisibility(View.INVISIBLE);
         this.scanPathLayout.setVisibility(View.VISIBLE);
         this.scanProgress.setVisibility(View.VISIBLE);
         AbsListView.LayoutParams spacerParams = (AbsListView.LayoutParams)this.headerSpacer.getLayoutParams();
         // The spacer is grown to 136 dp only while it is still zero high, which is the case until
         // onScanFinished gives it the header height.
         if(spacerParams.height == 0) {
            this.scanPathLayout.setVisibility(View.VISIBLE);
            this.scanProgress.setVisibility(View.VISIBLE);
            spacerParams.height = CommonUtils.dipToPx(this.getActivity(), 136.0F);
            this.headerSpacer.setLayoutParams(spacerParams);
            this.listView.setSelection(0);
         }

         this.cleanStarted = true;
         if(this.spaceScanner != null) {
            this.spaceScanner.pause();
         }

         this.isCleaning = true;
         this.scanPathLayout.setText("", "");
         this.setButtonState(0);
         if(this.resultFlipper == null) {
            this.resultFlipper = new HeaderHeightAnimator(this);
         }

         this.listView.setAdapter(this.junkGroupAdapter);

         for(int groupIndex = 0; groupIndex < this.junkGroupAdapter.getGroupCount(); ++groupIndex) {
            this.listView.collapseGroup(groupIndex);
         }

         // The static stamp lets onResume reopen the result page when the activity comes back; a
         // clean with no items clears it.
         if(this.junkGroupAdapter.getTotalCount() > 0) {
            scanStartTime = System.currentTimeMillis();
         } else {
            scanStartTime = 0L;
         }

         List selectedTypes = new ArrayList();
         selectedTypes.addAll(this.junkGroupAdapter.getSelectedGroups());
         this.junkEngine.setSelectedTypes(selectedTypes);
         this.junkEngine.setMode(1);
         this.junkGroupAdapter.pruneItems();
         this.listView.setSelection(0);
         this.listView.setOnItemLongClickListener(null);
         this.listView.setOnChildClickListener(null);
         this.listView.setOnGroupClickListener(null);
         this.listView.setTouchEventsEnabled(false);
         // A zero-delay post runs on a later pass of the message queue, after this method has
         // returned and the adapter changes above are in place.
         this.listView.postDelayed(new RemainingSizeResetRunnable(this), 0L);
         this.headerDrawView.setSizeListener(this.headerListener);
         JunkButtonStats.reportButtonClick(true, JunkButtonStats.BUTTON_TYPE_12);
      }

   }

   /**
    * Root scanning is requested only for an idle engine with isSystemRoot set, and onCreateView
    * sets isSystemRoot to false. DirHandleOpener.begin here pairs with end in onScanFinished.
    */
   public void startScan() {
      if(this.scanState == 0 && this.isSystemRoot) {
         this.junkEngine.setRootScan(true);
      }

      CleanSession.getInstance().reset();
      DirHandleOpener.begin();
      this.scanCount = 0;
      if(this.scanState == 0) {
         this.junkEngine.startScanning(1);
         this.scanPathLayout.startShowing(true);
      }

   }

   /**
    * Starts the space scan at most once per fragment and never during a clean; JunkSizeCallback
    * receives its results.
    */
   final void initSpaceScanner() {
      if(this.spaceScanner == null && !this.cleanStarted) {
         this.spaceScanner = SpaceScanManager.getInstance(this.activity);
         this.spaceScanner.addListener(new JunkSizeCallback(this));
         this.popupDeadline = System.currentTimeMillis() + 10000L;
         this.spaceScanner.startScan(false);
      }

   }

   /**
    * For example, a first storage stat of 1000 gives a cap of 950, so 2000 returns 950 and 500
    * stays 500. While the cap is 0 or below, every size comes back unchanged.
    */
   long capToMaxSize(long rawSize) {
      if(this.memoryCap == 0L) {
         this.memoryCap = (long)(StorageAlert.getStorageStats().first * 0.95D);
      }

      return this.memoryCap > 0L && rawSize >= this.memoryCap?this.memoryCap:rawSize;
   }

   /**
    * Does nothing once the fragment is detached. Every call first makes the button clickable, and
    * only state 3 (cleaning) turns that off. State 1 also rewrites the label through
    * refreshFoundSize, which adds the checked size when that method's conditions hold.
    */
   void setButtonState(int state) {
      if(this.getActivity() != null) {
         this.bottomButton.setClickable(true);
         switch(state) {
         case 0:
            this.buttonState = state;
            this.bottomButton.setText(Html.fromHtml(HtmlUtil.toHtml(this.getStringRes(R.string.stop_scan))));
            this.bottomButtonBg.setBackgroundResource(R.drawable.bottom_btn_fog);
            break;
         case 1:
            this.buttonState = state;
            this.bottomButton.setText(Html.fromHtml(HtmlUtil.toHtml(this.getStringRes(R.string.btn_junk_clean))));
            this.bottomButtonBg.setBackgroundResource(R.drawable.bottom_btn_fog);
            this.refreshFoundSize(false);
            break;
         case 2:
            this.buttonState = state;
            this.bottomButton.setText(Html.fromHtml(HtmlUtil.toHtml(this.getStringRes(R.string.btn_done))));
            this.bottomButtonBg.setBackgroundDrawable(null);
            break;
         case 3:
            this.buttonState = state;
            this.bottomButton.setText(Html.fromHtml(HtmlUtil.toHtml(this.getStringRes(R.string.btn_cleaning))));
            this.bottomButton.setClickable(false);
            this.bottomButtonBg.setBackgroundResource(R.drawable.bottom_btn_fog);
            break;
         default:
            break;
         }

      }
   }

   /**
    * Hides the bottom button on every call but builds the result page only once. Building it ends
    * the clean (cleanStarted becomes false), resumes or starts the space scan, fixes the
    * background color and inflates the result ViewStub; a ViewStub that was already inflated is no
    * longer found.
    */
   final void showResultPage() {
      this.bottomButton.setVisibility(View.GONE);
      this.bottomButtonBg.setVisibility(View.GONE);
      this.resultShowing = true;
      if(!this.resultPageShown) {
         if(this.junkGroupAdapter == null) {
            this.junkGroupAdapter = new JunkStandardAdapter(this);
         }

         this.cleanableSize = 0L;
         this.resultPageShown = true;
         this.cleanStarted = false;
         if(this.spaceScanner != null) {
            this.spaceScanner.resume();
         } else {
            this.initSpaceScanner();
         }

         this.updateBackgroundColor();
         this.listView.setVisibility(View.GONE);
         ViewStub stub = (ViewStub)this.containerView.findViewById(R.id.public_stub);
         if(stub != null) {
            this.resultView = (ResultView)stub.inflate();
            this.resultView.registerListener();
         }

         ResultCardData cardData = new ResultCardData();
         cardData.count = R.drawable.cm_trash_result_ico_trash_can;
         cardData.summary = MoSecurityApplication.getInstance().getString(R.string.result_page_junk_clean_success);
         cardData.items = this.resultHelper.buildItems(this.activity);
         long totalCleaned = TrafficCounter.getInstance().getTotal();
         LabeledValue sizeValue = CommonUtils.toSizeValue(totalCleaned);
         String sizeText = sizeValue.title + sizeValue.label;
         float sizeNumber = CommonUtils.toSizeNumber(totalCleaned);
         // The highlight needs at least 10485760 bytes (10 MiB) freed in total and a non-zero
         // share count, so a total of 8 MiB is never highlighted.
         if(totalCleaned < 10485760L) {
            cardData.highlighted = false;
         } else if(ShareHelper.getShareCount() > 0) {
            cardData.highlighted = true;
         } else {
            cardData.highlighted = false;
         }

         cardData.packageName = sizeText;
         cardData.title = this.activity.getString(R.string.result_page_junk_share_dialog_summary);
         cardData.type = 1;
         cardData.iconRes = (int)sizeNumber;
         cardData.size = totalCleaned;
         // When nothing was freed in this session, the card shows the clean-all texts instead of
         // the freed size.
         if(this.cleanedSize > 0L) {
            cardData.visible = true;
            LabeledValue cleanedValue = CommonUtils.toSizeValue(this.cleanedSize);
            cardData.detailText = cleanedValue.title;
            cardData.subtitle = cleanedValue.label;
         } else {
            cardData.visible = false;
            cardData.summary = this.activity.getString(R.string.result_clean_all);
            cardData.actionText = this.activity.getString(R.string.result_clean_all_r1);
         }

         cardData.footerText = ResultItem.formatString(MoSecurityApplication.getInstance().getString(R.string.result_page_junk_clean_total), new Object[]{sizeText});
         cardData.iconPath = this.activity.getString(R.string.result_page_bottom_finish);
         this.resultView.setPadInfo(cardData);
         this.resultView.setChildClick(this.resultHelper.createChildClickListener(this.activity));
         this.resultView.setShareOnClick(new JunkSelectAllListener(this));
         this.resultView.setBottomButtonOnClick(new JunkResultButtonListener(this));
         this.updateBackgroundColor();
      }

   }

   private void updateBackgroundColor() {
      if(this.colorCycler != null) {
         this.colorCycler.stop();
         // Packs the triple into an opaque ARGB int: 0xFF000000 plus 44<<16, 100<<8 and 217 gives
         // 0xFF2C64D9.
         int color = -16777216 + (this.colorStops[0] << 16) + (this.colorStops[1] << 8) + this.colorStops[2];
         this.rootView.setBackgroundColor(color);
      }

   }

   String getStringRes(int id, Object... formatArgs) {
      return MoSecurityApplication.getInstance().getString(id, formatArgs);
   }

   public int getScanStatus() {
      return this.scanStatusCode;
   }

   /**
    * Runs once per scan: a back press (isOnBackKeyUp) or an earlier call (resultShown) stops it.
    * It sets remainingSize from the engine's capped total, then moves the header offset from the
    * list padding into the spacer view so the header scrolls away with the list.
    */
   final void onScanFinished() {
      DirHandleOpener.end();
      if(!this.isOnBackKeyUp && !this.resultShown) {
         this.resultShown = true;
         this.remainingSize = this.junkEngine.getTotalSize(true);
         this.listView.setPadding(0, 0, 0, 0);
         this.headerSpacer.setLayoutParams(new AbsListView.LayoutParams(-1, this.headerHeight));
         this.remainingSize = this.capToMaxSize(this.remainingSize);
         if(this.junkGroupAdapter == null) {
            this.junkGroupAdapter = new JunkStandardAdapter(this);
         }

         // Two or fewer groups is treated as nothing to clean: status 43 is recorded and the
         // result page is shown at once.
         if(this.junkGroupAdapter.getGroupCount() <= 2) {
            this.scanStatusCode = 43;
            if(this.resultHelper == null) {
               this.resultHelper = new ResultHelper();
            }

            this.resultHelper.setResultType(1);
            this.showResultPage();
         } else {
            this.bottomButton.setBackgroundResource(R.drawable.bottom_btn_green_pressed_bg);
            this.bottomButton.setTextColor(Color.WHITE);
            this.bottomButton.setVisibility(View.VISIBLE);
            this.bottomButtonBg.setVisibility(View.VISIBLE);
            this.scanPathLayout.stopShowing();
            this.scanPathLayout.setVisibility(View.INVISIBLE);
            this.scanProgress.setVisibility(View.INVISIBLE);
            this.totalFoundText.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.VISIBLE);
            this.headerDrawView.setTipsVisibly(true);
            if(this.resultFlipper == null) {
               this.resultFlipper = new HeaderHeightAnimator(this);
            }

            this.refreshFoundSize(true);
            // When showFlipperFull is false (onResume sets it so for finished results), the header
            // snaps to junk_flipper_showed_height at full progress instead of animating.
            if(this.showFlipperFull) {
               this.resultFlipper.start(1);
            } else {
               int flipperHeight = this.getResources().getDimensionPixelSize(R.dimen.junk_flipper_showed_height);
               this.resultFlipper.applyHeight(flipperHeight, 1.0F);
               this.resultFlipper.finishAnimation();
            }
         }
      }

   }

   void setUserClickedClean(int code) {
      this.userCleanCode = code;
   }

   /**
    * The list animation ended with the scan done: the scan path stops and a fresh result opens
    * its header in full.
    */
   void prepareScanFinish() {
      this.scanPathLayout.stopShowing();
      this.showFlipperFull = true;
   }

   public void dismissPopup() {
      // Dismisses the popup, and drops the reference, only when the popup is showing, the activity
      // is not finishing and the fragment is visible; otherwise the popup is left as it is.
      if(this.bubblePopup != null && this.bubblePopup.isShowing() && !this.activity.isFinishing() && this.isVisible()) {
         this.bubblePopup.dismiss();
         this.bubblePopup = null;
      }

   }

   /**
    * Shows the process-clean bubble under the first visible row, or under the second when the
    * first has no checked state. It needs a non-zero tip count, the tip setting turned on, an
    * activity that is not finishing and a visible fragment. JunkRefreshRunnable runs 8 seconds
    * after the bubble is shown.
    */
   private void showProcessTip() {
      if(this.listView.getChildCount() > 0 && AppSettings.getInstance(this.activity).getProcessTipCount() != 0 && !this.activity.isFinishing() && this.isVisible()) {
         View anchor = this.listView.getChildAt(0);
         JunkGroupState state = (JunkGroupState)anchor.getTag();
         if((state == null || !state.checked) && this.listView.getChildCount() > 1) {
            anchor = this.listView.getChildAt(1);
            state = (JunkGroupState)anchor.getTag();
         }

         if(state != null && state.checked && AppSettings.getInstance(this.activity).isProcessTipEnabled()) {
            View popupView = LayoutInflater.from(this.activity).inflate(R.layout.bubble_popup_layout, null);
            ((TextView)popupView.findViewById(R.id.content)).setText(this.activity.getString(R.string.junk_process_clean_tip));
            this.bubblePopup = new PopupWindow(popupView, -2, -2, true);
            ViewGroup contentLayout = (ViewGroup)popupView.findViewById(R.id.content_layout);
            this.bubblePopup.setTouchable(true);
            this.bubblePopup.setOutsideTouchable(true);
            this.bubblePopup.setInputMethodMode(1);
            popupView.setFocusableInTouchMode(true);
            popupView.setOnKeyListener(new DismissDialogKeyListener(this));
            popupView.setOnTouchListener(new PopupDismissTouchListener(this));
            contentLayout.setOnClickListener(new JunkRefreshClickListener(this));
            this.bubblePopup.update();
            // The bubble is offset 8 dp to the right of the anchor's bottom-left corner and 12 dp
            // up.
            this.bubblePopup.showAsDropDown(anchor, CommonUtils.dipToPx(this.activity, 8.0F), -CommonUtils.dipToPx(this.activity, 12.0F));
            (new Handler()).postDelayed(new JunkRefreshRunnable(this), 8000L);
         }
      }

   }

   /**
    * A single-item delete always sends message 18 with arg1 1. A whole clean finishes only once:
    * isSystemCleanFinish blocks repeats, an engine that is still cleaning is stopped, and then
    * message 18 is sent with no arguments.
    */
   final void sendCleanFinish() {
      if(!this.isDeleteFile) {
         if(!this.isSystemCleanFinish) {
            this.isSystemCleanFinish = true;
            if(this.junkEngine.isCleaning()) {
               DebugLog.log("JEW_Wrapper", "sendCleanFinishMsg: s 0 notifyStop");
               this.junkEngine.stopScan();
            }

            this.uiHandler.sendEmptyMessage(18);
         }
      } else {
         this.uiHandler.sendMessage(this.uiHandler.obtainMessage(18, 1, 0, (Object)null));
      }

   }

   /**
    * Returns cleanedSize to the calling activity as junk_clean_result with RESULT_OK.
    */
   public void setResultIntent() {
      if(this.cleanedSize >= 0L) {
         Intent intent = new Intent();
         intent.putExtra("junk_clean_result", this.cleanedSize);
         this.getActivity().setResult(Activity.RESULT_OK, intent);
      }

   }

   /**
    * May be called from any thread: the process role is notified first, and then
    * cleanFinishRunnable runs on the activity's UI thread.
    */
   final void finishCleanOnUi() {
      ProcessRole.notifyCleanDone();
      this.activity.runOnUiThread(this.cleanFinishRunnable);
   }

   /**
    * Returns the engine's uncapped total, unlike the sizes shown on screen.
    */
   public long getJunkSize() {
      return this.junkEngine.getTotalSize(true);
   }

   public long getCleanedSize() {
      return this.cleanedSize;
   }

   @Override
   public void onDestroy() {
      // The engine is shared, so this fragment's callback is passed to notifyCleanListener, and
      // the engine's results are cleared and its work cancelled. hasCleaned records the clean
      // time, and any freed size is reported.
      super.onDestroy();
      if(this.resultView != null) {
         this.resultView.onDestroy();
      }

      if(this.resultHelper != null) {
         this.resultHelper.release();
      }

      if(this.hasCleaned) {
         AppSettings.getInstance(this.activity).setLastCleanTime(System.currentTimeMillis());
      }

      if(this.cleanedSize > 0L) {
         FuncRecomIpc.report(0);
      }

      this.junkEngine.notifyCleanListener(this.cleanCallback);
      this.junkEngine.clearResults();
      this.junkEngine.cancelEngine();
      if(this.scanTipsHelper != null) {
         this.scanTipsHelper.release();
      }

      this.scanPathLayout.stopShowing();
      this.uiHandler.removeMessages(51);
      FilterVersion.update(MoSecurityApplication.getInstance());
      ShareHelper.clear();
   }

   /**
    * Negative sizes are ignored. For example, a remaining size of 100 with 150 freed gives 0,
    * while 30 freed gives 70. During a single-item delete the header is left alone.
    */
   void reduceFreed(long freedSize) {
      if(freedSize >= 0L) {
         if(this.remainingSize - freedSize < 0L) {
            this.remainingSize = 0L;
         } else {
            this.remainingSize -= freedSize;
         }

         if(!this.isDeleteFile) {
            this.headerDrawView.updateSize(this.remainingSize);
         }

      }
   }

   /**
    * A selection sets the header to newSize, and a deselection subtracts newSize. For example,
    * selecting with 500 shows 500, and then deselecting 200 shows 300.
    */
   void updateSelectedSize(boolean isSelected, long newSize) {
      if(isSelected) {
         this.selectedSize = newSize;
      } else {
         this.selectedSize -= newSize;
      }

      this.headerDrawView.updateSize(this.selectedSize);
   }

   @Override
   public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
      // Ignored during a clean and while the list is locked. The child's ranking selects the clean
      // handler: ranking 1 uses CleanConfirmClickListener, 4 uses DialogConfirmClickListener, and
      // 2 uses CleanItemClickListener and adds the app cache text when the child has no label.
      // Other rankings get no buttons here. Any non-null child counts as handled.
      if(this.cleanStarted || !this.listInteractive) {
         return false;
      } else {
         AppJunkInfo child = (AppJunkInfo)this.junkGroupAdapter.getChild(groupPosition, childPosition);
         if(child == null) {
            return false;
         } else {
            AlertDialogBuilder dialog = MyAlertDialog.createJunkInfoBuilder(this.activity, child, child.getRanking(), false, null);
            if(child.getRanking() == 1) {
               if(this.getActivity() == null) {
                  return false;
               }

               dialog.setNegativeButton(this.getStringRes(R.string.unused_files_detail_ok), null);
               dialog.setPositiveButton(this.getStringRes(R.string.btn_clean), new CleanConfirmClickListener(this, groupPosition, childPosition, child));
               dialog.setCanceledOnTouchOutside(true);
               dialog.setOnCancelListener(new ScanCancelListener(this));
            } else if(child.getRanking() == 4) {
               if(this.getActivity() == null) {
                  return false;
               }

               dialog.setNegativeButton(this.getStringRes(R.string.unused_files_detail_ok), null);
               dialog.setPositiveButton(this.getStringRes(R.string.btn_clean), new DialogConfirmClickListener(this, groupPosition, childPosition));
               dialog.setCanceledOnTouchOutside(true);
               dialog.setOnCancelListener(new ProgressCancelListener(this));
            } else if(child.getRanking() == 2) {
               if(this.getActivity() == null) {
                  return false;
               }

               if(TextUtils.isEmpty(child.getLabel())) {
                  dialog.setMessage(Html.fromHtml(this.activity.getString(R.string.stdAppCacheDesc, child.getAppName())));
               }

               dialog.setNegativeButton(this.getStringRes(R.string.unused_files_detail_ok), null);
               dialog.setPositiveButton(this.getStringRes(R.string.btn_clean), new CleanItemClickListener(this, child, groupPosition, childPosition));
               dialog.setCanceledOnTouchOutside(true);
               dialog.setOnCancelListener(new ConfirmCancelListener(this));
            }

            JunkButtonStats.reportButtonClick(true, JunkButtonStats.BUTTON_TYPE_6);
            return true;
         }
      }
   }

   /**
    * When the app's system details page opens, onStart shows the clean-cache tip once the user
    * returns.
    */
   void requestStoragePermission(String packageName) {
      if(CommonUtils.openAppDetails(MoSecurityApplication.getInstance(), packageName)) {
         this.showClearCacheTip = true;
      }

   }

   @Override
   public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
      boolean handled = false;
      // Acts only when an adapter exists, no clean is running and the list is interactive; any
      // non-null group is reported as handled.
      if(this.junkGroupAdapter != null && !this.cleanStarted && this.listInteractive) {
         JunkItem group = (JunkItem)this.junkGroupAdapter.getGroup(groupPosition);
         if(group != null) {
            // Type 0 headers toggle every item of their variant, and setDisabled gets true exactly
            // when the header ends up unchecked.
            if(group.getType() == 0) {
               if(group.isChecked()) {
                  this.junkGroupAdapter.uncheckType(group.getVariant());
               } else {
                  this.junkGroupAdapter.checkType(group.getVariant());
               }

               if(!group.isChecked()) {
                  handled = true;
               }

               group.setDisabled(handled);
               JunkButtonStats.reportButtonClick(true, JunkButtonStats.BUTTON_TYPE_2);
            } else if(group.getType() == 13) {
               MainTabManager.getInstance().pauseScan(3);
               SpaceManagerActivity.start(this.getActivity(), this.defaultRequestCode, this.cleanStateCode);
            } else {
               // Cache groups (types 1, 17 and 2) open a detail screen that answers under request
               // 1000; refreshNeeded records whether that start failed.
               if(group.getType() == 1 || group.getType() == 17 || group.getType() == 2) {
                  if(!JunkCacheDetailActivity.start(this.activity, 1000, group, groupPosition)) {
                     handled = true;
                  }

                  this.refreshNeeded = handled;
                  return true;
               }

               // Other groups act on their payload in this order: tertiary item, then APK, then
               // process.
               if(group.getTertiaryItem() != null) {
                  this.cleanGroupItem(group, groupPosition);
               } else if(group.getApkModel() != null) {
                  this.showApkDetail(group, groupPosition);
               } else if(group.getProcessModel() != null) {
                  this.showProcessClick(view, group, groupPosition);
               }
            }

            handled = true;
         }
      }

      return handled;
   }

   /**
    * Cleans one entry by sending a one-element group list to the engine. A child is wrapped in a
    * new JunkItem of variant 1 whose type follows its ranking (2 becomes 2, 1 becomes 1, 4 becomes
    * 17; other rankings keep the default type). isDeleteFile marks the run as a single delete,
    * which sendCleanFinish and reduceFreed handle differently.
    */
   void deleteItem(int groupPosition, int childPosition) {
      OpLog.log("Fragm_std", "DeleteOneItem");
      JunkItem info;
      if(childPosition == -1) {
         info = (JunkItem)this.junkGroupAdapter.getGroup(groupPosition);
      } else {
         AppJunkInfo child = (AppJunkInfo)this.junkGroupAdapter.getChild(groupPosition, childPosition);
         if(child == null) {
            return;
         }

         info = new JunkItem();
         if(child.getRanking() == 2) {
            info.setType(2);
         } else if(child.getRanking() == 1) {
            info.setType(1);
         } else if(child.getRanking() == 4) {
            info.setType(17);
         }

         info.setVariant(1);
         ArrayList children = new ArrayList(1);
         children.add(child);
         info.setChildren(children);
      }

      if(this.junkEngine != null && info != null) {
         List groups = new ArrayList(1);
         groups.add(info);
         this.isDeleteFile = true;
         this.deleteGroupPos = groupPosition;
         this.deleteChildPos = childPosition;
         this.bStarted = true;
         this.bFinishedRun = false;
         this.isSystemCleanFinish = false;
         this.junkEngine.setSelectedTypes(groups);
         this.junkEngine.setMode(1);
         this.junkEngine.startClean(true);
      }

   }

   private void cleanGroupItem(JunkItem info, int groupPosition) {
      (new CleanDialogController(this.activity, this.junkEngine, 1, new JunkEventListener(this))).showCleanDialog(groupPosition, -1, info.getTertiaryItem(), this.uiHandler);
      JunkButtonStats.reportButtonClick(true, JunkButtonStats.BUTTON_TYPE_6);
   }

   /**
    * Builds the APK detail dialog. Uninstalled APKs (type 4) load their icon from the file path,
    * other APKs by package name, and broken files show a fixed icon. Tapping the location opens a
    * file browser, and the two buttons and the whitelist text each get a listener that holds the
    * builder.
    */
   private void showApkDetail(JunkItem info, int groupPosition) {
      if(info != null && this.getActivity() != null) {
         APKModel apk = info.getApkModel();
         Date modifyDate = new Date(apk.getModifyTime());
         String dateText = this.dateFormat.format(modifyDate);
         String version = apk.getVersion();
         // A null version shows the unknown-version text.
         String versionText = version == null ? this.getStringRes(R.string.unknown_app_version) : version;
         DialogBuilder builder = new DialogBuilder(this.activity);
         View builderRoot = builder.rootView;
         if(builderRoot != null) {
            builderRoot.setBackgroundDrawable(null);
         }

         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
         View content = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_standard_apk_detail, null);
         content.setLayoutParams(layoutParams);
         TextView nameText = (TextView)content.findViewById(R.id.dialog_standard_detail_apk_appname);
         TextView sizeText = (TextView)content.findViewById(R.id.dialog_standard_detail_apk_size);
         TextView installText = (TextView)content.findViewById(R.id.dialog_standard_detail_apk_install);
         TextView versionView = (TextView)content.findViewById(R.id.dialog_standard_detail_apk_version);
         TextView dateView = (TextView)content.findViewById(R.id.dialog_standard_detail_apk_date);
         TextView locationText = (TextView)content.findViewById(R.id.dialog_standard_detail_apk_location);
         TextView addWhiteText = (TextView)content.findViewById(R.id.dialog_standard_detail_apk_addwhite);
         Button negativeButton = (Button)content.findViewById(R.id.dialog_standard_detail_apk_negbtn);
         Button positiveButton = (Button)content.findViewById(R.id.dialog_standard_detail_apk_posbtn);
         ImageView iconView = (ImageView)content.findViewById(R.id.dialog_standard_detail_apk_icon);
         if(apk.isBroken()) {
            iconView.setImageResource(R.drawable.broken_file_icon);
         } else if(apk.type == 4) {
            BitmapLoader.getInstance().load(iconView, apk.getPath(), BitmapLoader.TaskType.UNINSTLLED_APK);
         } else {
            BitmapLoader.getInstance().load(iconView, apk.getPackageName(), BitmapLoader.TaskType.INSTALLED_APK);
         }

         sizeText.setText(CommonUtils.formatSize(apk.getSize()));
         versionView.setText(versionText);
         dateView.setText(dateText);
         nameText.setText(apk.getName());
         installText.setText(apk.isInstalled()?this.getStringRes(R.string.fm_list_apk_type_installed):this.getStringRes(R.string.fm_list_apk_type_not_installed));
         locationText.setText(Html.fromHtml(this.getStringRes(R.string.detail_path, new Object[]{CommonUtils.getDisplayPath(apk.getPath())})));
         ViewFileEntry entry = new ViewFileEntry(apk.getName(), apk.getSize(), apk.getName(), apk.getPath(), JunkManagerActivity.class.getName());
         locationText.setOnClickListener(new OnClickListenerCallFileBrowser(this.activity, entry));
         negativeButton.setOnClickListener(new DialogCloseClickListener(this, builder));
         positiveButton.setOnClickListener(new ApkItemClickListener(this, apk, groupPosition, builder));
         addWhiteText.setOnClickListener(new ApkDeleteClickListener(this, builder, apk, groupPosition));
         JunkButtonStats.reportButtonClick(true, JunkButtonStats.BUTTON_TYPE_6);
         builder.addView(content);
         builder.show();
      }
   }

   /** Puts the APK file at path on the APK ignore list, which the APK scan reads by path. */
   void deleteApk(String path, int stateMsg) {
      // A null path does nothing. The path is stored as the package name of a new ProcessModel.
      if(path != null) {
         ProcessModel model = new ProcessModel();
         model.setPkgName(path);
         if(WhiteListManager.addJunkApkItem(model)) {
            JunkManagerActivity.markWhiteListChanged();
            // The header drops by the size of the removed APKs only when whitelisting succeeds.
            this.reduceFreed(this.junkGroupAdapter.removeApkByPath(path));
            this.junkGroupAdapter.notifyDataSetChanged();
            this.scanPathLayout.showCommonTip();
            this.refreshFoundSize(false);
            this.uiHandler.sendMessage(this.uiHandler.obtainMessage(18, 2, 0));
         }

      }
   }

   /**
    * Shows the process tip, unlocks the list and the bottom button, and runs ProcessListRunnable
    * 500 ms later.
    */
   public void showPendingTips() {
      this.showProcessTip();
      this.enableListInteraction();
      (new Handler()).postDelayed(new ProcessListRunnable(this), 500L);
   }

   private void disableListInteraction() {
      this.listView.setTouchEventsEnabled(false);
      this.listInteractive = false;
   }

   private void enableListInteraction() {
      this.bottomButton.setEnabled(true);
      this.listView.setTouchEventsEnabled(true);
      this.listInteractive = true;
   }

   @Override
   public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
      boolean handled;
      // Handled only after results are shown and before a clean starts. The row's JunkGroupState
      // tag selects the dialog. App groups with a single package, and app items whose ranking is
      // not 1, get an ignore dialog; files get an ignore dialog with counts; APKs get a
      // file-browser confirm; processes get an ignore confirm. Each dialog that is built is kept
      // in popupBuilder.
      if(view != null && !this.cleanStarted && this.resultShown) {
         Object tag = view.getTag();
         if(tag != null && tag instanceof JunkGroupState) {
            JunkGroupState state = (JunkGroupState)tag;
            if(state.tag instanceof JunkItem) {
               JunkItem group = (JunkItem)state.tag;
               AppJunkInfo appJunk = group.getSingleItem();
               if(appJunk != null && appJunk.getPackageName() != null) {
                  String title = appJunk.resolveLabel(this.packageManager) + " " + this.getStringRes(R.string.junk_cahce_postfix);
                  ProcessGroupClickListener listener = new ProcessGroupClickListener(this, group, state, title);
                  String ignoreText = this.getStringRes(R.string.pm_longclick_ignore);
                  this.popupBuilder = DialogFactory.buildAppDialog(this.activity, title, appJunk.getDesc(), ignoreText, listener);
                  handled = true;
               } else {
                  handled = false;
               }
            } else if(state.tag instanceof AppJunkInfo) {
               AppJunkInfo appJunk = (AppJunkInfo)state.tag;
               if(1 == appJunk.getRanking()) {
                  handled = false;
               } else {
                  JunkItemClickListener listener = new JunkItemClickListener(this, appJunk, state);
                  String ignoreText = this.getStringRes(R.string.pm_longclick_ignore);
                  this.popupBuilder = DialogFactory.buildAppDialog(this.activity, appJunk.getLabel(), appJunk.getDesc(), ignoreText, listener);
                  handled = true;
               }
            } else if(state.tag instanceof JunkFileInfo) {
               JunkFileInfo fileInfo = (JunkFileInfo)state.tag;
               this.popupBuilder = (new IgnoreDialogController(this.activity, new JunkIgnoreListener(this, fileInfo))).buildIgnoreDialog(state.selectedCount, state.totalCount, (JunkFileInfo)state.tag);
               handled = true;
            } else if(state.tag instanceof APKModel) {
               APKModel apk = (APKModel)state.tag;
               ViewFileEntry entry = new ViewFileEntry(null, apk.getSize(), apk.getTitle(), apk.getPath(), JunkStandardFragment.class.getName());
               this.popupBuilder = DialogFactory.buildConfirmDialog(this.activity, apk.getTitle(), this.getStringRes(R.string.open_file_browser), new OnClickListenerCallFileBrowser(this.activity, entry), null, null);
               handled = true;
            } else if(state.tag instanceof ProcessModel) {
               ProcessModel model = (ProcessModel)state.tag;
               // For process rows, selectedCount holds the group position.
               int groupPosition = state.selectedCount;
               ProcessItemClickListener listener = new ProcessItemClickListener(this, model, groupPosition);
               this.popupBuilder = DialogFactory.buildConfirmDialog(this.activity, model.getTitle(), this.getStringRes(R.string.pm_longclick_ignore), listener, null, null);
               handled = true;
            } else {
               handled = false;
            }
         } else {
            handled = false;
         }
      } else {
         handled = false;
      }

      return handled;
   }

   protected void refreshGroup(JunkItem it) {
      // Type 12 groups set enabled from their unchecked state, and all other groups toggle their
      // check. The header tip and the found size are refreshed afterwards.
      if(this.junkGroupAdapter != null && it != null) {
         if(it != null) {
            if(it.getType() == 12) {
               it.setEnabled(it.isNotChecked());
            } else {
               it.toggleCheck();
            }

            this.junkGroupAdapter.notifyDataSetChanged();
         }

         this.scanPathLayout.showCommonTip();
         this.refreshFoundSize(false);
      }
   }

   public void refreshFoundSize(boolean refreshProgressBar) {
      // Updates the total text and the clean button label only when the engine is not scanning,
      // the list is visible and no whole clean is running; a single delete is allowed. The total
      // adds the space scanner's size to the engine's, so 300 MB plus 50 MB shows 350 MB, while
      // the button shows the checked size; both are capped. refreshProgressBar animates the
      // header; otherwise the header size is set silently.
      if(this.getActivity() != null && this.junkGroupAdapter != null && this.junkEngine.isNotScanning() && (this.isDeleteFile || !this.bStarted) && this.listView.getVisibility() == View.VISIBLE) {
         long checkedSize = this.junkGroupAdapter.getTotalSize();
         long totalSize = this.junkEngine.getTotalSize(true) + this.junkGroupAdapter.totalSize;
         long cappedChecked = this.capToMaxSize(checkedSize);
         long cappedTotal = this.capToMaxSize(totalSize);
         this.totalFoundText.setText(this.getStringRes(R.string.junk_total_found_size, new Object[]{CommonUtils.formatSize(cappedTotal)}));
         String buttonText = this.getStringRes(R.string.btn_junk_clean).toUpperCase() + HtmlUtil.colorize("  " + CommonUtils.formatSize(cappedChecked) + " ", HtmlUtil.Color.White);
         this.bottomButton.setText(Html.fromHtml(HtmlUtil.toHtml(buttonText)));
         if(refreshProgressBar) {
            this.headerDrawView.updateSize(cappedChecked);
         } else {
            this.headerDrawView.setSizeSilently(cappedChecked);
         }

      }
   }

   public void showUncheckToast() {
      Toast.makeText(this.activity, R.string.stdJunkUncheckToast, Toast.LENGTH_LONG).show();
   }

}
