/*
 * When the list's header animation ends, passes the event on to the list's own animation listener
 * if there is one, then turns header fading off.
 */
package com.alterel.ui.widget;

import android.view.animation.Animation;

import com.alterel.anim.AnimationEndAdapter;

class PinnedHeaderAnimEndListener extends AnimationEndAdapter {

    final PinnedHeaderLayoutListener parent;

    PinnedHeaderAnimEndListener(PinnedHeaderLayoutListener _parent) {
        parent = _parent;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (parent.list.animationListener != null) {
            parent.list.animationListener.onAnimationEnd(animation);
        }
        parent.list.headerFadingEnabled = false;
    }

}
