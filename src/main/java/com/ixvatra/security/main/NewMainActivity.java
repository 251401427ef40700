/*
 * Drives the main screen of a device-cleaning tool. It lays out a central progress fan, three item
 * tiles (process, junk and storage), a title and a slide-out short layout, then reacts to scan and
 * clean events whose sender is "main_act_engine". Each event type updates a shared CleanData
 * tally; its total score becomes the animated goal of the color background and the fan, and the
 * matching tile shows its own part. Startup shows a licence screen, then a network question, and
 * onActivityResult starts the update and background checks. Timing fields track pauses so reported
 * scan time excludes time in the background, and report objects gather click, scan and clean stats
 * that onDestroy sends.
 */
package com.ixvatra.security.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.core.model.BaseEvent;
import client.core.model.TimeStamp;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.stat.MainCleanStat;
import com.alterel.functionactivity.stat.MainClickStat;
import com.alterel.lite.R;
import com.alterel.prefs.AppPreferences;
import com.alterel.prefs.AppSettings;
import com.alterel.processcleaner.EventBasedFragmentActivity;
import com.alterel.root.RootStateListener;
import com.alterel.root.RootStateManager;
import com.alterel.ui.boost.BoostStateHolder;
import com.alterel.ui.game.GameBoxManager;
import com.alterel.ui.process.MainDialogStat;
import com.alterel.ui.resultpage.ResultDataHolder;
import com.alterel.ui.widget.BaseMainItemLayout;
import com.alterel.ui.widget.ColorBackLayout;
import com.alterel.ui.widget.ExpandCollapseCallback;
import com.alterel.ui.widget.MainCircleFan;
import com.alterel.ui.widget.MainCoverCircleLayout;
import com.alterel.ui.widget.MainJunkItemLayout;
import com.alterel.ui.widget.MainPageTitleLayout;
import com.alterel.ui.widget.MainProcessItemLayout;
import com.alterel.ui.widget.MainRootLayout;
import com.alterel.ui.widget.MainShortLayout;
import com.alterel.ui.widget.MainStorageItemLayout;
import com.alterel.ui.widget.OnProgressListener;
import com.alterel.util.DebugLog;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.main.engine.MainTabManager;
import com.ixvatra.security.main.boost.event.BoostCleanEvent;
import com.ixvatra.security.main.boost.event.BoostScanEvent;
import com.ixvatra.security.main.boost.event.BoostStartEvent;
import com.ixvatra.security.main.boost.event.JunkCleanEvent;
import com.ixvatra.security.main.boost.event.JunkPathEvent;
import com.ixvatra.security.main.boost.event.JunkScanEvent;
import com.ixvatra.security.main.boost.event.LargeFileEvent;
import com.ixvatra.security.main.boost.event.ProgressEvent;
import com.ixvatra.security.main.boost.event.SpaceEvent;
import com.ixvatra.security.main.boost.event.ToggleEvent;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.UpdateDialogHelper;
import com.ixvatra.security.update.UpdateSession;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.CleanData;
import com.ixvatra.security.util.MyAlertDialog;
import com.ixvatra.security.util.NetworkUtil;

public class NewMainActivity extends EventBasedFragmentActivity {

    /**
     * Tag for the pause and resume debug log lines.
     */
    private static final String TAG = "JEW_NewMainActivity";
    private MainRootLayout rootLayout;
    private MainCoverCircleLayout coverCircleLayout;
    private ColorBackLayout colorBackLayout;
    /**
     * The three item tiles share itemClickListener; setItemsClickable detaches and reattaches it
     * together with the selector background.
     */
    MainJunkItemLayout junkItem;
    MainShortLayout shortLayout;
    MainStorageItemLayout storageItem;
    /**
     * Non-null only while a result fragment has been committed. showResultFragment sets it back to
     * null when the commit throws. onKeyDown and hideResultFragment read it to decide whether the
     * result is showing.
     */
    MainResultFragment resultFragment;
    MainProcessItemLayout processItem;
    FrameLayout resultFrame;
    /**
     * Set when the result slide-out starts. While it is non-null, hideResultFragment returns
     * false, so a back press during the slide-out falls through to the short layout or exit
     * handling.
     */
    Animation resultMoveOutAnim;
    /**
     * Running tally fed by the scan and clean events. Its getScore() drives the background and fan
     * goals and the target shown in the space dialog.
     */
    CleanData cleanData;
    /**
     * Kept so applyTheme does not open a second space dialog while one is showing.
     */
    MyAlertDialog spaceDialog;
    private LinearLayout bottomItems;
    MainCircleFan circleFan;
    MainPageTitleLayout titleLayout;

    /**
     * Optional timing tracer: it is marked when the junk scan ends, and marked and dumped when the
     * scan finishes, only when non-null.
     */
    TimeStamp tracer = null;

