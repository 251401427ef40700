/*
 * Drives a timed header transition on the space screen in one of two modes: 1 switches to the
 * result list and 2 switches to cleaning. start records the time, runs prepare for the mode and
 * posts this runnable on the header view. run reposts every 16 ms until 400 ms have passed, then
 * calls complete. complete updates the tip and, depending on the mode, either sets up the result
 * list with its row animation or resets the progress bar and queues a SpaceResetTask.
 */
package com.alterel.functionactivity;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import com.alterel.commonactivity.SystemDetailTip;
import com.alterel.functionactivity.SpaceManagerActivity.ListDataAdapter;
import com.alterel.lite.R;

class SpaceEnterAnimator implements Runnable {
    
    private float duration;
    private boolean running;
    private int mode;
    private long startTime;
    /**
     * Height swapped into flipperHeight on a mode 2 prepare; it stays 150 until a mode 1 prepare
     * computes it.
     */
    private int savedHeight;
    
    final SpaceManagerActivity activity;
    
    SpaceEnterAnimator(final SpaceManagerActivity managerActivity) {
        activity = managerActivity;
        duration = 400.f;
        savedHeight = 150;
        mode = 1; // set to enter
        running = false;
    }
    
    /**
     * The start time must be set before the first post because run measures elapsed time from it.
     */
    public void start(int mode) {
        startTime = SystemClock.uptimeMillis();
        this.mode = mode;
        prepare();
        activity.headerLayout.post(this);
    }
    
    private LayoutAnimationController createLayoutAnimation() {
        final AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(250);
        set.addAnimation(animation);
        // Each row slides in from half the parent's width to its own place while fading in over
        // 250 ms.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        animation.setDuration(250);
        set.addAnimation(animation);
        set.setInterpolator(new DecelerateInterpolator());
        // Each row starts 0.3 of an animation duration after the one before, which staggers the
        // entry.
        return new LayoutAnimationController(set, 0.3f);
    }
    
    /**
     * prepare for animation
     */
    public void prepare() {
        if (mode == 1) {
            // Example: a container 1000 px high with a 100 px title gives 900 / 5 = 180, minus the
            // progress container height.
            int midHeight = activity.junkContainer.getHeight() - activity.titleText.getHeight();
            savedHeight = midHeight / 5 - activity.progressContainerHeight;
            activity.scanPathLayout.showResultMode();
        } else if (mode == 2) {
            // swap flipper height and savedHeight
            final int next_height = activity.flipperHeight;
            // Because this is a swap rather than an assignment, a second mode 2 prepare swaps the
            // two values back.
            activity.flipperHeight = savedHeight;
            savedHeight = next_height;
            activity.scanPathLayout.showCleaningMode();
            activity.scanPathLayout.setCommonTextGravity(Gravity.CENTER_VERTICAL);
            activity.scanPathLayout.setText(activity.activity.getString(R.string.junk_cleaning_title), ""); // set to empty
        }
    }
    
    public void onProgress(float progress) {
        // no action provided
        ;
    }
    
    public void complete() {
        running = false;
        if (activity.systemTip != null) {
            // hasPackage is cleared after use, so the clean-cache tip is shown once; otherwise the
            // existing tip is only updated.
            if (activity.hasPackage) {
                activity.systemTip.showTip(null, SystemDetailTip.TIP_TYPE.TIP_TYPE_CLEAN_CACHE);
                activity.hasPackage = false;
            } else {
                activity.systemTip.updateTip();
            }
        }
        if (mode == 1) {
            activity.showResultHeader();
            activity.setButtonState(SpaceManagerActivity.BTN_STATE.CLEAN);
            // The list adapter is created once and reused on later entries.
            if (activity.listAdapter == null) {
                activity.listAdapter = new ListDataAdapter(activity);
            }
            

        	// No pinned header is set up here when the last scan type is 4.
        	if(activity.lastScanType != 4){
                final View vHeader = LayoutInflater.from(activity.activity)
                        .inflate(R.layout.space_card_header_item, activity.listView, false);
                activity.listView.setPinnedHeaderView(vHeader);
            }
            
            activity.listView.setAdapter(activity.listAdapter);
            activity.listView.setLayoutAnimation(createLayoutAnimation());
            // The listener clears the header's animation when the rows start and expands the
            // groups when they finish.
            activity.listView.setLayoutAnimationListener(new SpaceLayoutAnimationListener(this));
            activity.listView.startLayoutAnimation();
        } else if (mode == 2) {
            // Progress is reset to 0 out of 1000 before the reset task runs.
            activity.scanProgress.setMax(1000);
            activity.scanProgress.setProgress(0);
            // schedule the task later for animation
            activity.listView.postDelayed(new SpaceResetTask(this), 0);
        }
    }
    
    public void run() {
        // Example: 200 ms after start gives 0.5, so it posts again; at 400 ms or later the value
        // reaches 1 and the transition completes.
        final float elapsed = ((float) SystemClock.uptimeMillis() - startTime) / duration;
        if (elapsed >= 1.f) {
            onProgress(1.f);
            complete();
        } else {
            // Posts itself again on the header view, one frame (16 ms) later, until the time is up.
            activity.headerLayout.postDelayed(this, 16);
        }
    }
}
