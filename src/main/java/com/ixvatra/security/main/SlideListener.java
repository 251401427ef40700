package com.ixvatra.security.main;

import com.alterel.ui.widget.OnProgressListener;

class SlideListener implements OnProgressListener {
    final NewMainActivity activity;

    SlideListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(float progress, boolean forward) {
        // Passes the drag distance, and whether the touch has ended, straight to the short layout.
        this.activity.shortLayout.onDragEnd(progress, forward);
    }
}