    /**
     * Click stats for the page, with type 1; here only its scan time is set.
     */
    MainClickStat pageStats = new MainClickStat().setType(1);
    /**
     * Scan and clean report filled as events arrive, then sent once in onDestroy together with the
     * scan-completed flag.
     */
    MainCleanStat reportStats = new MainCleanStat();
    volatile boolean isCleaningDone = false;
    /**
     * Set once a non-cleaning progress event reaches 100, and read through isScanFinished and by
     * the report in onDestroy. Volatile makes the write visible to a read on any thread.
     */
    volatile boolean scanFinished = false;

    /**
     * Sum of all pause spans in milliseconds. onResume adds to it, and the scan time subtracts it.
     */
    private long pausedTotal = 0L;
    /**
     * Time the last pause began. It is 0 before any pause, so getPausedDuration adds nothing on
     * the first resume.
     */
    private long pauseStartTime = 0L;
    /**
     * Time of the back press that showed the exit toast; a second press within 2000 ms of it
     * exits.
     */
    private long lastBackPressTime = 0L;
    /**
     * Start point for getElapsedTime, which supplies the clean time in the report.
     */
    long startTime = 0L;
    /**
     * Only when this is set does onDestroy destroy the shared MainTabManager.
     */
    boolean engineStarted = false;
    /**
     * When set, finish() also updates the game-box state and shows its notice.
     */
    boolean finishNeedsCallback = false;
    /**
     * Cleared by any non-cleaning progress event. While it stays set, a cleaning event at 100 runs
     * onScanComplete.
     */
    boolean pendingResult = false;
    /**
     * Gate for onModelEvent. It is true from view lookup until onDestroy, so events are ignored
     * before the views are found and after teardown.
     */
    private boolean viewsReady = false;
    /**
     * Used to show the auto-run guide when a process scan result arrives.
     */
    AutostartAuthHelper autostartHelper = null;
    /**
     * Created lazily on the first update check that has network. onDestroy dismisses its dialogs
     * and drops it.
     */
    private UpdateDialogHelper updateChecker = null;
    /**
     * Scan start time; scan time is now, minus this, minus pausedTotal.
     */
    long scanStartTime = 0L;
    /**
     * Chooses in refreshItemCounts between showing negated scores on the tiles and resetting their
     * icons. onResume clears it.
     */
    boolean hasCleanedResult = false;
    boolean junkResultReady = false;
    /**
     * Registered with the root state manager only when auto-start authorization is required;
     * onDestroy removes it to undo that registration.
     */
    private RootStateListener engineListener = null;

    /**
     * Together with a non-null tracer, lets scan completion mark and dump the trace.
     */
    private static boolean traceEnabled = true;

    private ExpandCollapseCallback modeStatusListener = new TitleStateListener(this);

    private OnProgressListener scrollListener = new SlideListener(this);

    /**
     * One instance shared by all three tiles; setItemsClickable sets this same object back when
     * re-enabling them.
     */
    View.OnClickListener itemClickListener = new ToolbarClickListener(this);

