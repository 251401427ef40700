/*
 * Resets the cleaning state after the mode 2 header transition: it empties the pending and started
 * adapter lists, sets the progress count to zero, shows the progress bar and centres the path
 * layout again.
 */
package com.alterel.functionactivity;

import android.view.Gravity;
import android.view.View;

class SpaceResetTask implements Runnable {
    final SpaceEnterAnimator animator;
    SpaceResetTask(final SpaceEnterAnimator enterAnimator) {
        animator = enterAnimator;
    }
    
    public void run() {
        animator.activity.tempList.clear();
        animator.activity.cachedList.clear();
        animator.activity.progressCount = 0;
        animator.activity.scanProgress.setVisibility(View.VISIBLE);
        animator.activity.scanPathLayout.resetLayout();
        animator.activity.scanPathLayout.setGravity(Gravity.CENTER_VERTICAL);
    }
}
