/*
 * Hosts the game box as a three-page dialog-style activity. Page 0 is the content list, page 1 the
 * check-status page and page 2 the problem page, all inside one CmViewAnimator. onCreate reads the
 * launch intent, builds views, animations and the ScannerManager, then shows either page 2 (an
 * exit-game problem) or page 0 while a background task loads the game list. onStart, onRestart,
 * onResume and onNewIntent hand loading, scanning and refresh work to BackgroundThread tasks, raw
 * threads and gameBoxHandler messages. The displayed page index is the shared state that drives
 * layout height, touch and back handling, title clicks and reports. Static helpers compose the
 * game box shortcut icon and check whether the launcher already has that shortcut.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.common.CommonUtils;
import com.alterel.common.ShortcutHelper;
import com.alterel.func.cache.GameDataCache;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.lite.R;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppPreferences;
import com.alterel.prefs.AppSettings;
import com.alterel.processcleaner.EventBasedFragmentActivity;
import com.alterel.ui.dialog.DialogBuilder;
import com.alterel.ui.dialog.item.ApplicationBarItem;
import com.alterel.ui.dialog.item.ButtonBarItem;
import com.alterel.ui.dialog.item.DetailItem;
import com.alterel.ui.game.checkstatus.GameBoxCheckStatusFragment;
import com.alterel.ui.game.scaner.AutoStartForbidCache;
import com.alterel.ui.game.scaner.CpuScanner.CpuHighModel;
import com.alterel.ui.game.scaner.ScannerManager;
import com.alterel.ui.game.scaner.state.PowerSaveGuide;
import com.alterel.ui.game.scaner.state.PowerSaveManager;
import com.alterel.ui.widget.CmViewAnimator;
import com.alterel.util.DensityUtil;
import com.alterel.util.OpLog;
import com.alterel.watcher.BackgroundThread;
import com.drarivik.cleaner.adapter.AlertDialogStyler;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.FormatUtils;
import com.ixvatra.security.util.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Registers itself as the content fragment's layout-change listener (onToggled) and as its report
 * handler (getItemInfo, onItemUpdated, onRefresh), so fragment events come back into this
 * activity's layout and reporting code.
 */
public class GameBoxActivity extends EventBasedFragmentActivity implements View.OnClickListener, OnContentLayoutChangedListener, ReportHandler {
    private LinearLayout boxContainer = null;
    GameBoxTitleLayout titleLayout = null;
    LinearLayout pushContainer = null;
    /**
     * Its displayed child index (0 content, 1 check status, 2 problem) is the page state read by
     * computeViewHeight, shouldPassTouch, onBackPressed, onTitleClick, handleBoostState and the
     * report methods.
     */
    CmViewAnimator animationController = null;
    private DialogBuilder currentDialog = null;
    /**
     * These four are built once by initAnimations and used in pairs. slideInAnim with
     * reverseOutAnim is the pair for entering the check-status page. reverseInAnim with
     * slideOutAnim is the pair for returning to page 0.
     */
    private Animation slideInAnim = null;
    private Animation slideOutAnim = null;
    private Animation reverseOutAnim = null;
    private Animation reverseInAnim = null;
    /**
     * Written by computeViewHeight on every call: true only while page 0 is displayed, and it
     * selects which height rule applies.
     */
    private boolean currentAnimState = true;
    GameBoxContentFragment contentFragment;
    private GameProblemFragment problemFragment;
    /**
     * Static reference set in onCreate and nulled in onDestroy. handleBoostState and onDestroy
     * pass it to the shortcut check and to preferences.
     */
    private static Context sContext;
    /**
     * Static, so the value set through setGameBoxVisible is shared by every instance and outlives
     * this one.
     */
    public static boolean sGameBoxVisible = true;
    /**
     * Carries the delayed messages 20010, 20009 and 20012 and the HideViewTask post; all of them
     * are handled outside this class.
     */
    GameBoxHandler gameBoxHandler = new GameBoxHandler(this);
    /**
     * Reset to 0 by checkPowerSave, which sets it to 1 only when it consumes the stored power-save
     * flag. It is passed as the boost mode argument in every report.
     */
    private int boostMode;
    /**
     * Static screen height, re-read at the start of every computeViewHeight call.
     */
    private static int sScreenSize = 0;
    /**
     * Smaller screen side in pixels, cached on first use by getMinScreenSize. It is never reset,
     * which works because the smaller side does not change with rotation.
     */
    private int screenSize = 0;
    ScannerManager scannerManager;
    GameBoxScanHelper scanHelper = null;
    /**
     * Marks a scan as pending. handleBoostState starts a scan and clears this flag only while the
     * boost switch ends up on. onCreate, onRestart and showFixResult set it again.
     */
    boolean speedupShown = false;
    private GameBoxCheckStatusFragment checkStatusFragment;
    /**
     * Entry source taken from the "gamebox_open_from" extra, or 3 when that extra is absent. It
     * selects report ids, the fragments' arguments and the handleBoostState and onRefresh
     * branches.
     */
    int actionState = 3;
    private ExitGameProblemModel problemModel;
    private String packageName;
    private int extraCountA = 0;
    private int extraCountB = 0;
    private boolean isBoosted = false;
    /**
     * Lets onRefresh send the open-from report once. readIntent sets it to true whenever the
     * source extra is present.
     */
    private boolean pendingOpenReport = true;
    /**
     * Collects UI operation tags ("a" on create, "g" on title click). Its joined values and last
     * value go into each function-page report, and isChanged() gates reportCurrentStats.
     */
    TrackedStringSet trackedSet = new TrackedStringSet();
    private boolean boosted = false;
    private boolean rootMode = false;
    /**
     * Wall-clock time at onCreate. Report durations are measured from it.
     */
    private long createTime = 0;
    /**
     * Cached copy of the persisted boost switch, taken in onCreate. onRestart compares it with the
     * stored value to detect a change made while the activity was hidden.
     */
    boolean autostartStats = false;
    /**
     * While true, every onStart re-sizes the container and starts the init loader thread.
     */
    boolean updateOnStart = true;
    int problemType = 1;
    boolean isFixedProblem = false;
    /**
     * Stays -1 until showFixResult sets it. Types other than 2, 3, 4, 6 and 7 make getSubtitle
     * return null and getGuideTip return an empty string.
     */
    int subtitleType = -1;
    boolean fromPrompt = false;
    private boolean titleEnabled = true;
    boolean problemDialogShown = false;
    private boolean enteredFromLauncher = false;
    /**
     * Lazily computed 25dp padding, static and shared by all instances. It is subtracted from the
     * screen height in computeViewHeight.
     */
    private static int sPaddingPx = 0;
    /**
     * Holds the uptime at onCreate until the first onResume. From then on it holds the
     * create-to-first-resume duration; for example, created at 10000 ms and first resumed at 10350
     * ms gives 350.
     */
    private long launchUptime = 0;
    /**
     * Starts as the same onCreate uptime. recordElapsed turns it into an elapsed duration exactly
     * once.
     */
    private long resumeUptime = 0;
    private boolean resumed = false;
    private boolean elapsedRecorded = false;
    boolean skipRefresh = false;
    private boolean allowAdjust = true;
    public int reportSource = 1;
    private boolean exitGameMode = false;
    private boolean powerSaveEnabled = true;
    private boolean reportedOnce = false;
    private boolean boostedPending = false;
    private boolean timestampSet = false;
    /**
     * Set when the instance is constructed and refreshed by setTimestampSet(true).
     */
    long lastTimestamp = System.currentTimeMillis();
    /**
     * Chosen by getSubtitle and reused by getGuideTip, so the guide tip shows 0 unless getSubtitle
     * has run before it.
     */
    private int randomPercent = 0;
    String problemPackage = null;

