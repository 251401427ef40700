/*
 * Animates the junk fragment's header height from its current value to a target, and resizes the
 * list spacer, content container and list background together. start records the mode, computes
 * the target and posts itself to the content container, so run builds and starts a decelerating
 * ValueAnimator there. HeaderUpdateListener applies each frame, and HeaderAnimatorListener calls
 * finishAnimation at the end. isShowingScanAnim stays true from start until finishAnimation.
 */
package com.alterel.functionfragment;

import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.alterel.lite.R;

class HeaderHeightAnimator implements Runnable {
    final JunkStandardFragment fragment;
    // 1: animate to the flipper height; 2: animate back and then start cleaning
    int mode = 1;
    /**
     * Keeps its last prepared value when mode is neither 1 nor 2.
     */
    private int targetHeight = 150;

    HeaderHeightAnimator(final JunkStandardFragment outer) {
        this.fragment = outer;
    }

    public void start(final int mode) {
        fragment.isShowingScanAnim = true;
        this.mode = mode;
        prepareTargetHeight();
        fragment.contentContainer.post(this);
    }

    public void prepareTargetHeight() {
        if (mode == 1) {
            targetHeight = fragment.getAppResources().getDimensionPixelSize(R.dimen.junk_flipper_showed_height);
        } else if (mode == 2) {
            targetHeight = fragment.headerHeight;
            fragment.headerHeight = fragment.getAppResources().getDimensionPixelSize(R.dimen.junk_flipper_showed_height);
            fragment.headerDrawView.invalidate();
        }
    }

    public void applyHeight(final int newHeight, float ratio) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams)fragment.headerSpacer.getLayoutParams();
        lp.height = newHeight;
        fragment.headerSpacer.setLayoutParams(lp);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)fragment.contentContainer.getLayoutParams();
        param.height = newHeight;
        fragment.contentContainer.setLayoutParams(param);

        param = (RelativeLayout.LayoutParams)fragment.junkListBg.getLayoutParams();
        param.setMargins(0, newHeight, 0, 0);
        fragment.junkListBg.setLayoutParams(param);

        // The font size runs from 90 at ratio 0 to 64 at ratio 1; a ratio of 0.5 gives 77.
        fragment.headerDrawView.setNumFontSize(90 - (int)(26F * ratio));
    }

    public void finishAnimation() {
        if (mode == 1) {
            fragment.uiHandler.sendEmptyMessage(111);
        } else if (mode == 2) {
            fragment.scanProgress.setMax(100);
            fragment.scanProgress.setProgress(0);
            fragment.listView.postDelayed(new AnimationEndRunnable(this), 0L);
        }

        fragment.isShowingScanAnim = false;
    }

    @Override
    public void run() {
        ValueAnimator va = ValueAnimator.ofInt(fragment.headerHeight, targetHeight).setDuration(fragment.maxHeightPx);
        va.addUpdateListener(new HeaderUpdateListener(this));
        va.addListener(new HeaderAnimatorListener(this));
        va.setInterpolator(new DecelerateInterpolator());
        va.start();
    }
}
