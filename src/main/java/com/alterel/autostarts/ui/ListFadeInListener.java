/*
 * Shows the manager activity's list when its fade-in animation ends, clearing the animation first.
 */
package com.alterel.autostarts.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Leaves the list shown once it has faded in, with its animation cleared.
 */
class ListFadeInListener implements Animation.AnimationListener {
    final ContentShowListener listener;

    ListFadeInListener(final ContentShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Reaches the list through the listener's animator and its activity; a null list is
        // skipped.
        View view = this.listener.animator.activity.listView;
        if (view != null) {
            view.clearAnimation();
            view.setVisibility(View.VISIBLE);
        }
    }
}