    private void resetFlags() {
        // Runs in onCreate before initViews and the first height computation, so rootMode is false
        // when the first layout pass reads it.
        rootMode = false;
        if (rootMode) {
            boosted = rootMode;
            boostedPending = boosted;
        }
    }

   private void postInitTask() {
        // Called last in onStart, so settings are synced again on every start.
        BackgroundThread.postTask(new SettingsSyncTask(this));
    }

   /**
    * Does nothing when context is null. The source goes into the "gamebox_open_from" extra, which
    * readIntent stores in actionState.
    */
   public static void start(Context context, int source) {
       if (context != null) {
           Intent intent = new Intent();
           intent.putExtra("gamebox_open_from", source);
           intent.setClass(context, GameBoxActivity.class);
           context.startActivity(intent);
       }
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       // Both timers share one start so the launch and resume durations measure from the same
       // moment.
       resumeUptime = launchUptime = SystemClock.uptimeMillis();

       // The transparent theme must be applied before setContentView inflates the layout.
       super.applyThemeOnCreate(savedInstanceState, R.style.GameBox_Transparent);
       sContext = this;
       //设置显示界面
       this.setContentView(R.layout.gamebox_main);
       // 记录GameBox创建的时间
       createTime = System.currentTimeMillis();
       trackedSet.add("a");
       setReportEnabled(true);
       // Must run before the branch below, because it fills exitGameMode, problemType and
       // problemModel from the intent.
       readIntent();
       // A recreated instance (rotation or process restore) clears exitGameMode, so it opens on
       // the content page instead of showing the problem page again.
       if (savedInstanceState != null) {
           exitGameMode = false;
       }
       resetFlags();
       // 加速游戏功能的开关状态
       autostartStats = AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled();
       // Views must be bound before any use of titleLayout or animationController; refreshTitle
       // already relies on titleLayout here.
       initViews();
       initAnimations();
       PowerSaveManager.getInstance().attachActivity(this);
       // Created after initViews because titleLayout is registered as an observer. onDestroy
       // removes that observer again.
       scannerManager = new ScannerManager(); // 初始化扫描管理器
       scannerManager.addObserver(titleLayout); // 添加观察者
       scannerManager.addListener(AutoStartForbidCache.getInstance()); // 添加监听器
       scanHelper = new GameBoxScanHelper(this);
       titleLayout.setSource(actionState, 1);
       // The problem page needs an exit-game intent, a problemType other than 1 and a parsed
       // model. For example, problemType 2 with a model adds the content fragment hidden and shows
       // page 2. Every other case shows page 0 without animation and posts the game list load.
       if (exitGameMode && problemType != 1 && problemModel != null) {
           showContentFragment();
           toggleContent(false);
           showProblemFragment();
       } else {
           speedupShown = true;
           showContent(false);
           BackgroundThread.postTask(new GameListLoadTask(this));
       }
   }
    
    /**
     * Orientation is left unspecified so the activity follows the system's choice instead of a
     * fixed orientation.
     */
    @Override 
    public void checkOrientation(Bundle savedInstanceState) {
        //自动旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    final void onLayoutReady() {
    }

    @Override
    protected void onStart() {
        // Set before super.onStart() so the superclass already sees the cleared value during its
        // own start handling.
        themeEnabled = false;
        super.onStart();
        BackgroundThread.postTask(new ActivityInitTask(this));
        
        // Runs on every start, restarts included, so the container width and the loaded data
        // follow any change since the last start.
        if (updateOnStart) {
            applyLayoutParams();
            startBackgroundLoad();
        }
        BackgroundThread.postTask(new ActivityRefreshTask(this));
        postInitTask();
    }

