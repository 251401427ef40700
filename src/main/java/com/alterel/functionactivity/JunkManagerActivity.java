/*
 * Hosts the junk-clean screen and keeps the storage state it needs. onCreate reads the storage
 * percentages from the launching intent, or hands the work to StorageInfoLoadThread, then inflates
 * the standard layout stub, finds the JunkStandardFragment and reports push statistics. The
 * fragment takes part in key handling, activity results and the result set on exit. A back press
 * can keep the screen open once, when a finished large scan has had nothing cleaned. onStop adds
 * the time spent on screen to a counter, and the static helpers reset scan times or check the
 * album package.
 */
package com.alterel.functionactivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.commonactivity.GATrackedBaseFragmentActivity;
import com.alterel.dao.DaoManager;
import com.alterel.dao.SdCardCachePathDao;
import com.alterel.functionfragment.JunkStandardFragment;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.junk.engine.JunkEngineWrapper;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.model.CleanCounter;
import com.alterel.notification.NotificationHelper;
import com.alterel.prefs.AppPreferences;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.space.scan.SpaceScanManager;
import com.alterel.ui.widget.JunkBackLayer;
import com.alterel.util.OpLog;
import com.alterel.util.PackageUtils;
import com.alterel.util.ScreenOrientationHelper;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.main.NewMainActivity;
import com.ixvatra.security.update.UpdateCacheHelper;

public class JunkManagerActivity extends GATrackedBaseFragmentActivity {
    /**
     * Cached answer of isSonyAlbumInstalled; null means the package has not been checked yet.
     */
    private static Boolean sonyAlbumInstalled;
    public static int STANDARD_TYPE_FIRST = 15;
    public static int STANDARD_TYPE_SECOND = 16;
    /**
     * Created in onCreate only while the back tip has never been shown and the standard screen is
     * requested, so it may be null in onBackPressed.
     */
    JunkBackLayer exitTipView;
    /**
     * Set by the back press that keeps the screen open and cleared by the next back press.
     */
    boolean exitConfirmShown = false;
    /**
     * Stays -1 until updateSystemThreshold finds systemPercent at or above the threshold, then
     * becomes 0; volatile so a write on one thread is seen by the others.
     */
    public volatile int systemLevelState = -1;
    public int systemThreshold;
    /**
     * Storage percentages taken from intent extras, each defaulting to 0 when the extra is absent.
     */
    int systemPercent = 0;
    int internalPercent = 0;
    int sdCardPercent = 0;
    int umpPercent;
    public boolean systemInsufficient = false;
    private boolean hasCacheData = false;
    private ViewStub standardViewStub;
    private boolean standardInflated;
    private RelativeLayout standardLayout = null;
    private JunkStandardFragment standardFragment;
    private boolean started = false;
    public boolean cleanFinished = false;
    /**
     * Reset in onStart and after each applyTheme call, so every interval is counted once.
     */
    private long startTime = 0;
    /**
     * Chooses the counter applyTheme adds to: 0 for the setting count, 1 for the deep count.
     */
    private int pageType = 0;

    private Thread loadThread;

    /** Check mode the standard fragment hands to the engine when it lists the results. */
    public int scanMode = -1;
    /** Non-zero pins the group header above the junk list. */
    public int pinnedHeaderMode = 0;

    /**
     * setContentView must run before findViewStub and initStandardLayout, because both look up
     * views in that content.
     */
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        Intent intent = getIntent();
        byte fromType = intent.getByteExtra("fromtype", (byte) -1);
        // Launched with fromtype 1, the notification with id 273 is cancelled.
        if (fromType != -1 && fromType == 1) {
            NotificationHelper.getInstance().cancelNotification(273);
        }
        if (intent.getBooleanExtra("isSystemInsufficient", false)) {
            this.systemInsufficient = true;
        }
        // Only fromtype 0 with the standard screen requested (the default) reads the percentages
        // from extras. Any other launch starts a StorageInfoLoadThread that is given this
        // activity.
        if (intent != null && intent.getBooleanExtra("show_standard_junk", true) && fromType == 0) {
            systemPercent = intent.getIntExtra("SystemPercent", 0);
            internalPercent = intent.getIntExtra("InternalPercent", 0);
            sdCardPercent = intent.getIntExtra("SDCardPercent", 0);
            umpPercent = intent.getIntExtra("Ump", 0);

            updateSystemThreshold();
        } else {
            loadThread = new StorageInfoLoadThread(this);
            loadThread.start();
        }

