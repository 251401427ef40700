/*
 * Animation callbacks for the result fragment: on start it clears any animation on the fragment's
 * header view, and on end it marks the fragment's list view as finished animating; each view is
 * checked for null first.
 */
package com.ixvatra.security.main;

import android.view.animation.Animation;

class ResultAnimationListener implements android.view.animation.Animation.AnimationListener {


    final MainResultFragment resultFragment;

    ResultAnimationListener(final MainResultFragment fragment) {
        resultFragment = fragment;
    }

    public void onAnimationStart(final Animation animation) {
        if(resultFragment.headerView != null)
        {
            resultFragment.headerView.clearAnimation();
        }
    }

    public void onAnimationRepeat(final Animation animation) {
    }

    public void onAnimationEnd(final Animation animation) {
        if(resultFragment.listView != null)
            resultFragment.listView.setAnimationFinished(true);
    }
}