    /**
     * 重新计算布局并设置容器宽度
     */
    private void applyLayoutParams() {
        // The animator height is set first; then the box width becomes the smaller screen side
        // minus 20dp. For example, 1080x1920 at density 3 gives 1080 - 60 = 1020 px, centred, with
        // wrapped height.
        relayout(false);
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                getMinScreenSize() - DensityUtil.dpToPx(20.0F), FrameLayout.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER; 
        boxContainer.setLayoutParams(linearParams);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // Acts only when the stored switch differs from the cached one and page 0 is displayed.
        // Then it syncs the cache, marks a scan pending, asks the content fragment to refresh and
        // reloads on a new thread. On any other page the difference stays and is caught on a later
        // restart.
        if (autostartStats != AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled()) { // 判断开关状态是否改变
            if (animationController.getDisplayedChild() == 0) { // 结束界面第一屏
                 autostartStats = AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled();
                speedupShown = true;
                if (contentFragment != null && contentFragment.isAdded()) {
                    contentFragment.setNeedRefresh(true);
                }
                startReloadThread();  
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A false from shouldPassTouch means the event is consumed here. Everything else gets the
        // default handling, which can finish a window-styled activity on an outside touch when
        // that is enabled.
        return !shouldPassTouch(event) ? true : super.onTouchEvent(event);
    }
    
    
    // 判断是否应该拦截当前的点击事件: 问题页上点击窗口外部时返回false
    private boolean shouldPassTouch(MotionEvent event) {
        // Only a down event outside the window is held back, and only while page 2 is displayed or
        // no animator exists. Touches inside the window and on the other pages pass through.
        boolean passTouch = true;
        if (animationController == null || animationController.getDisplayedChild() == 2) {
            final Window window = getWindow();
            if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(window, event)) {
                // Requires an existing decor view; peekDecorView returns null before one is
                // created, and then the touch passes.
                if (window.peekDecorView() != null) {
                    passTouch = false;
                }
            }
        }
        return passTouch;
    }

    private boolean isTouchOutside(Window window, MotionEvent event) {
        // Event coordinates are relative to the window, so values below 0 or past the decor size
        // lie outside it.
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The slop widens the window bounds. With slop 16 and a decor width of 1000, x = 1010
        // still counts as inside while x = 1020 and x = -20 count as outside.
        final int slop = ViewConfiguration.get(MoSecurityApplication.getInstance()).getScaledWindowTouchSlop();
        final View decor = window.getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decor.getWidth() + slop)) || (y > (decor.getHeight() + slop));
    }

    private void startBackgroundLoad() {
        // Runs on its own new thread rather than BackgroundThread, so it does not queue behind the
        // tasks posted in onStart.
        new Thread(new ActivityInitTaskLoader(this)).start();
    }
    
    final void handleBoostState() {
        // With the boost switch on, this starts a pending scan. After a handled problem it also
        // sends a report of kind 2 and turns auto-start on; because auto-start is then on, that
        // report is not repeated while it stays on.
        if (AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled()) { // 判断开关是否开着 
            if (speedupShown) {
                scanHelper.startScan(); // 开始扫描.
                speedupShown = false;
            }
            // Only after showFixResult, and only when neither the launcher shortcut nor auto-start
            // is present.
            if (isFixedProblem ) {
                boolean autoStartOn = AppSettings.getInstance(this).isAutoStartOn();
                if (!isShortcutInstalled(MoSecurityApplication.getInstance(), true) && !autoStartOn) {
                    postReport(GameBoxManager.mapFromReportId(GameBoxManager.mapToReportId(actionState)), 2);
                    AppSettings.getInstance(this).setAutoStartOn(true);
                }
            }
        } else { // 开关关着
            // With the switch off, only these entries turn boosting on: a source of 100 or more,
            // source 7, or a handled problem. In any other case the switch stays off and nothing
            // below runs.
            if (actionState >= 100 || actionState == 7 
                || isFixedProblem ) {
                autostartStats = true;
                // The persisted switch and the cached copy are both set, so onRestart does not see
                // a difference later.
                AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameBoostEnabled(true); // 将存储中的开关打开
                Message message = gameBoxHandler.obtainMessage();
                message.what = 20010;
                gameBoxHandler.sendMessageDelayed(message, 300);
                // Queues game data loading for the current source; the content fragment reloads at
                // the same time.
                postBoostAction(actionState); 
                if (contentFragment != null) {
                    contentFragment.reloadData();
                }
                if (speedupShown) {
                    scanHelper.startScan(); // 开始扫描
                    speedupShown = false;
                }
                // A report of kind 1 is sent only when the shortcut check finds no shortcut.
                if (!isShortcutInstalled(sContext, true)) { // 如果桌面没有图标
                    postReport(GameBoxManager.mapFromReportId(GameBoxManager.mapToReportId(actionState)), 1); 
                }
                // The delayed 20009 message carries the entry source in arg1 and arrives 2 s
                // later, after the 300 ms 20010 message.
                Message tipMessage = gameBoxHandler.obtainMessage();
                tipMessage.what = 20009;
                tipMessage.arg1 = actionState;
                gameBoxHandler.sendMessageDelayed(tipMessage, 2000);
            }
        }
        
        // The page-show report goes out once per instance and never while page 2 is displayed. A
        // call made on page 2 leaves reportedOnce false, so a later call can still report.
        if (!reportedOnce && animationController != null) {
            if (animationController.getDisplayedChild() != 2) {
                int oldVersion = AppSettings.getInstance(MoSecurityApplication.getInstance()).getOldVersion();
                int source = boosted ? 1 : 0;
                GameReport.reportPageShow(2, source, boostMode, actionState, oldVersion);
                reportedOnce = true;
            }    
        }
        
    }

    private void startReloadThread() {
        // Like startBackgroundLoad, this uses a new raw thread on every call, so overlapping calls
        // run concurrently.
        new Thread(new ActivityRefreshTaskLoader(this)).start();
    }
    
    final void checkPowerSave() {
        // Consumes the stored power-save flag. The first call after the flag is set yields
        // powerSaveEnabled true and boostMode 1, and clears the flag. Calls after that yield false
        // and 0.
        AppSettings settings = AppSettings.getInstance(MoSecurityApplication.getInstance());
        boostMode = 0;
        powerSaveEnabled = settings.isPowerSaveFlagSet();
        if (!settings.isPowerSaveFlagSet()) {
            return;
        }
        settings.clearPowerSaveFlag();
        boostMode = 1;
    }
    
    public boolean isPowerSaveEnabled() {
        return this.powerSaveEnabled;
    }

    public boolean isTimestampSet() {
        return this.timestampSet;
    }

    public void setTimestampSet(boolean set) {
        this.timestampSet = set;
        // Only setting the flag to true records a new timestamp; clearing it keeps the old one.
        if (this.timestampSet) {
            this.lastTimestamp = System.currentTimeMillis();
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // exitGameMode is read whether or not a source extra exists.
            this.exitGameMode = intent.getBooleanExtra("game_box_exit_game", false);
            // The problem extras are read only when both a source extra is present and
            // exitGameMode is true.
            if (intent.hasExtra("gamebox_open_from")) {
                this.actionState = intent.getIntExtra("gamebox_open_from", 3);
                this.pendingOpenReport = true;
                if (this.exitGameMode) {
                    this.problemType = intent.getIntExtra("problem_type", 1);
                    this.enteredFromLauncher = intent.getBooleanExtra("is_enter_game_from_launcher", false);
                    this.problemModel = (ExitGameProblemModel) intent.getParcelableExtra("problem_model");
                    // packageName is taken only for problem type 1. The same type makes onCreate
                    // skip the problem page.
                    if ((this.problemModel != null) && (this.problemType == 1)) {
                        this.packageName = this.problemModel.getPackageName();
                    }
                } 
            }
            // Without this extra, isBoosted keeps its previous value instead of being reset.
            if (intent.hasExtra("gamebox_is_boosted")) {
                this.isBoosted = intent.getBooleanExtra("gamebox_is_boosted", false);
            }
        }
    }

    private void initAnimations() {
        // The null checks let repeat calls reuse the existing objects. Only the slide-in and
        // slide-out animations get listeners, so only those two report their end.
        if (this.slideInAnim == null ) {
            this.slideInAnim = createSlideInAnim(); 
            this.slideInAnim.setAnimationListener(new FadeInAnimationListener(this));
        }
        if (this.slideOutAnim == null ) {
            this.slideOutAnim = createSlideOutAnim();
            this.slideOutAnim.setAnimationListener(new FadeInAnimationCallback(this));
        }
        if (this.reverseOutAnim == null) {
            this.reverseOutAnim = createReverseOutAnim();
        }
        if (this.reverseInAnim == null) {
            this.reverseInAnim = createReverseInAnim();
        }
        
    }

    private Animation createSlideInAnim() {
        // AnimationSet(false) lets each child keep its own interpolator, and setDuration applies
        // the 500 ms to both children. The view moves from one parent height above into place
        // while fading in.
        AnimationSet animationSet = new AnimationSet(false);
        Animation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F,
                Animation.RELATIVE_TO_PARENT, -1.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(500L);
        return animationSet;
    }
    
    private Animation createReverseOutAnim() {
        // Moves from place to one parent height below while fading out.
        AnimationSet animationSet = new AnimationSet(false);
        Animation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 1.0F);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);  
        animationSet.setDuration(500L);
        return animationSet;
    }
    
    private Animation createSlideOutAnim() {
        // Moves from place to one parent height above while fading out.
        AnimationSet animationSet = new AnimationSet(false);
        Animation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, -1.0F);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);  
        animationSet.setDuration(500L);
        return animationSet;
    }
    
    private Animation createReverseInAnim() {
        // Moves from one parent height below into place while fading in.
        AnimationSet animationSet = new AnimationSet(false);
        Animation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F,
                Animation.RELATIVE_TO_PARENT, 1.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);  
        animationSet.setDuration(500L);
        return animationSet;
    }
    
    final void relayout(boolean force) {
        // Passing layoutOnly false means page 0 is clamped to the content height and the height
        // goes through applyContainerHeight's padding-aware path.
        computeAndApplyHeight(force, false);
    }

    public void computeAndApplyHeight(boolean force, boolean layoutOnly) {
        // With layoutOnly true, page 0 is not clamped to the content height, and the height is
        // written straight to the layout params without the bottom padding offset.
        applyContainerHeight(computeViewHeight(force, layoutOnly), layoutOnly);
    }

   
    private int computeViewHeight(boolean force, boolean layoutOnly) {
        int computeHeight = 0;
        // The screen height is measured on every call, since a new instance may start in the
        // other orientation than the one that last set it.
        sScreenSize = CommonUtils.getScreenHeight(this);
        // The padding is computed only once; the static value then serves every later call and
        // instance.
        if (sPaddingPx <= 0) {
            sPaddingPx = DensityUtil.dpToPx(25.0F);
        }
        final int totalHeight = sScreenSize - sPaddingPx;
        final int titleHeight = DensityUtil.dpToPx(70.0F);
        // Example at density 3 with a 1920 px screen: padding 75, available 1845, title 210,
        // button 105.
        final int buttonHeight = DensityUtil.dpToPx(35.0F);

        if (animationController.getDisplayedChild() != 0) {
            currentAnimState = false;
        } else {
            currentAnimState = true;
        }
        final Configuration config = getResources().getConfiguration();

        // Landscape keeps the whole available height minus the title; with the numbers above that
        // is 1845 - 210 = 1635.
        if (config != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            computeHeight = totalHeight - titleHeight;
            // Root mode on a device without a hardware menu key leaves room for a 35dp button bar,
            // for example 1635 - 105 = 1530.
            if (rootMode && !CommonUtils.hasPermanentMenuKey()) {
                computeHeight -= buttonHeight;
            }
        } else {
            // Portrait uses four fifths with integer division: 1845 * 4 / 5 = 1476, minus 210
            // gives 1266.
            computeHeight = totalHeight * 4 / 5 - titleHeight;
            if (rootMode && !CommonUtils.hasPermanentMenuKey()) {
                computeHeight -= buttonHeight;
            }
        }
        
        if (currentAnimState) {
            // The clamp means a short list yields a short box. For example, content height 900
            // against 1266 gives 900. Without a content fragment the content height counts as 0.
            final int contentHeight = contentFragment != null ? contentFragment.getContentHeight(boostedPending) : 0;
            if (!layoutOnly) {
                computeHeight = Math.min(contentHeight, computeHeight);
            }
            if (contentFragment != null) {
                // The content fragment gets the final height back so its header can size itself.
                contentFragment.setHeaderHeight(computeHeight);
            }
        } else {
            switch (animationController.getDisplayedChild()) {
            case 2:
                // Page 2 wraps its content. applyContainerHeight leaves this value unpadded so the
                // WRAP_CONTENT constant stays intact.
                computeHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
                break;
            case 1:
                break;
            default:
                // Any page index other than 0, 1 or 2 collapses the container to height 0.
                computeHeight = 0;
                break;
            }
        }
        return computeHeight;
    }

    private void initViews() {
        // These lookups only work after setContentView in onCreate has inflated gamebox_main.
        boxContainer = (LinearLayout) findViewById(R.id.gameBoxContainer);
        titleLayout = (GameBoxTitleLayout) findViewById(R.id.gamebox_top_lay);
        animationController = (CmViewAnimator) findViewById(R.id.gamebox_viewswitcher);
        animationController.setBackgroundResource(R.drawable.gamebox_normal_bottom_bg);
        refreshTitle();
    }

    public boolean isThirdPageShown() {
        return animationController != null && animationController.getDisplayedChild() == 2;
    }
    
    public boolean isFirstPageShown() {
        return animationController != null && animationController.getDisplayedChild() == 0;
    }
    public boolean isSecondPageShown() {
        return animationController != null && 1 == animationController.getDisplayedChild();
    }
    public void refreshTitle() {
        // Nothing is changed while the problem page has turned the title off.
        if (titleEnabled) {
            // With boosting on, an open guide popup is dismissed. With it off, the title switches
            // to type 1.
            if (autostartStats) {
                if (titleLayout.isGuideShowing()) {
                    titleLayout.dismissGuidePopup(true);
                }
            } else {
                titleLayout.updateTitleByType(1);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The settings are told about every pause, and the title animation stops so it does not
        // run in the background.
        AppSettings.getInstance(MoSecurityApplication.getInstance()).onGameBoxPaused();
        
        titleLayout.stopAnimation();
        
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With the switch on, the title is refreshed through a 300 ms delayed 20010 message on
        // each resume.
        if (autostartStats) { // 开关开着 刷新一次title布局
            Message msg = gameBoxHandler.obtainMessage();
            msg.what = 20010;
            gameBoxHandler.sendMessageDelayed(msg, 300);
        }
        // 前台计时结束
        if (!resumed && launchUptime > 0) {
            resumed = true;
            launchUptime = SystemClock.uptimeMillis() - launchUptime;
            // The resume time is recorded and the count persisted only when page 0 already shows
            // loaded data. Otherwise the content side is expected to call recordElapsed later; the
            // elapsedRecorded guard keeps that to one recording.
            if (animationController != null && animationController.getDisplayedChild() == 0
                    && contentFragment != null && contentFragment.isDataLoaded) {
                if (!isElapsedRecorded()) {
                    recordElapsed();
                }
                contentFragment.persistCount();
            }
        }
        // Repeated on every resume, so the auto-start cache reports to this instance's scanner,
        // after which a scan start is posted.
        AutoStartForbidCache.getInstance().setCallback(scannerManager);
        BackgroundThread.postTask(new ScanStartTask(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The cached smaller side does not change with rotation, so the width stays the same.
        // relayout(true) then re-measures the height, because computeViewHeight reads the screen
        // height again.
        final int minSide = getMinScreenSize() - DensityUtil.dpToPx(20.0F);
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                minSide, FrameLayout.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER;
        if (boxContainer != null) {
            boxContainer.setLayoutParams(linearParams);
        }
        relayout(true);
    }

    private int getMinScreenSize() {
        // A zero cache means the side is measured once; for example, 1080x1920 gives 1080.
        if (screenSize == 0) {
            final int screenWidth = CommonUtils.getScreenWidth(this);
            final int screenHight = CommonUtils.getScreenHeight(this);
            screenSize = screenWidth < screenHight ? screenWidth : screenHight;
        }
        return screenSize;
    }

    private void switchAnimations(int newIndex) {
        if (animationController != null) {
            // Index 0 pairs the top entry with a downward exit. Any other index enters from below
            // and exits upward. Both callers pass a non-zero index while returning to page 0, so
            // they get the second pair.
            if (newIndex == 0) {
                animationController.setInAnimation(this.slideInAnim);
                animationController.setOutAnimation(this.reverseOutAnim);
            } else {
                animationController.setInAnimation(this.reverseInAnim);
                animationController.setOutAnimation(this.slideOutAnim);
            }
        }
    }
 
    
    private void applyContainerHeight(int viewHeight, boolean layoutOnly) {
        if (animationController == null) {
            return;
        }
        int offSetHeight = 0;
        // Root mode has no bottom padding. Normal mode reserves 5dp at the bottom and adds the
        // same amount to the height, so the padding does not eat into the content.
        if (rootMode) { // root模式
            animationController.setPadding(0, 0, 0, 0);
        } else { // 普通模式
            offSetHeight = DensityUtil.dpToPx(5.0F);
            animationController.setPadding(0, 0, 0, offSetHeight);
        }
        ViewGroup.LayoutParams layoutParams = animationController.getLayoutParams();
        // The current params height is compared with the unpadded height. Unchanged values skip
        // any layout work.
        if (layoutParams.height != viewHeight) { //对比新高度和旧高度是否相同
            if (layoutOnly) {
                animationController.getLayoutParams().height = viewHeight;
                animationController.requestLayout();
            } else {
                // The offset is added only to a real height, for example 1266 + 15 = 1281 at
                // density 3. Adding it to WRAP_CONTENT would turn that constant into an ordinary
                // number.
                if (viewHeight != LinearLayout.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = viewHeight + offSetHeight;
                } else {
                    layoutParams.height = viewHeight;
                }
                if (!layoutOnly)
                    animationController.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the power-save manager reports auto close and the keep flag is set, the flag is
        // cleared and power-save mode is switched on through GameBoxManager as this activity goes
        // away.
        if (PowerSaveManager.getInstance().shouldAutoClose() && AppSettings.getInstance(this).isKeepPowerSave()) {
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setKeepPowerSave(false);
            GameBoxManager.setPowerSaveMode(true);
        }
        GameTipHelper.getInstance().setRedCount(0);
        // Problem type 4 on the title at destroy time bumps the stored auto-start open count by
        // one.
        int state = titleLayout.getProblemType();
        if (4 == state) {
            int intCount = AppPreferences.getInstance(sContext).getAutoStartOpenCount();
            AppPreferences.getInstance(sContext).setAutoStartOpenCount(++intCount);
        }
        // Releases this activity's icon views and unregisters the title observer added in
        // onCreate. sContext is cleared last because the preference calls above still use it.
        AppIconImageView.releaseForActivity(this);
        scannerManager.removeObserver(titleLayout);
        sContext = null;
    }

    @Override
    public void onBackPressed() {
        // The press time is recorded on every back press, including presses that are consumed
        // here.
        GameTipHelper.getInstance().setPressBackKeyTime(
                System.currentTimeMillis());
        if (animationController != null) {
            int page = animationController.getDisplayedChild();
            // Back on the check-status page returns to page 0, collapses the drop menu and is
            // consumed, so the activity stays open.
            if (page == 1) {
                switchAnimations(1);
                animationController.setDisplayedChild(0);
                if (1 == page) {
                    //返回键捕捉
                    titleLayout.setDropMenuExpanded(false);
                }
                return;
            } else if (page == 2 && problemFragment != null) {
                problemFragment.handleBack();
            }
        }
        super.onBackPressed();
    }

   
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
        }
    }

    /**
     * 点击了标题按钮
     */
  public void onTitleClick() {
        // Title clicks are ignored while the problem page is displayed.
        if (isThirdPageShown()) { // 问题页，不可点击
            return;
        }

        // The tag is added before reporting so that this click is included in the report.
        trackedSet.add("g");
        reportCurrentStats();

        if (autostartStats) { // 已打开开关
            // With boosting on, the title toggles between the content page and the check-status
            // page.
            if (this.animationController.getDisplayedChild() == 0) {
                // 显示检测状态页
                showCheckStatus();
            } else {
                hideCheckStatus();
            }
        } else {// 当存储值为false的时 dialog
            // With boosting off, the click opens the dialog that offers to turn boosting on.
            autostartStats = false;
            showBoostDialog();
        }
    }

    /**
     * 显示开启加速的弹窗
     */
    private void showBoostDialog() {
        // The dialog is a title without its logo, a detail text and one positive button.
        // StartGameClickListener receives the dialog so it can act on it when the button is
        // clicked.
        final DialogBuilder boostDialog = new DialogBuilder(this);
        ApplicationBarItem title = new ApplicationBarItem(this);
        title.setNameResource(R.string.gm_title);
        title.getIcon().setVisibility(View.GONE);// 隐藏logo
        title.setTitleHighlighted(true);
        boostDialog.addItem(title);

        DetailItem content = new DetailItem(this);
        String noticeStr = getString(R.string.gamebox_open_boost_dialog_content_r2);
        content.setDetail(noticeStr);
        boostDialog.addItem(content);

        ButtonBarItem b = new ButtonBarItem(this);
        b.setPositiveButton(R.string.gamebox_open_boost_dialog_btn, new StartGameClickListener(this, boostDialog));
        boostDialog.addItem(b);

        // The dialog is shown only while the activity is not finishing, but it is stored either
        // way so onNewIntent can dismiss it.
        if (!isFinishing()) {
            boostDialog.show();
        }

        currentDialog = boostDialog;
    }
    
    final void showBoostEnabledToast() {
        Toast.makeText(this, getString(R.string.gamebox_boost_enabled_toast),
                Toast.LENGTH_LONG).show();
    }

    private void postBoostAction(int phase) {
        // Loading for the given source runs on BackgroundThread; handleBoostState passes
        // actionState.
        BackgroundThread.postTask(new GameDataLoadTask(this, phase));
    }

    public void showBoostMessage(TaskModel taskModel) {
        // A null task is ignored, and so is any page other than 0.
        if (taskModel == null) {
            return;
        }
        if (this.animationController == null || this.animationController.getDisplayedChild() == 0) {
            // The banner is inflated once and reused on later calls.
            if (this.pushContainer == null) {
                this.pushContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.gamebox_boost_message_tab, null);
            }
            //检查父控件是否存在
            if (this.pushContainer.getParent() == null) {
                // 添加到Content区域内
                ((FrameLayout)this.findViewById(R.id.content_layout)).addView(this.pushContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
            // The parent check keeps the banner from being added twice; adding a view that already
            // has a parent throws IllegalStateException.
            pushContainer.setVisibility(View.VISIBLE);
            final TextView tv = (TextView) pushContainer.findViewById(R.id.gamebox_message);
            // getPriority() is multiplied by 1024 before formatting, so it is treated as a size in
            // kilobytes; for example, 2048 becomes 2097152 bytes.
            String size = FormatUtils.formatSize(taskModel.getPriority() * 1024, 0);
            String message = null;
            // The message wording differs for a known game and for an unknown app.
            if (GameBoxManager.isValidGame(taskModel)) {//是游戏
                message = getString(R.string.game_boost_message, size);
            } else {//不是游戏
                message = getString(R.string.unknown_game_boost_message, size);
            }
            tv.setText(message);
            // Each call posts its own hide after 4 s, so a hide from an earlier call can hide a
            // banner shown by a later one.
            this.gameBoxHandler.postDelayed(new HideViewTask(this), 4000L);
        }

    }
    /**
     * 检测状态
     */
    final void showCheckStatus() {
        // The fragment is created once with the current actionState and added to the second slot
        // only if it is not already added.
        if (checkStatusFragment == null) {
            checkStatusFragment = GameBoxCheckStatusFragment.newInstance(actionState);
        }
        if (!checkStatusFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.gamebox_second_content, checkStatusFragment).commit();
        }
        // Enters with the slide-in pair, then shows page 1 and expands the title drop menu.
        animationController.setInAnimation(this.slideInAnim);
        animationController.setOutAnimation(this.reverseOutAnim);
        //显示checkStatusFragment
        animationController.setDisplayedChild(1);
        titleEnabled = true;
        titleLayout.setDropMenuExpanded(true);
    }
    /**
     * 隐藏检测状态
     */
     public void hideCheckStatus() {
        int page = animationController.getDisplayedChild();
        // Does nothing when page 0 is already displayed. Only a return from page 1 collapses the
        // drop menu.
        if (page != 0) {
            switchAnimations(page);
            animationController.setDisplayedChild(0);
            if (1 == page) {
                    //返回键捕捉
                    titleLayout.setDropMenuExpanded(false);
            }
        }
    }
    /**
     * 显示内容Fragment
     */
    private void showContentFragment() {
        // The fragment is created once with the actionState, rootMode and boosted values of that
        // moment; later changes to these fields do not reach it.
        if (this.contentFragment == null) {
            this.contentFragment = GameBoxContentFragment.newInstance(this.actionState, this.rootMode , this.boosted );
        }
        if (!this.contentFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.gamebox_content, this.contentFragment).commit();
        }
    }
    /**
     * 内容页切换   GameBoxContentFragment(内容详情界面)
     * 
     * @param toggle
     */
    private void toggleContent(boolean toggle) {
        // Each call commits its own show or hide transaction and does nothing without a fragment.
        if (contentFragment != null) {
            if (toggle) {
                getSupportFragmentManager().beginTransaction().show(contentFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(contentFragment).commit();
            }
        }
    }
   private void showContent(boolean isfirst) {
        showContentFragment();
        // The first-show path builds a fresh reverse-in animation whose listener gets the start
        // time. The other path switches pages without animation.
        if (isfirst) {
            long time = System.currentTimeMillis();
            Animation anim = createReverseInAnim();
            anim.setAnimationListener(new ViewSwitchEndListener(this, time));
            animationController.setInAnimation(anim);
            animationController.setOutAnimation(this.slideOutAnim);
        } else {
            animationController.setInAnimation(null);
            animationController.setOutAnimation(null);
        }
        animationController.setDisplayedChild(0); // 默认为第一页内容
        titleEnabled = true;
        // The stored show count goes up by one on every call, including calls from showFixResult.
        int times = AppPreferences.getInstance(MoSecurityApplication.getInstance()).getGameBoxShowCount();
        AppPreferences.getInstance(MoSecurityApplication.getInstance()).setGameBoxShowCount(++times);
    }

    /**
     * 显示修复结果
     * 
     * @param packageName 修复的包名
     * @param subtitleType
     * @param fromPrompt
     */
    public void showFixResult(String packageName, int subtitleType, boolean fromPrompt) {
        
        // Returns early while finishing so no fragment transactions run.
        if (isFinishing()) {
            return;
        }
        // These fields drive the result text. isFixedProblem feeds handleBoostState, subtitleType
        // selects the texts in getSubtitle and getGuideTip, and speedupShown makes the next
        // boost-state check start a scan.
        isFixedProblem = true;
        this.subtitleType = subtitleType;
        this.fromPrompt = fromPrompt;
        // The hidden content fragment is shown again before page 0 animates in from below.
        // relayout then sizes the box for page 0.
        toggleContent(true);
        showContent(true);
        relayout(false);
        problemDialogShown = true;
        speedupShown = true;
        titleLayout.setIsFixedProblemInPromblemDialog(isFixedProblem);
        titleLayout.updateTitleByType(22);
        startReloadThread(); 
        this.problemPackage = packageName;//修复的包名
        AppPreferences.getInstance(this).setFixResultTime(System.currentTimeMillis());
    }
    /**
     * 修复结果的副标题
     * @return
     */
    public String getSubtitle() {
        // nextInt(6) yields 0 to 5, so the percent is 20 to 25. A new value is drawn on each call,
        // and getGuideTip reuses the last one.
        randomPercent = new Random(System.currentTimeMillis()).nextInt(6) + 20;// 20 ~ 25
        String subtitle = null;
        if (subtitleType == 6) {
            subtitle = getString(R.string.gamebox_subtitle_cpu_temp_optimized, randomPercent);
        } else if (subtitleType == 2) { // CPU最高
            subtitle = getString(R.string.gamebox_subtitle_cpu_optimized,
                    randomPercent);
        } else if (subtitleType == 3) { // 内存优化
            // Type 3 shows released memory instead of the percent, though the percent is still
            // redrawn.
            subtitle = getString(R.string.gamebox_subtitle_mem_optimized,
                    FormatUtils.formatSizeShort(ProcessMemoryUtils.getReleasedMemory()));
        } else if (subtitleType == 4) { // 省电优化
            subtitle = getString(R.string.gamebox_subtitle_power_save_optimized,
                    randomPercent);
        } else if (subtitleType == 7) {
           // Type 7 reads problemModel, so it needs the model from the launch or new intent.
           subtitle = getString(R.string.gamebox_subtitle_auto_start_app_optimized, problemModel.getTipLevel(), randomPercent);
        }
        return subtitle;
    }
    
    public String getGuideTip() {
        String tip = "";
        switch (subtitleType) {
        case 2:// CPU占用过高
            tip = getString(R.string.gamebox_guide_tip_cpu_high,  randomPercent);
            break;
        case 3: // 内存不足
            // For type 3, memoryKb is summed across the listed apps, for example 30000 + 20000 =
            // 50000, before the next addition.
            int totalMem = 0;
            List<ProcessCpuInGameWatcher.HighCpuApp> memubackApps = problemModel.getHighCpuApps();
            if (memubackApps != null) {
                for (ProcessCpuInGameWatcher.HighCpuApp hApp : memubackApps) {
                    totalMem += hApp.memoryKb;
                }
            }
            totalMem += problemModel.getPid();
            tip = getString(R.string.gamebox_guide_tip_mem_low, 
                    FormatUtils.formatSizeShort(totalMem * 1024), randomPercent);
            break;
        case 4:// 省电优化成功
            tip = getString(R.string.gamebox_guide_tip_power_save, randomPercent);
            break;
        case 6:
            tip = getString(R.string.gamebox_guide_tip_cpu_high_cpu_temp_abnormal, randomPercent);
            break;
        case 7:
            tip = getString(R.string.gamebox_guide_tip_app_auto_start, problemModel.getTipLevel(), randomPercent);
            break;
        }
        // Types without a case return an empty string, unlike getSubtitle, which returns null.
        return tip;
    }
    
    /**
     * 展示提示页
     */
    private void showProblemFragment() {
        // A new fragment is created on every call, so the isAdded() check below only protects against
        // the same instance being added twice.
        problemFragment = GameProblemFragment.newInstance(problemType, problemModel);
        if (!problemFragment.isAdded()) { // 防止添加2次
            getSupportFragmentManager().beginTransaction().replace(R.id.gamebox_third_content, problemFragment).commit();
        }
        // The problem page appears without animation and turns off title clicks and title
        // refreshes.
        animationController.setInAnimation(null);
        animationController.setOutAnimation(null);
        animationController.setDisplayedChild(2);
        titleLayout.updateTitleByType(21);
        titleEnabled = false;
        // relayout gives page 2 a WRAP_CONTENT height.
        relayout(false);
        // The recommend button is hidden only when it exists and is visible.
        View recommendBtn = findViewById(R.id.gamebox_default_recommend_btn);
        if (recommendBtn != null && recommendBtn.getVisibility() == View.VISIBLE) {
            recommendBtn.setVisibility(View.GONE);
        }
        if (animationController != null) {
            animationController.setBackgroundResource(R.drawable.gamebox_normal_bottom_bg);
        }
        titleLayout.resetState();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The content fragment is flagged and refreshed before the new extras are read.
        if (contentFragment != null) {
            contentFragment.setNeedRefresh(true);
            contentFragment.refreshData();
        }
        // Any open boost dialog is dismissed so it does not stay over the new content.
        if (currentDialog != null && currentDialog.isWindowShowing()) {
            currentDialog.dismiss();
        }
        if (intent != null) {
            // Unlike readIntent, the problem extras are read whenever exitGameMode is true, with
            // or without a source extra, and a missing source keeps the old actionState.
            exitGameMode = intent.getBooleanExtra("game_box_exit_game", false);
            if (intent.hasExtra("gamebox_open_from")) {
                actionState = intent.getIntExtra("gamebox_open_from", 3);
            }
            if (exitGameMode) {
                problemType = intent.getIntExtra("problem_type", 1);
                enteredFromLauncher = intent.getBooleanExtra("is_enter_game_from_launcher", false);
                problemModel = (ExitGameProblemModel) intent.getParcelableExtra("problem_model");
                handleNewIntentProblem(problemType);
            }
            if (intent.hasExtra("gamebox_is_boosted")) {
                this.isBoosted = intent.getBooleanExtra("gamebox_is_boosted", false);
            }
        }
        // Always ends with a reload thread, whatever the intent held.
        startReloadThread();
    }

    /**
     * The problemType parameter shadows the field; the caller passes the field itself.
     */
    private void handleNewIntentProblem(int problemType) {
        if (problemModel != null) {
            // Entry from the launcher hides the content and shows the problem page. Otherwise the
            // title source switches to 2 and a scan type is chosen from the problem type.
            if (enteredFromLauncher) {
                toggleContent(false);
                showProblemFragment();
            } else {
                titleLayout.setSource(actionState, 2);
                // Problem type 4 starts scanner type 8 with no extras. Types 2 and 6 start type 4
                // with the app list. Any other type starts no scan.
                if (problemType == 4) {
                    titleLayout.resetTitleState();
                    scannerManager.startType(8, null);
                } else if (problemType == 2 
                        || problemType == 6) { 
                    titleLayout.resetTitleState();
                    ArrayList<CpuHighModel> apps = new ArrayList<CpuHighModel>();
                    List<ProcessCpuInGameWatcher.HighCpuApp> highCpuApps = problemModel.getHighCpuApps();
                    if (highCpuApps != null) {
                        for (ProcessCpuInGameWatcher.HighCpuApp entry : highCpuApps) {
                            // Each high-CPU entry becomes a CpuHighModel with its cached label,
                            // package and CPU percent.
                            CpuHighModel app = new CpuHighModel();
                            app.appName = LabelNameCache.getInstance().getAppLabel(entry.packageName, null);
                            app.packageName = entry.packageName;
                            app.cpuUsage = entry.cpuPercent;
                            apps.add(app);
                        }
                    }
                    // The CPU percents are summed; for example, apps at 30 and 25 give 55 for
                    // "cpu_usage".
                    int totalCpuUsage = 0;
                    for (CpuHighModel app : apps) {
                        totalCpuUsage += app.cpuUsage;
                    }
                    Bundle extra = new Bundle();
                    extra.putParcelableArrayList("process_list", apps);
                    extra.putInt("cpu_usage", totalCpuUsage);
                    extra.putInt("base_from", 1);
                    extra.putInt("base_state", 3);
                    scannerManager.startType(4, extra);
                    OpLog.logToFile("GameBoxActivity OnNewIntent", "ExitGame, abnormal app :" + problemModel.getTopAppName()
                            + ", cpu usage : " + problemModel.getTopAppValue() + "%");
                }
            }
        }

    }

    /**
     * 上报数据
     */
    public void reportCurrentStats() {
        // Only sends a report when the tag set has changed.
        reportStats(trackedSet.isChanged());
    }

    private void reportStats(boolean changed) {
        if (!changed) {
            return;
        }
        TaskModel model = null;
        if (contentFragment != null) {
            model = contentFragment.getSelectedItem();
        }
        // 2 means a selected item with a non-empty label, 0 means none.
        final int hasSelected = model != null && !TextUtils.isEmpty(model.getLabel()) ? 2 : 0;
        final int isRunning = this.boosted ? 1 : 0;
        final String uiOps = "_" + this.trackedSet.joinAll();
        final String lastTag = this.trackedSet.getLastValue();
        // Milliseconds since onCreate, cast to int.
        final int duration = (int) (System.currentTimeMillis() - this.createTime);
        final int extraA = contentFragment != null ? contentFragment.getHeaderOffset() : 0;
        final int extraB = contentFragment != null ? contentFragment.getFooterOffset() : 0;
        // The state code depends on titleLayout; the scanHelper null check only decides whether it
        // is read or replaced by an empty string.
        final String guideTip = scanHelper != null ? titleLayout.getStateCode() : "";
        final int itemType = contentFragment != null ? contentFragment.getItemCount() : 0;
        // 开关状态
        final int autoStart = this.autostartStats ? 0 : 1;
        GameReport.reportFunctionPage(2, actionState, autoStart, hasSelected, itemType, isRunning, extraB, uiOps, lastTag, boostMode, duration, 0, extraA, this.extraCountA, this.extraCountB, guideTip, 2, this.reportSource);
    }
    
    public static void postReport(final int from, final int source) {
        // Static, so it can be used without an instance; the report is built on BackgroundThread.
        BackgroundThread.postTask(new GameDataApplyTask(from, source));
    }
    
    /**
     * 添加快捷方式
     * 
     * @param src
     * @return
     */
    public static Bitmap createShortcut(List<TaskModel> src) {
        Bitmap bitmap = null;
        // Returns null for a null or empty list, or when there is no application context.
        if (src == null || src.isEmpty()) {
            return bitmap;
        }
        Context context = MoSecurityApplication.getInstance();
        if (context == null) {
            return bitmap;
        }
        List<String> paths = new ArrayList<String>();
        for (TaskModel model : src) {
            // Keeps the labels of the first four models that have one, skipping nulls and empty
            // labels.
            if (paths.size() >= 4) { // 最多4个
                break;
            }
            if (model == null || TextUtils.isEmpty(model.getLabel())) {
                continue;
            }
            paths.add(model.getLabel());
        }
        bitmap = buildIcon(context, paths);
        // The shortcut is installed and recorded only when an icon was built. The creation time is
        // written only if none is stored, so it keeps the first creation.
        if (bitmap != null) {
            ShortcutHelper.installShortcutWithIcon(
                    context,
                    bitmap,
                    context.getResources().getString(
                            R.string.gamebox_shortcut_name));
            AppSettings.getInstance(context).setShortcutCreated(true);

            if (AppSettings.getInstance(context).getShortcutCreateTime() == 0) {
                AppSettings.getInstance(context).setShortcutCreateTime(System.currentTimeMillis());
            }

        }
        return bitmap;
    }

    /** 用对话框展示的游戏(最多4个)生成百宝箱快捷方式 */
    public static Bitmap createShortcut() {
        // Uses up to four apps from the game cache.
        return createShortcut(GameDataCache.getInstance().getApps(true, 4));
    }

    /**
     * 根据给出的最多4个包名, 生成icon
     * @param paths
     * @return
     */
    public static Bitmap buildIcon(Context context, List<String> paths) {
       return buildIcon(context, paths, false);
    }
    
    public static Bitmap buildIcon(Context context, List<String> paths, boolean force) {
        if (context == null) {
            return null;
        }

        Bitmap bitmap = null;
        if (paths != null && !paths.isEmpty()) {
            // At most four entries are used; for example, six paths give four icons.
            int count = paths.size() > 4 ? 4 : paths.size();
            List<Bitmap> list = new ArrayList<Bitmap>();
            for (int i = 0; i < count; i++) {
                Drawable drawable =  CommonUtils.getAppIcon(context, paths.get(i));
                // Only non-recycled bitmaps from BitmapDrawable icons are collected. When none
                // qualify, the bitmaps array stays null for the composer.
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap_t = bitmapDrawable.getBitmap();
                    if (bitmap_t != null && !bitmap_t.isRecycled()) {
                        list.add(bitmap_t);
                    }
                }
            }
            Bitmap[] bitmaps = null;
            if (!list.isEmpty()) {
                bitmaps = new Bitmap[list.size()];
                try {
                    list.toArray(bitmaps);
                } catch (Exception e) {
                }
            }
            String package_name = ShortcutHelper.getInstance().getLauncherPackage(false);// 获取当前默认launcher的包名
            // Launchers listed by ShortcutPolicy get composition style 2, unless force is set. All
            // others get style 1.
            if (!force && ShortcutPolicy.getInstance().isLauncherPackage(package_name)) { // 白名单中的launcher使用另一种组合方式
                bitmap = IconComposer.getInstance(context).buildIconWithoutBackground(bitmaps, 2);
            } else {
                bitmap = IconComposer.getInstance(context).buildIconWithoutBackground(bitmaps, 1);
            }
        }
        return bitmap;
    }

    /**
     * 用已加速的游戏生成百宝箱快捷方式
     * 
     * @return 是否生成了图标
     */
    public static boolean hasGameBoxContent() {
        // Creating the icon also installs the shortcut, so a true result means the shortcut was
        // built from boosted apps. Without boosted apps the result is false.
        List<TaskModel> models = GameDataCache.getInstance().getBoostedApps();
        Bitmap icon = null;
        if (models != null && models.size() > 0) {
           icon = GameBoxActivity.createShortcut(models);
        }
        return icon != null;
    }
    
    /**
     * 判断是否有百宝箱快捷方式
     * 
     * @param tryShortcut 为true时, 无法查询当前launcher则使用AppSettings中的记录
     * @return
     */
    public static boolean isShortcutInstalled(Context context, boolean tryShortcut) {
        boolean state = false;
        if (context != null) {
            final String name = ShortcutHelper.getInstance().getLauncherPackage(false);
            // An empty launcher package always gives false, whatever tryShortcut is.
            if (!TextUtils.isEmpty(name)) {
                // Whitelisted launchers are checked through CommonUtils.hasShortcut with the
                // shortcut name and intent. Queryable launchers are asked directly. For any other
                // launcher, the stored desktop flag is used only when tryShortcut is true.
                if (ShortcutHelper.isWhitelistedLauncher(name)) { // 列在白名单之中
                    final String shortcutStr = context.getResources().getString(R.string.gamebox_shortcut_name);
                    if (!TextUtils.isEmpty(shortcutStr)) {
                        state = CommonUtils.hasShortcut(context, shortcutStr, ShortcutHelper.getGameBoxShortcutIntent());
                    }
                } else if (ShortcutHelper.isQueryableLauncher(name)) {
                    state = ShortcutHelper.getInstance().hasShortcutInLauncher(name, ShortcutHelper.getGameBoxShortcutIntent());
                } else if (tryShortcut) {
                    state = AppSettings.getInstance(context).isShortcutOnDesktop();
                }
            }
        }
        return state;
    }

    // OnContentLayoutChangedListener...
    @Override
    public void onToggled(boolean isRoot) {
        // The fragment's flag is passed on as relayout's force argument.
        relayout(isRoot);
    }

    // ReportHandler...
    @Override
    public TrackedStringSet getItemInfo() {
        return trackedSet;
    }

    @Override
    public void onItemUpdated(TaskModel model, 
            int appCount, 
            int boosting, 
            int comparing, 
            int opened, 
            int pending, 
            int legacy) {

        // Reports are skipped while the problem page is displayed.
        if (isThirdPageShown()) {
            return;
        }

        final int hasSelected = model != null
                && !TextUtils.isEmpty(model.getLabel()) ? 2 : 0;// 是否有推荐
        int isRunning = boosted ? 1 : 0; // 是否运行中
        String uiOps = "_" + trackedSet.joinAll();
        String lastTag = trackedSet.getLastValue();
        final int duration = (int) (System.currentTimeMillis() - this.createTime);
        
        final String guideTip = scanHelper != null ? titleLayout
                .getStateCode() : "";
        int autoStart = autostartStats ? 0 : 1;// 开关状态
        // Sends the fragment's counts in the slots where reportStats sends its own header and
        // footer offsets and counters.
        GameReport.reportFunctionPage(2, actionState,
                autoStart, hasSelected, appCount, isRunning, opened,
                 uiOps, lastTag, boostMode, duration, boosting, 
                comparing, pending, legacy, guideTip, 2, reportSource);
    }

    @Override
    public void onRefresh() {
        // The open-from report is sent at most once per received source.
        if (pendingOpenReport) {
            pendingOpenReport = false;
            // Only sources above 100 are reported: 101 maps to 8, 102 to 6, 103 to 10 or 11
            // depending on isBoosted, and any other source above 100 to 0. Exactly 100 is not
            // reported, unlike the >= 100 check in handleBoostState.
            if (actionState > 100) {
                int state = 0;
                if (actionState == 101) {
                    state = 8;
                } else if (actionState == 102) {
                    state = 6;
                } else if (actionState == 103) {
                    state = isBoosted ? 10 : 11;
                }
                GameReport.reportOpenFrom(state, 1);
            }
        }
    }

    public GameBoxScanHelper getScanHelper() {
        return scanHelper;
    }

    public void setSkipRefresh(boolean skip) {
        this.skipRefresh = skip;
    }
    
    public void setAllowAdjust(boolean allow) {
        this.allowAdjust = allow;
    }

    public long getLaunchUptime() {
        // A negative value is reported as Integer.MAX_VALUE. Before the first resume this returns
        // the start uptime, not a duration.
        return launchUptime < 0 ? Integer.MAX_VALUE : launchUptime;
    }

    public long getResumeUptime() {
        return resumeUptime < 0 ? Integer.MAX_VALUE : resumeUptime;
    }

    public void recordElapsed() {
        // Converts the start uptime into an elapsed time once; later calls keep the first result.
        if (!elapsedRecorded && resumeUptime > 0) {
            resumeUptime = SystemClock.uptimeMillis() - resumeUptime;
            elapsedRecorded = true;
        }
    }

    public boolean isElapsedRecorded() {
        return elapsedRecorded;
    }

    public boolean isGameBoxVisible() {
        return sGameBoxVisible;
    }

    public void setGameBoxVisible(boolean visible) {
        sGameBoxVisible = visible;
    }

    public boolean isNotFixPage() {
        // Also true when no animator exists, matching how the touch check treats that case.
        return animationController == null || animationController.getDisplayedChild() != 2;
    }
    
    public void setReportSource(int source) {
        this.reportSource = source;
    }

    public boolean hasResumed() {
        return resumed;
    }

    public boolean showPowerSaveDialog() {
        // Returns false without showing anything while finishing. Otherwise it reports the option
        // and shows the dialog, which can be cancelled by an outside touch.
        if (!isFinishing()) { // 设置记录省电模式dialog
            AlertDialogBuilder alertBuilder = new AlertDialogBuilder(this);
            alertBuilder.setTitle(R.string.app_short_name);
            View content = LayoutInflater.from(this).inflate(
                    R.layout.dialog_sure_for_auto_enter_power_save_mode, null);
            alertBuilder.setOnCancelListener(new DialogCancelListener(this));
            alertBuilder.setView(content);
            alertBuilder.setNegativeButton(R.string.btn_cancel,
                    new ConfirmNoClickListener(this));
            alertBuilder.setPositiveButton(R.string.btn_ok, new ConfirmYesClickListener(this));
            alertBuilder.setCanceledOnTouchOutside(true);
            MyAlertDialog powerSaveDialog = alertBuilder.create(false);
            AlertDialogStyler.applyAltDefaultStyle(this, powerSaveDialog);
            GameReport.reportBoostOption(2, 1);
            powerSaveDialog.show();
            return true;
        }
        return false;
    }
    
    public void scheduleRefresh(long delay) {
        Message msg = gameBoxHandler.obtainMessage();
        msg.what = 20012;
        // The refresh arrives as message 20012 after the given delay in milliseconds.
        gameBoxHandler.sendMessageDelayed(msg, delay);
    }
    
    final Bundle buildBundle(Bundle input, int status) {
        // The given bundle is filled in place, or a new one is used when it is null, and
        // "base_from" is always set.
        Bundle bundle = input != null ? input : new Bundle();
        ScannerManager manager = this.scannerManager;
        
        bundle.putInt("base_from", 1);
        switch (status) { 
            case 8:
                PowerSaveGuide guide = PowerSaveManager.getInstance().getGuide();
                int state = 1;
                // For status 8, base_state is 3 when the guide's power state is 1 and 1 otherwise,
                // alongside the guide state and action 2. Other statuses add nothing more.
                if (guide.queryPowerState() == 1) {
                    state = 3;
                }
                bundle.putInt("bundle_power_switch", guide.getGuideState());// 引导的状态
                bundle.putInt("base_state", state);
                bundle.putInt("cur_action", 2);
                break;
            default:
                break;
        }
        return bundle;
    }

    public boolean isFixedProblem() {
        return isFixedProblem;
    }

    public ScannerManager getScannerManager() {
        return scannerManager;
    }

    /** Cleared by ActivityInitTask once the start-up work is done. */
    volatile boolean initializing = true;

    /** Loads the game cache ahead of the list. */
    void initData() {
        // The returned list is discarded; the call is made only for its effect on GameDataCache.
        GameDataCache.getInstance().getAllApps();
    }

    /** Hands the scanner manager to the auto-start cache. */
    void initScanner() {
        AutoStartForbidCache.getInstance().setCallback(scannerManager);
    }

    /** Redraws the title on the UI thread; may be called from any thread. */
    void refreshStatus() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isFinishing is checked inside the runnable, because the activity can finish
                // between posting and running.
                if (!isFinishing()) {
                    refreshTitle();
                }
            }
        });
    }

    public GameBoxTitleLayout getTitleLayout() {
        return titleLayout;
    }
}