    /**
     * Stamped at each resume; getElapsedSinceResume measures from it.
     */
    private long resumeTime = 0L;
    public static boolean debugFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListening(false);
        setReportEnabled(true);
        setContentView(R.layout.new_main_activity);
        initViews();
        cleanData = new CleanData();
        initEngineListener();
        // Startup work is posted to the shared background handler, after the views and the engine
        // listener are in place.
        BackgroundThread.getHandler().post(new MainStartupTask(this));
        startLoadingTask();
        // The licence screen comes first and answers as request 100; once it is accepted, the
        // network question is asked until it is answered with "do not ask again".
        if (!EULAActivity.isAgreed()) {
            startActivityForResult(new Intent(this, EULAActivity.class), 100);
        } else if (FirstAccessNetDialogActivity.needsAsking(this)) {
            FirstAccessNetDialogActivity.start(this);
        }
    }

    /**
     * A process state listener is registered only when auto-start authorization is required.
     * Otherwise engineListener stays null and onDestroy skips the removal.
     */
    private void initEngineListener() {
        if (AutostartAuthHelper.isAuthRequired()) {
            engineListener = new ProcessStateListener(this);
            RootStateManager.getInstance().addStateListener(engineListener);
        }
    }

    /**
     * Makes the top area full width and half the height below the visible frame's top. For
     * example, a 1920-pixel screen whose visible frame starts at 72 gives (1920 - 72) / 2 = 924
     * pixels.
     */
    private void adjustTopLayout(RelativeLayout _top) {
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int screenHeight = CommonUtils.getScreenHeight(this);
        int contentHeight = screenHeight - outRect.top;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, contentHeight / 2);
        _top.setLayoutParams(lp);
    }

    final boolean isScanFinished() {
        return scanFinished;
    }

    /**
     * Looks up every view, wires the shared listeners and sets the starting goals, then marks the
     * views ready. The fan stays invisible in its calculating state until playEntryAnimation shows
     * it.
     */
    private void initViews() {
        adjustTopLayout((RelativeLayout) findViewById(R.id.main_top));
        coverCircleLayout = (MainCoverCircleLayout) findViewById(R.id.main_cover_layout);
        junkItem = (MainJunkItemLayout) findViewById(R.id.to_junk);
        processItem = (MainProcessItemLayout) findViewById(R.id.to_process);
        storageItem = (MainStorageItemLayout) findViewById(R.id.to_storage);
        colorBackLayout = (ColorBackLayout) findViewById(R.id.color_back);
        circleFan = (MainCircleFan) findViewById(R.id.fan);
        titleLayout = (MainPageTitleLayout) findViewById(R.id.main_title);
        bottomItems = (LinearLayout) findViewById(R.id.bottom_items);
        shortLayout = (MainShortLayout) findViewById(R.id.short_layout);
        rootLayout = (MainRootLayout) findViewById(R.id.root);
        resultFrame = (FrameLayout) findViewById(R.id.main_result_frame);
        rootLayout.setMainShortLayout(shortLayout);
        rootLayout.setOnScrollListener(scrollListener);
        junkItem.setOnClickListener(itemClickListener);
        processItem.setOnClickListener(itemClickListener);
        storageItem.setOnClickListener(itemClickListener);
        shortLayout.setOnModeStatusListener(modeStatusListener);
        // Both start at a goal of 100 without animation; later events move them, with animation,
        // to cleanData's score.
        colorBackLayout.setGoal(100, false);
        circleFan.setGoal(100, false);
        viewsReady = true;
        circleFan.setVisibility(View.INVISIBLE);
        circleFan.setShowTeaching(true);
        circleFan.setCalculatingStat();
        circleFan.setOnClickCleanListener(new CleanActionListener(this));
        colorBackLayout.setOnColorChangeListener(new ViewStateDispatcher(this));
        titleLayout.setOnTitleAnimFinished(new MainResumeListener(this));
    }

    /**
     * Milliseconds since startTime, clamped to 0 when negative and then narrowed to int.
     */
    private int getElapsedTime() {
        long elapsed = System.currentTimeMillis() - startTime;
        return (int) (elapsed > 0 ? elapsed : 0L);
    }

    final void showResultFragment() {
        // A new fragment is created only when none exists or the existing one is not added. The
        // IllegalStateException catch covers a transaction attempted after state was saved (the
        // screen stopped under another): then the frame is not shown and no fragment is kept, so
        // back does not take a never-added one as shown.
        if (resultFragment == null || !resultFragment.isAdded()) {
            resultFragment = MainResultFragment.newInstance();
            try {
                getSupportFragmentManager().beginTransaction().replace(R.id.main_result_frame, resultFragment).commit();
                // The slide-in is attached to the frame before it becomes visible, so it plays as
                // the frame appears.
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.main_result_move_in);
                resultFrame.setAnimation(anim);
                resultFrame.setVisibility(View.VISIBLE);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                resultFragment = null;
            }
        }
    }

    final void showJunkCleaning() {
        junkItem.setStat(BaseMainItemLayout.STAT.CLEANING);
    }

    /**
     * When hasCleanedResult is set, each tile whose score is positive shows that score negated (a
     * process score of 12 shows "-12"), and a tile with score 0 keeps its icon. Otherwise all
     * three icons reset. onResume clears the flag just before calling this, so that call always
     * resets.
     */
    final void refreshItemCounts() {
        if (hasCleanedResult) {
            if (this.cleanData.getProcessScore() > 0) {
                processItem.setIconTxt(Integer.toString(this.cleanData.getProcessScore() * -1));
                processItem.bindIcon();
            }
            if (this.cleanData.getJunkScore() > 0) {
                junkItem.setIconTxt(Integer.toString(this.cleanData.getJunkScore() * -1));
                junkItem.bindIcon();
            }
            if (this.cleanData.getStorageScore() > 0) {
                storageItem.setIconTxt(Integer.toString(this.cleanData.getStorageScore() * -1));
                storageItem.bindIcon();
            }
        } else {
            processItem.resetIcon();
            junkItem.resetIcon();
            storageItem.resetIcon();
        }
    }

    /**
     * Pops the fan in from its center, scaling 0 to 1 with overshoot 2.0 while fading in over 500
     * ms. It then brings in the process, junk and storage tiles at offsets of 100, 300 and 500 ms,
     * so they appear in sequence. All three use the same resource, so the storage animation, which
     * starts last, ends last, and its listener runs after the others.
     */
    final void playEntryAnimation() {
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
        ScaleAnimation scaleAnim = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
        scaleAnim.setInterpolator(new OvershootInterpolator(2.0F));
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setDuration(500L);
        circleFan.setAnimation(animSet);
        circleFan.setVisibility(View.VISIBLE);
        Animation itemAnim = AnimationUtils.loadAnimation(this, R.anim.main_item_in);
        itemAnim.setStartOffset(100L);
        itemAnim.setInterpolator(new DecelerateInterpolator());
        processItem.setAnimation(itemAnim);
        Animation junkAnim = AnimationUtils.loadAnimation(this, R.anim.main_item_in);
        junkAnim.setStartOffset(300L);
        junkAnim.setInterpolator(new DecelerateInterpolator(2.0F));
        junkItem.setAnimation(junkAnim);
        Animation storageAnim = AnimationUtils.loadAnimation(this, R.anim.main_item_in);
        storageAnim.setStartOffset(500L);
        storageAnim.setInterpolator(new DecelerateInterpolator(2.0F));
        storageItem.setAnimation(storageAnim);
        storageAnim.setAnimationListener(new EnterAnimEndListener(this));
        Animation bottomAnim = AnimationUtils.loadAnimation(this, R.anim.main_items_bg_in);
        bottomItems.setAnimation(bottomAnim);
        // Visibility is set after each animation is attached, so the animations run as the views
        // appear.
        bottomItems.setVisibility(View.VISIBLE);
        junkItem.setVisibility(View.VISIBLE);
        processItem.setVisibility(View.VISIBLE);
        storageItem.setVisibility(View.VISIBLE);
    }

    /**
     * Tears down in this order: stop event handling, drop the root-state listener, dismiss the
     * update dialogs, destroy the shared tab manager only if this screen started it, and send the
     * report with whether the scan finished.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first, so an event handled after this point no longer touches views.
        viewsReady = false;
        if (engineListener != null) {
            RootStateManager.getInstance().removeStateListener(engineListener);
            engineListener = null;
        }
        if (updateChecker != null) {
            updateChecker.dismissDialogs();
            updateChecker = null;
        }
        if (engineStarted) {
            MainTabManager.getInstance().destroy();
        }
        reportStats.setScanCompleted(scanFinished).report();
    }

    /**
     * The game-box state change and notice follow the base finish, and only when
     * finishNeedsCallback is set.
     */
    @Override
    public void finish() {
        super.finish();
        if (finishNeedsCallback) {
            GameBoxManager.getInstance().setState((byte) 1);
            GameBoxManager.showCreateSuccessNotify(this);
        }
    }

    @Override
    protected void onPause() {
        // Stamped before the base call so onResume measures the whole pause. The shared tab
        // manager and the fan's sweep pause along with the screen.
        pauseStartTime = System.currentTimeMillis();
        super.onPause();
        DebugLog.log(TAG, "onPause: s 0 pause");
        MainTabManager manager = MainTabManager.getInstance();
        manager.pause();
        circleFan.pauseSweep();
    }

    @Override
    protected void onResume() {
        // Adds the span since the last onPause before anything else. For example, a pause at
        // 10,000 ms and a resume at 13,500 ms add 3,500 ms, which the scan time later excludes. On
        // the first resume pauseStartTime is 0, so nothing is added.
        this.pausedTotal = this.pausedTotal + getPausedDuration();
        super.onResume();
        DebugLog.log(TAG, "onResume: s 0 resume");
        MainTabManager manager = MainTabManager.getInstance();
        manager.resume();
        circleFan.startSweep();
        // Tiles are made clickable again on every resume.
        setItemsClickable(true);
        resumeTime = System.currentTimeMillis();
        // Appends "z" to the operation path once per resume.
        reportStats.appendOpPath("z");
        hasCleanedResult = false;
        refreshItemCounts();
    }

    /**
     * Zero when never paused, and clamped to 0 if the clock moved back.
     */
    private long getPausedDuration() {
        long elapsed = 0L;
        if (pauseStartTime != 0L) {
            elapsed = System.currentTimeMillis() - pauseStartTime;
            elapsed = (elapsed > 0L) ? elapsed : 0L;
        }
        return elapsed;
    }

    /**
     * Total pause time narrowed to int for the scan-time subtraction.
     */
    private int getPausedTotal() {
        return (int) pausedTotal;
    }

    /**
     * Milliseconds since the last resume. The result is 0 when the span is not positive or not
     * below Integer.MAX_VALUE. Before the first resume, resumeTime is 0, the span is far above
     * that limit, and 0 is returned.
     */
    public int getElapsedSinceResume() {
        long elapsed = System.currentTimeMillis() - resumeTime;
        return (elapsed > 0L && elapsed < Integer.MAX_VALUE) ? (int) elapsed : 0;
    }

    void logPlaceholder(String tag) {
        // intentionally empty
    }

    /**
     * Dispatches engine events by runtime type. Only events whose sender equals "main_act_engine",
     * ignoring case, are handled, and nothing runs unless the views are ready. Each event goes to
     * the first handler whose instanceof check matches.
     */
    @Override
    protected void onModelEvent(BaseEvent event) {
        if (event != null && viewsReady) {
            String eventSender = event.getSender();
            if ("main_act_engine".equalsIgnoreCase(eventSender)) {
                if (event instanceof JunkCleanEvent) {
                    onCleanResult((JunkCleanEvent) event);
                } else if (event instanceof JunkScanEvent) {
                    onJunkResult((JunkScanEvent) event);
                } else if (event instanceof SpaceEvent) {
                    onStorageResult((SpaceEvent) event);
                } else if (event instanceof JunkPathEvent) {
                    onCurrentPathEvent((JunkPathEvent) event);
                } else if (event instanceof ToggleEvent) {
                    onProcessUpdate((ToggleEvent) event);
                } else if (event instanceof BoostScanEvent) {
                    onProcessResult((BoostScanEvent) event);
                } else if (event instanceof BoostStartEvent) {
                    onProcessEvent((BoostStartEvent) event);
                } else if (event instanceof BoostCleanEvent) {
                    onBoostResult((BoostCleanEvent) event);
                } else if (event instanceof ProgressEvent) {
                    onScanProgress((ProgressEvent) event);
                } else if (event instanceof LargeFileEvent) {
                    onStorageEvent((LargeFileEvent) event);
                }
            }
        }
    }

    /**
     * A large-file event only flags the storage tile's content, with a size of 0. Events without
     * the large-file flag are ignored.
     */
    private void onStorageEvent(LargeFileEvent event) {
        if (event != null && event.isLargeFile()) {
            storageItem.updateContent(0, true, true);
        }
    }

    /**
     * Handles both scan and cleaning progress, told apart by isCleaning. At 100 of either, the
     * tile counts refresh and a window flag is cleared, unless the activity is finishing. A scan
     * event at 100 marks the scan finished and fills the report. A cleaning event at 100 runs
     * onScanComplete only if pendingResult is still set, because any non-cleaning event clears it.
     */
    private void onScanProgress(ProgressEvent event) {
        if (event != null) {
            if (event.getPercent() == 100) {
                refreshItemCounts();
                if (!isFinishing() && getWindow() != null) {
                    getWindow().clearFlags(128);
                }
            }
            if (!event.isCleaning()) {
                pendingResult = false;
            }
            if (circleFan != null) {
                if (!event.isCleaning() && event.getPercent() == 100) {
                    if (traceEnabled && tracer != null) {
                        tracer.mark("扫描完成");
                        tracer.dump("tracer");
                    }
                    scanFinished = true;
                    // Scan time excludes paused time. For example, a scan started at 1,000 ms, now
                    // 21,000 ms, with 4,000 ms paused in total, gives 16,000 ms. A negative result
                    // is clamped to 0.
                    int scanTime = (int) (System.currentTimeMillis() - scanStartTime - getPausedTotal());
                    if (scanTime <= 0) {
                        scanTime = 0;
                    }
                    pageStats.setScanTime(scanTime);
                    reportStats.setScanTime(scanTime);
                    int totalSpace = MainTabManager.getInstance().getSpaceProgress();
                    reportStats.setScanSpace(totalSpace);

                    // The tiles' text as shown at scan end is copied into the report.
                    CharSequence boostText = processItem.getContentView(false).getText();
                    reportStats.setBoostText(boostText);
                    CharSequence slimText = storageItem.getContentView(false).getText();
                    reportStats.setSlimingText(slimText);

                    reportStats.applyScanResult(this.cleanData);
                }
                // The fan's progress is set for every event, whether scan or cleaning.
                circleFan.setCurrentProgress(event.getPercent());
            }

            if (junkItem != null) {
                junkItem.onScanProgress(event.getPercent());
            }

            if (pendingResult && event.isCleaning() && event.getPercent() == 100) {
                onScanComplete();
            }
        }
    }

    /**
     * Runs when cleaning reaches 100. It flags any space shortage on the fan and records clean
     * completion, space and elapsed time in the report. Only when space is sufficient does it post
     * a deferred task on the fan's view, which runs on the UI thread 2000 ms later. A total score
     * of exactly 100 rebinds the process and junk tiles and fills the storage tile with the
     * current space progress.
     */
    private void onScanComplete() {
        boolean spaceInsufficient = cleanData.isSpaceInsufficient();
        circleFan.setShowSpaceInsufficient(spaceInsufficient);
        reportStats.setCleanCompleted(1).setCleanSpace(MainTabManager.getInstance().getSpaceProgress()).setCleanTime(getElapsedTime());
        reportStats.applyCleanResult(this.cleanData);

        if (!cleanData.isSpaceInsufficient()) {
            circleFan.postDelayed(new MainDeferredTask(this), 2000L);
        }
        int cleanSize = cleanData.getScore();
        if (cleanSize == 100) {
            processItem.onBind();
            junkItem.onBind();
            int totalSpace = MainTabManager.getInstance().getSpaceProgress();
            storageItem.updateContent(totalSpace, true, false);
        }
    }

    /**
     * Shows the path being scanned on the fan; onJunkResult clears it when the junk scan finishes.
     */
    private void onCurrentPathEvent(JunkPathEvent event) {
        if (event != null) {
            circleFan.setShowCurrentPath(event.getPath());
        }
    }

    private void onProcessEvent(BoostStartEvent event) {
        if (event != null && processItem != null) {
            processItem.onScanStarted(event);
        }
    }

    /**
     * Folds the process scan into cleanData, animates both goals to the new total and updates the
     * process tile. When auto-start authorization is required and the root manager is connected,
     * the auto-run guide is shown. A complete scan with a positive process score hides the
     * space-shortage hint.
     */
    private void onProcessResult(BoostScanEvent event) {
        if (event != null && processItem != null) {
            cleanData.update(event);
            colorBackLayout.setGoal(cleanData.getScore(), true);
            circleFan.setGoal(cleanData.getScore(), true);
            processItem.onScanResult(event);
            junkResultReady = true;
            if (AutostartAuthHelper.isAuthRequired() && RootManager.getInstance().isConnected()) {
                autostartHelper.showAutoRunGuide(this);
            }
            if (event.isComplete() && cleanData.getProcessScore() > 0) {
                circleFan.setShowSpaceInsufficient(false);
            }
        }
    }

    /**
     * Forwards a toggle event to the process tile's clean-finished handler; unlike the other
     * handlers, it leaves cleanData unchanged.
     */
    private void onProcessUpdate(ToggleEvent event) {
        if (event != null && processItem != null) {
            processItem.onCleanFinished(event);
        }
    }

    /**
     * Adds the boost clean to cleanData, moves the goals and copies the boost state into the
     * shared result data. The tile check comes last, so these updates happen even without a
     * process tile.
     */
    private void onBoostResult(BoostCleanEvent event) {
        if (event != null) {
            cleanData.update(event);
            colorBackLayout.setGoal(cleanData.getScore(), true);
            circleFan.setGoal(cleanData.getScore(), true);
            ResultDataHolder.getInstance().fillFromBoost(BoostStateHolder.getInstance());
            if (processItem != null) {
                processItem.onCleanStart(event);
            }
        }
    }

    /**
     * The storage tile's own goal is the event's space value, not the total score. The space hint
     * is hidden only if it is showing and cleanData no longer reports a shortage.
     */
    private void onStorageResult(SpaceEvent event) {
        if (event != null && storageItem != null) {
            cleanData.update(event);
            colorBackLayout.setGoal(cleanData.getScore(), true);
            circleFan.setGoal(cleanData.getScore(), true);
            int targetSize = event.getSpace();
            storageItem.setGoal(targetSize, true);
            storageItem.updateContent(targetSize, false, false);
            if (circleFan.isShowSpaceInsufficient() && !cleanData.isSpaceInsufficient()) {
                circleFan.setShowSpaceInsufficient(false);
            }
        }
    }

    /**
     * Also called from onActivityResult with an event built from the junk engine's scanned size,
     * after the scan restarts.
     */
    private void onJunkResult(JunkScanEvent event) {
        if (event != null && junkItem != null) {
            cleanData.update(event);
            colorBackLayout.setGoal(cleanData.getScore(), true);
            circleFan.setGoal(cleanData.getScore(), true);
            junkItem.updateScanResult(event);
            // On the finished event the current path is cleared, and if junk was found the space
            // hint is hidden.
            if (event.isFinished()) {
                circleFan.setShowCurrentPath("");
                if (tracer != null) {
                    tracer.mark("onHandleJunkScan.垃圾扫描完成");
                }
                if (cleanData.getJunkScore() > 0) {
                    circleFan.setShowSpaceInsufficient(false);
                }
            }
        }
    }

    /**
     * Fades the bottom bar in over 500 ms; fillAfter keeps it at full alpha after the animation
     * ends.
     */
    final void fadeBottomItems() {
        AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
        anim.setDuration(500L);
        anim.setFillAfter(true);
        bottomItems.startAnimation(anim);
    }

    /**
     * The cover circle gets the color background before it starts expanding, and the
     * EngineReadyListener passed in is handed to that expansion.
     */
    final void showCoverCircle() {
        coverCircleLayout.setVisibility(View.VISIBLE);
        coverCircleLayout.setColorBackLayout(colorBackLayout);
        coverCircleLayout.startExpand(new EngineReadyListener(this));
    }

    /**
     * Hides the three tiles and the cover, then shows the tiles again, each with the clean-finish
     * animation at offsets of 100, 300 and 500 ms with overshoot. Only the process and junk
     * animations carry listeners: a flip-end listener and a refresh listener.
     */
    final void playCleanFinishAnimation() {
        ViewFlipEndListener flipEndListener = new ViewFlipEndListener(this);
        RefreshAnimEndListener refreshListener = new RefreshAnimEndListener(this);
        processItem.setVisibility(View.GONE);
        junkItem.setVisibility(View.GONE);
        storageItem.setVisibility(View.GONE);
        coverCircleLayout.setVisibility(View.GONE);
        Animation procAnim = AnimationUtils.loadAnimation(this, R.anim.main_clean_finish_item_in);
        procAnim.setStartOffset(100L);
        procAnim.setInterpolator(new OvershootInterpolator(2.0F));
        procAnim.setAnimationListener(flipEndListener);
        processItem.setVisibility(View.VISIBLE);
        processItem.setAnimation(procAnim);
        Animation junkAnim = AnimationUtils.loadAnimation(this, R.anim.main_clean_finish_item_in);
        junkAnim.setStartOffset(300L);
        junkAnim.setInterpolator(new OvershootInterpolator(2.0F));
        junkAnim.setAnimationListener(refreshListener);
        junkItem.setVisibility(View.VISIBLE);
        junkItem.setAnimation(junkAnim);
        Animation storeAnim = AnimationUtils.loadAnimation(this, R.anim.main_clean_finish_item_in);
        storeAnim.setStartOffset(500L);
        storeAnim.setInterpolator(new OvershootInterpolator(2.0F));
        storageItem.setVisibility(View.VISIBLE);
        storageItem.setAnimation(storeAnim);
    }

    /**
     * When a junk clean finishes, the tile is marked as really cleaned, and the event's residual
     * size goes to the shared result data as the clear size.
     */
    private void onCleanResult(JunkCleanEvent event) {
        if (event != null && junkItem != null) {
            cleanData.update(event);
            colorBackLayout.setGoal(cleanData.getScore(), true);
            circleFan.setGoal(cleanData.getScore(), true);
            if (event.isFinished()) {
                junkItem.setReallyCleaned();
                ResultDataHolder.getInstance().setClearSize(event.getResidualSize());
            }
        }
    }

    /**
     * Builds the intent with createIntent and launches it from the given context.
     */
    public static void start(Context context) {
        Intent intent = createIntent(context);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NewMainActivity.class);
        return intent;
    }

    /**
     * The menu key toggles the title menu only while no result fragment is added; in every other
     * case the base class handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        boolean notResultShowing = (resultFragment == null) || !resultFragment.isAdded();
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && notResultShowing) {
            titleLayout.toggleMenu();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Back first closes the result fragment. If none was closed, an expanded short layout slides
     * out over 200 ms. Otherwise the first press shows the exit toast, and a press within 2000 ms
     * of it exits: presses at 5,000 and 6,500 ms exit, while presses at 5,000 and 7,500 ms show
     * the toast again. Each such press appends "j" to the operation path.
     */
    @Override
    public void onBackPressed() {
        boolean fragmentHandled = hideResultFragment();
        if (fragmentHandled) {
            return;
        }
        if (shortLayout.isExpanded()) {
            shortLayout.slideOut(200);
        } else {
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                Toast.makeText(this, getString(R.string.mainActicity_exitTips), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
            reportStats.appendOpPath("j");
        }
    }

    /**
     * Starts the slide-out only when a fragment exists and no slide-out is already in progress,
     * reporting the fragment's stats first. It returns true in that case even if loading the
     * animation throws. The cleanup listener is attached to the animation and runs when it ends.
     */
    public boolean hideResultFragment() {
        boolean hidden = false;
        if (resultFragment != null && resultMoveOutAnim == null) {
            hidden = true;
            resultFragment.reportResultStats();
            try {
                resultMoveOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.main_result_move_out);
                resultFrame.setAnimation(resultMoveOutAnim);
                resultFrame.setVisibility(View.INVISIBLE);
                resultMoveOutAnim.setAnimationListener(new CleanupAnimEndListener(this));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return hidden;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 returns from the EULA screen. If it was not accepted, the activity
        // finishes. Otherwise the update and background checks start, the background one once
        // the network question (request 105) is answered.
        if (100 == requestCode) {
            if (!EULAActivity.isAgreed()) {
                finish();
            } else {
                startUpdateCheck();
                if (FirstAccessNetDialogActivity.needsAsking(this)) {
                    startActivityForResult(new Intent(this, FirstAccessNetDialogActivity.class), 105);
                } else {
                    startBackgroundTask();
                }
            }
        } else if (105 == requestCode) {
            startBackgroundTask();
        } else if (101 == requestCode || 256 == requestCode || 104 == requestCode) {
            MainTabManager.getInstance().getJunkEngine().startScan();
            onJunkResult(new JunkScanEvent(true, MainTabManager.getInstance().getJunkScannedSize()));
            ResultDataHolder.getInstance().fillFromBoost(BoostStateHolder.getInstance());
        } else if (102 == requestCode) {
            MainTabManager.getInstance().getBoostEngine().startScan();
        } else if (103 == requestCode) {
            MainTabManager.getInstance().getJunkEngine().startScan();
            MainTabManager.getInstance().getBoostEngine().startScan();
            onJunkResult(new JunkScanEvent(true, MainTabManager.getInstance().getJunkScannedSize()));
        }
    }

    /**
     * Asks a new auto-start helper for permission under the tag "MainActivity" with code 0; the
     * result goes to an ActivityResultListener bound to this activity.
     */
    private void startUpdateCheck() {
        AutostartAuthHelper helper = new AutostartAuthHelper();
        ActivityResultListener listener = new ActivityResultListener(this, this);
        helper.requestAutostartPermission(this, "MainActivity", 0, listener);
    }

    /**
     * Runs the update-check thread at the lowest thread priority.
     */
    private void startBackgroundTask() {
        CheckUpdateThread thread = new CheckUpdateThread();
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * Reports a page view on every start, with byte "f" set to 0.
     */
    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = new Bundle();
        bundle.putByte("f", (byte) 0);
        reportPage(bundle);
    }

    /**
     * Message 1, sent by checkUpdateTime, shows the update dialog and is consumed. Every other
     * message returns false to the base class.
     */
    @Override
    protected boolean filterMessage(Message msg) {
        boolean handled = false;
        switch (msg.what) {
            case 1:
                showUpdateDialog();
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Reads the stored update time. A value of -1 asks for an update and resets the time to 0
     * unless an update is pending. A value of 0, or any other negative such as -5, means no
     * update. A positive value asks for an update and resets the time to 0. The update is
     * requested by sending message 1, so the dialog opens through filterMessage on the handler's
     * thread.
     */
    final void checkUpdateTime() {
        boolean updateNeeded = false;
        long updateTime = AppSettings.getInstance(getApplicationContext()).getApkUpdateTime();
        if (updateTime <= 0L) {
            if (updateTime == -1L) {
                if (!UpdateConfig.getInstance().hasPendingUpdate()) {
                    AppSettings.getInstance(getApplicationContext()).setApkUpdateTime(0L);
                }
                UpdateSession.getInstance().reportEvent("check update apk apk udpate time is -1");
                updateNeeded = true;
            } else {
                UpdateSession.getInstance().reportEvent("ui process no need to update apk");
            }
        } else {
            updateNeeded = true;
            AppSettings.getInstance(getApplicationContext()).setApkUpdateTime(0L);
        }
        if (updateNeeded) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Without network, shows a cancelable prompt whose positive button is handled by a
     * PermissionDialogClickListener. With network, it reuses one helper to start the check and
     * stores the check time.
     */
    private void showUpdateDialog() {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(this);
        if (!networkAvailable) {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
            dialogBuilder.setTitle(getString(R.string.update_dlg_title_tip));
            dialogBuilder.setMessage(getString(R.string.update_dlg_no_available_network_msg));
            dialogBuilder.setPositiveButton(getString(R.string.update_btn_setting_net), new PermissionDialogClickListener(this));
            dialogBuilder.setCancelable(true);
            dialogBuilder.setNegativeButton(getString(R.string.update_cancel), null);
            dialogBuilder.show();
        } else {
            if (updateChecker == null) {
                updateChecker = new UpdateDialogHelper(this);
            }
            updateChecker.startUpdateCheck(false);
            AppSettings.getInstance(this).setLastUpdateCheckTime(System.currentTimeMillis());
        }
    }

    /**
     * Turning tiles off removes the click listener and the selector background together, so a
     * disabled tile also loses its press feedback. Each tile is null-checked on its own.
     */
    final void setItemsClickable(boolean clickable) {
        if (processItem != null) {
            if (clickable) {
                processItem.setOnClickListener(itemClickListener);
                processItem.setBackgroundResource(R.drawable.btn_main_item_selector);
            } else {
                processItem.setOnClickListener(null);
                processItem.setBackgroundResource(0);
            }
        }
        if (junkItem != null) {
            if (clickable) {
                junkItem.setOnClickListener(itemClickListener);
                junkItem.setBackgroundResource(R.drawable.btn_main_item_selector);
            } else {
                junkItem.setOnClickListener(null);
                junkItem.setBackgroundResource(0);
            }
        }
        if (storageItem != null) {
            if (clickable) {
                storageItem.setOnClickListener(itemClickListener);
                storageItem.setBackgroundResource(R.drawable.btn_main_item_selector);
            } else {
                storageItem.setOnClickListener(null);
                storageItem.setBackgroundResource(0);
            }
        }
    }

    /**
     * Shows the space-insufficient dialog with the used percentage and cleanData's score, at most
     * once every three days: 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms since the stored time.
     * Nothing happens while finishing or while the dialog is already showing.
     */
    void applyTheme(int usedPercent) {
        if (isFinishing() || (spaceDialog != null && spaceDialog.isShowing())) {
            return;
        }
        // getLongN holds the time this dialog was last shown; setLongN below overwrites it once
        // the dialog has been shown and reported.
        long lastShown = AppPreferences.getInstance(this).getLongN();
        long elapsed = System.currentTimeMillis() - lastShown;
        long threeDays = 3L * 24L * 60L * 60L * 1000L;
        if (elapsed >= threeDays) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            LayoutInflater inflater = LayoutInflater.from(MoSecurityApplication.getInstance());
            View dialogView = inflater.inflate(R.layout.space_insufficient_dialog_layout, null);

            TextView percentText = (TextView) dialogView.findViewById(R.id.space_percent);
            percentText.setText(getString(R.string.main_space_dialog_used_percent, usedPercent));
            TextView goalText = (TextView) dialogView.findViewById(R.id.goal);
            int cleanTarget = cleanData.getScore();
            // The goal text is the score followed by the unit string.
            goalText.setText(cleanTarget + getString(R.string.main_result_title_unit));

            View cancelBtn = dialogView.findViewById(R.id.btn_cancle);
            cancelBtn.setOnClickListener(new DismissDialogClickListener(this));
            View okBtn = dialogView.findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(new SpaceManagerDialogClickListener(this));
            builder.setCustomLayout(true);
            builder.setView(dialogView);
            spaceDialog = builder.show();
            MainDialogStat.create().setDclick(1).report();
            AppPreferences.getInstance(this).setLongN(System.currentTimeMillis());
        }
    }

    /**
     * Runs the config checker task with an empty argument array.
     */
    private void startLoadingTask() {
        ConfCheckerTask task = new ConfCheckerTask(this);
        task.execute(new Void[0]);
    }
}
