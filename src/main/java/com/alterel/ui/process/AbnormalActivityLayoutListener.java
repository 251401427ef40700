/*
 * One-shot layout listener that, after the first layout pass, records the activity's lightView
 * height into lightStartY.
 */
package com.alterel.ui.process;

import android.view.ViewTreeObserver;

class AbnormalActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AppAbnormalActivity activity;

    AbnormalActivityLayoutListener(AppAbnormalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first keeps later layout passes from overwriting the recorded start value.
        this.activity.lightView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.lightStartY = this.activity.lightView.getHeight();
    }
}