        setContentView(R.layout.activity_junk_clean);

        findViewStub();

        initStandardLayout();
        UpdateCacheHelper.reportSdCardUnmounted(this, 1);
        hasCacheData = intent.getBooleanExtra("IsHasCacheData", false);
        boolean isFirstJunkPush = intent.getBooleanExtra("IsFirstJunkPush", false);
        if (hasCacheData) {
            String push_reason = intent.getStringExtra("PushReason");
            // A missing reason becomes empty text; a first push with reason "5" reports
            // "ntype=3&reason=5&action=2".
            if (push_reason == null) {
                push_reason = "";
            }
            KInfocReporter.getInstance().report("cmlite_push_stat", (isFirstJunkPush ? "ntype=3" : "ntype=1") + "&reason=" + push_reason + "&action=2");
        }
        if (intent.getBooleanExtra("LongTimeUnusedExtra", false)) {
            KInfocReporter.getInstance().report("cmlite_push_stat", "ntype=2&reason=30&action=2");
        }
        if (!AppSettings.getInstance(MoSecurityApplication.a().getApplicationContext()).isJunkBackTipShown()) {
            if (intent.getBooleanExtra("show_standard_junk", true)) {
                exitTipView = new JunkBackLayer(JunkManagerActivity.this);
            }
        }

