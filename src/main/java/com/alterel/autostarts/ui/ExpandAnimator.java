/*
 * Switches the header to its scanned state: start runs the view animations, then after 200 ms
 * posts itself to the head layout, where each run grows the header height toward a target over 800
 * ms and reposts until done. At the end message 16 goes to the activity handler. The view
 * animations and the final message happen only in mode 1; any mode resizes the header.
 */
package com.alterel.autostarts.ui;

import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.alterel.util.DensityUtil;

class ExpandAnimator implements Runnable {
    final AutostartManagerActivity activity;
    private long startTime;
    private float duration;
    private int targetHeight;
    private int mode;
    private Interpolator interpolator;

    ExpandAnimator(final AutostartManagerActivity activity) {
        this.targetHeight = 150;
        this.mode = 1;
        this.interpolator = new DecelerateInterpolator();
        this.activity = activity;
        this.duration = 800.0f;
    }

    public void start(final int mode) {
        this.mode = mode;
        this.animateElements();
        // startTime matches the post delay, so the first frame sees a fraction near 0.
        this.startTime = SystemClock.uptimeMillis() + 200L;
        this.activity.headLayout.postDelayed((Runnable)this, 200L);
    }

    public void animateElements() {
        if (this.mode == 1) {
            final AutostartStats stats = AutostartManager.getInstance().getStats();
            // Mode 1 sets a 163 dp target; other modes keep the raw 150 pixels from the
            // constructor.
            this.targetHeight = DensityUtil.dpToPx(163.0f);
            AnimationHelper.fadeScaleOut(this.activity.circleView, 200L, new ScanViewHideListener(this));
            AnimationHelper.fadeOut(this.activity.contentContainer, 600L, 0.0f, 1.0f, new ContentShowListener(this, stats));
            if (stats != null && stats.canDisableCount <= 0 && this.activity.bottomBar != null) {
                AnimationHelper.fadeOut(this.activity.bottomBar, 500L, 1.0f, 0.2f, new FooterHideListener(this));
            }
        }
    }

    public void setHeightFraction(final float fraction) {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.activity.headLayout.getLayoutParams();
        // Each step closes that fraction of the remaining gap, e.g. height 100, target 400,
        // fraction 0.5 gives 250; the final call with 1.0 lands exactly on the target.
        layoutParams.height += (int)((this.targetHeight - layoutParams.height) * fraction);
        this.activity.headLayout.setLayoutParams(layoutParams);
    }

    public void finish() {
        if (this.mode == 1 && this.activity.handler != null) {
            this.activity.handler.sendEmptyMessage(16);
        }
    }

    @Override
    public void run() {
        final float fraction = ((float)SystemClock.uptimeMillis() - this.startTime) / this.duration;
        if (fraction >= 1.0f) {
            this.setHeightFraction(1.0f);
            this.finish();
            return;
        }
        this.setHeightFraction(this.interpolator.getInterpolation(fraction));
        this.activity.headLayout.post((Runnable)this);
    }
}
