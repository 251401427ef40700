/*
 * A runnable that starts the main engine once the enter animation is done, unless the activity is
 * already finishing by then.
 */
package com.ixvatra.security.main;

import android.view.WindowManager;

import client.core.model.TimeStamp;

import com.alterel.ui.app.cache.UiUtils;
import com.alterel.ui.resultpage.ResultDataHolder;
import com.ixvatra.security.main.engine.MainTabManager;

// Task for delayed engine start
class DelayedStartTask implements Runnable {
    final EnterAnimEndListener owner;

    DelayedStartTask(EnterAnimEndListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!UiUtils.isActivityFinishing(this.owner.activity)) {
            // engineStarted and scanStartTime are set, and ResultDataHolder is reset, before
            // start(). This way the engine begins with no results from an earlier run.
            this.owner.activity.engineStarted = true;
            this.owner.activity.scanStartTime = System.currentTimeMillis();
            ResultDataHolder.getInstance().reset();
            MainTabManager.getInstance().start();
            if (this.owner.activity.getWindow() != null) {
                // FLAG_KEEP_SCREEN_ON
                this.owner.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // A new TimeStamp is created for each start and marked right after the engine and the
            // keep-screen-on flag are set up.
            this.owner.activity.tracer = new TimeStamp("NewMainActivity");
            this.owner.activity.tracer.mark("MainActEngineManager start");
        }
    }
}
