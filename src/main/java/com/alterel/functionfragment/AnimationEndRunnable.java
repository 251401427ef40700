/*
 * Runs after the header's mode 2 animation ends, posted by HeaderHeightAnimator.finishAnimation,
 * and puts the junk fragment into its cleaning state. It resets the flags, shows the cleaning
 * title in the scan path view, scrolls the list to its top and starts the engine's clean with
 * false.
 */
package com.alterel.functionfragment;

import com.alterel.lite.R;

class AnimationEndRunnable implements Runnable {
    final HeaderHeightAnimator animator;

    AnimationEndRunnable(final HeaderHeightAnimator outer) {
        this.animator = outer;
    }

    @Override
    public void run() {
        animator.fragment.isCleaning = true;
        animator.fragment.bFinishedRun = false;
        animator.fragment.isSystemCleanFinish = false;
        animator.fragment.scanPathLayout.reset();
        animator.fragment.scanPathLayout.setCleaning(true);
        animator.fragment.scanPathLayout.setText(animator.fragment.activity.getString(R.string.junk_cleaning_title), "");
        animator.fragment.listView.setSelection(0);
        animator.fragment.isDeleteFile = false;

        if (!animator.fragment.isSystemCleanFinish) {
            animator.fragment.junkEngine.startClean(false);
        }
    }
}
