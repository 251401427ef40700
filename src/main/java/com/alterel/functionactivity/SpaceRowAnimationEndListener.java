/*
 * Animation end listener that drives the space screen's row-by-row removal. Each end removes the
 * head of dataList, resets the animated views and redraws. It then schedules a
 * SpaceRefreshDelayTask that carries this listener.
 */
package com.alterel.functionactivity;

import android.view.View;
import android.view.animation.Animation;

import com.alterel.animation.AnimationEndAdapter;

class SpaceRowAnimationEndListener extends AnimationEndAdapter {
    
    final SpaceManagerActivity activity;
    
    SpaceRowAnimationEndListener(final SpaceManagerActivity managerActivity) {
        activity = managerActivity;
    }
    
    /**
     * Drops the row that just finished animating, clears the leftover animations so recycled views
     * start clean, then waits 150 ms before animating the next row.
     */
    public void onAnimationEnd(final Animation animation) {
        // This always removes index 0, so rows must be animated in list order from the top.
        activity.dataList.remove(0);
        for (View v : activity.animatedViews) {
            v.clearAnimation();
        }
        // The view list is emptied after the loop, so views from this row are not carried into the
        // next animation.
        activity.animatedViews.clear();
        activity.listAdapter.notifyDataSetChanged();
        // The 150 ms delay lets the list redraw without the removed row before the next animation
        // starts.
        activity.handler.postDelayed(new SpaceRefreshDelayTask(this), 150);
    }
    
    
}
