/*
 * Handles the clean and item callbacks from the main page's click widget and updates
 * NewMainActivity's state and statistics. A clean click reports the page stats, starts cleaning
 * through the MainTabManager singleton, and sets the flags the activity reads later. The storage
 * and process callbacks open the space manager or refresh the item counts, and each reports a
 * MainClickStat of type 5 or 6.
 */
package com.ixvatra.security.main;

import android.view.WindowManager;

import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.functionactivity.stat.MainClickStat;
import com.alterel.ui.widget.ClickListener;
import com.ixvatra.security.main.engine.MainTabManager;

class CleanActionListener implements ClickListener {
    final NewMainActivity activity;

    CleanActionListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCleanClick() {
        // Reported before cleaning starts, so the click time and the scan-finished state record
        // the moment of the tap.
        this.activity.pageStats.setClickTime(this.activity.getElapsedSinceResume()).setScanCompleted(this.activity.isScanFinished()).report();
        this.activity.reportStats.recordAction("a");
        this.activity.logPlaceholder("onClickToClean");
        this.activity.showJunkCleaning();
        AutostartAuthHelper.markAuthGuideShown();
        MainTabManager.getInstance().startClean();
        this.activity.reportStats.setCleanState(2);
        // These fields are set after the clean has started. ToolbarClickListener passes
        // finishNeedsCallback on when it opens the boost screen.
        this.activity.startTime = System.currentTimeMillis();
        this.activity.finishNeedsCallback = true;
        this.activity.pendingResult = true;
        this.activity.shortLayout.setCleanedFlag();
        // getWindow can return null, so the keep-screen-on flag is added only when a window
        // exists.
        if (this.activity.getWindow() != null) {
            // FLAG_KEEP_SCREEN_ON
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onItemsDisabled() {
        this.activity.setItemsClickable(false);
    }

    @Override
    public void onShowResult() {
        this.activity.showResultFragment();
    }

    @Override
    public void onStorageClick() {
        SpaceManagerActivity.start(this.activity, 102, 1);
        new MainClickStat().setType(5).setFirst(this.activity.isCleaningDone).report();
        this.activity.reportStats.recordAction("g");
    }

    @Override
    public void onProcessClick() {
        this.activity.hasCleanedResult = true;
        this.activity.refreshItemCounts();
        // Unlike onStorageClick, this stat also records whether the scan had finished.
        new MainClickStat().setType(6).setScanCompleted(this.activity.scanFinished).setFirst(this.activity.isCleaningDone).report();
        this.activity.reportStats.recordAction("f");
    }

    @Override
    public void onCoverCircle() {
        this.activity.showCoverCircle();
    }

    @Override
    public void onRefreshCounts() {
        this.activity.hasCleanedResult = true;
        this.activity.refreshItemCounts();
    }
}