        // 保存，清理时间
        AppSettings.getInstance(MoSecurityApplication.a()).setLastJunkCleanTime(System.currentTimeMillis());
    }

    /**
     * Requires findViewStub to have run first. Setting standardInflated lets onActivityResult and
     * exitActivity reach the fragment.
     */
    private void initStandardLayout() {
        standardViewStub.inflate();
        standardLayout = (RelativeLayout) this.findViewById(R.id.standard_layout);
        standardFragment = (JunkStandardFragment) getSupportFragmentManager().findFragmentById(R.id.junk_standard_fragment);
        standardInflated = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only while the standard layout is inflated and visible; otherwise
        // they are dropped.
        if (standardInflated && standardLayout.getVisibility() == View.VISIBLE) {
            standardFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Clears the flags, prunes expired cache paths, and releases this activity's icon images after
     * super.onDestroy.
     */
    protected void onDestroy() {
        NewMainActivity.debugFlag = false;
        AppSettings.getInstance(this).setJunkManagerOpened(false);
        closeDatabase();
        super.onDestroy();
        AppIconImageView.releaseForActivity(this);
    }

    public boolean isStandardShowing() {
        return standardLayout != null && standardLayout.getVisibility() == View.VISIBLE;
    }

    private void closeDatabase() {
        SdCardCachePathDao sdCardCachePathDao = DaoManager.getSdCardCachePathDao(getApplicationContext());
        // The DAO may be null, and then nothing is pruned.
        if (sdCardCachePathDao != null) {
            sdCardCachePathDao.clearExpiredPaths();
        }
    }

    /**
     * Builds the launch intent with the two extras onCreate reads back.
     */
    public static Intent createIntent(Context context, boolean isShowStandard, byte fromType) {
        Intent intent = new Intent(context, JunkManagerActivity.class);
        intent.putExtra("show_standard_junk", isShowStandard);
        intent.putExtra("fromtype", fromType);
        return intent;
    }

    public void onStart() {
        startTime = System.currentTimeMillis();
        super.onStart();

        ScreenOrientationHelper.getInstance().applyOrientation(this);
    }

    public void onStop() {
        // Records the time spent on screen before the activity stops.
        applyTheme(pageType);
        super.onStop();
    }

    // Adds the seconds since the last start to the counter of the given page type
    private void applyTheme(int type) {
        long currentTime = System.currentTimeMillis();
        // Integer division truncates: started at 10000 ms and stopped at 73500 ms, 63 seconds are
        // added.
        int second = (int) ((currentTime - startTime) / 1000);
        if (type == 0) {
            CleanCounter.getInstance().addSettingCount(second);
        } else if (type == 1) {
            CleanCounter.getInstance().addDeepCount(second);
        }
        startTime = currentTime;
    }

    public void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenOrientationHelper.getInstance().applyOrientation(this);
    }

    /**
     * Lets the fragment set the activity result before finishing, but only once the layout has
     * been inflated.
     */
    public void exitActivity() {
        if (standardInflated) {
            if (standardFragment != null) {
                standardFragment.setResultIntent();
            }
        }
        finish();
    }

    private void findViewStub() {
        standardViewStub = (ViewStub) this.findViewById(R.id.standard_viewStub);
    }

    @Override
    public void onBackPressed() {
        // On the press after the tip was armed, the screen stays open if the tip layer consumes
        // the press. Otherwise the flag is cleared and the normal checks below run.
        if (exitConfirmShown) {
            if (exitTipView != null && exitTipView.handleBackPressed()) {
                exitConfirmShown = false;
                return;
            } else {
                exitConfirmShown = false;
            }
        }

        // Both inner branches set the shown flag, so this check keeps the screen open at most
        // once. With scan status 42, 150 MB of junk and nothing cleaned, the screen stays open;
        // with 50 MB, or anything already cleaned, it exits.
        if (!AppSettings.getInstance(MoSecurityApplication.a().getApplicationContext()).isJunkBackTipShown()) {
            if (getIntent().getBooleanExtra("show_standard_junk", true)) {
                // 104857600 bytes = 100 MB
                if (standardFragment != null && standardFragment.getScanStatus() == 42
                        && standardFragment.getJunkSize() > 104857600L && standardFragment.getCleanedSize() == 0) {
                    exitConfirmShown = true;
                    AppSettings.getInstance(MoSecurityApplication.a().getApplicationContext()).setJunkBackTipShown(true);
                } else {
                    AppSettings.getInstance(MoSecurityApplication.a().getApplicationContext()).setJunkBackTipShown(true);
                    exitActivity();
                }

            } else {
                exitActivity();
            }
        } else {
            exitActivity();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees every key first; super handles the key only when the fragment returns
        // false.
        return standardFragment.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }

    public static boolean isSonyAlbumInstalled() {
        // True only when the package exists with exactly versionCode 6553603. The result is
        // computed on the first call and reused afterwards.
        if (sonyAlbumInstalled == null) {
            PackageInfo info = PackageUtils.getPackageInfo("com.sonyericsson.album");
            if (info != null) {
                sonyAlbumInstalled = (6553603 == info.versionCode);
                OpLog.c("SEALBUM", "SE album version = " + info.versionCode);
            } else {
                sonyAlbumInstalled = false;
            }
        }
        return sonyAlbumInstalled == null ? false : sonyAlbumInstalled;
    }

    /** A white list change makes the cached scan results stale: the next visit scans again. */
    public static void markWhiteListChanged() {
        resetJunkCaches();
    }

    /**
     * Resets the scan times of the junk engine and the space scan, so later visits do not reuse
     * the cached results.
     */
    public static void resetJunkCaches() {
        JunkEngineWrapper.markScanTime();
        SpaceScanManager.resetScanTime();
    }

    /**
     * Nothing changes unless systemPercent reaches the threshold, and at a threshold of 95 only
     * the state changes. With threshold 80 and 85%, mode 1 becomes 2 and mode 2 becomes 3. Mode 3
     * raises the threshold to 85 and resets the mode to 1.
     */
    public void updateSystemThreshold() {
        systemThreshold = AppPreferences.getInstance(this).getJpsThreshold();
        if (systemPercent >= systemThreshold) {
            systemLevelState = 0;
            if (systemThreshold != 95) {
                int mode = AppPreferences.getInstance(this).getJpsMode();
                if (mode == 3) {
                    int newThreshold = systemThreshold + 5;
                    AppPreferences.getInstance(this).setJpsThreshold(newThreshold);
                    AppPreferences.getInstance(this).setJpsMode(1);
                } else {
                    AppPreferences.getInstance(this).setJpsMode(mode + 1);
                }
            }
        }
    }

    /**
     * Passes the count straight through from ProcessMemoryUtils.
     */
    final int getRunningProcessCount() {
        return ProcessMemoryUtils.getRunningProcessCount();
    }
}
