package com.ixvatra.security.main;

import com.a.a.a_2;
import com.a.a.b_2;
import com.ixvatra.security.main.engine.MainTabManager;

// Lays out the main items once the animation ends
class EngineReadyListener implements b_2 {
    final NewMainActivity activity;

    EngineReadyListener(NewMainActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void a(a_2 animation) {
    }

    @Override
    public void b(a_2 animation) {
        this.activity.initViews();
        this.activity.fadeBottomItems();
        // The same tab value sets the storage percent now and is passed to the delayed progress
        // task.
        int currentTab = MainTabManager.getInstance().getCurrentTab();
        this.activity.storageItem.setPercent(currentTab, true, false);
        if (this.activity.cleanData.isReady()) {
            // Runs only when clean data is ready; the progress update lands 2000 ms after layout,
            // on the storage item's view queue.
            this.activity.storageItem.postDelayed(new DelayedProgressTask(this, currentTab), 2000L);
        }
    }

    @Override
    public void c(a_2 animation) {
    }

    @Override
    public void d(a_2 animation) {
    }
}
