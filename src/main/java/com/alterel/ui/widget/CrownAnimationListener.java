/*
 * Attached to the crown animation of a MainResultTitleLayout. When the animation ends, it checks
 * the owner's crownAnimListener and, if one is set, posts a DelegateRunnable to the owner. The
 * notification therefore runs after the current animation callback has returned.
 */
package com.alterel.ui.widget;

import android.view.animation.Animation;

/**
 * When the crown has moved in, tells the title layout's listener, on the next frame.
 */
class CrownAnimationListener implements Animation.AnimationListener {

    final MainResultTitleLayout owner;

    CrownAnimationListener(MainResultTitleLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.crownAnimListener != null) {
            owner.post(new DelegateRunnable(this));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
