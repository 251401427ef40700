/*
 * Listener attached to each disappearing icon animation. Every finished icon increments the
 * owner's shared progress and posts the next label as title along with the remaining count. It
 * sets animationDone near the end and calls slideInView at batch boundaries.
 */
package com.alterel.ui.game;

import android.view.animation.Animation;

import com.alterel.func.cache.LabelNameCache;

/**
 * 图标消失动画
 *
 */
class GameIconAnimationListener implements Animation.AnimationListener {
    
    final GameIconAnimationTask parent;
    GameIconAnimationListener(GameIconAnimationTask parent) {
        this.parent = parent;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ++parent.owner.progress;
        // With totalCount 5, animationDone turns true once progress reaches 4, one icon before the
        // last, and labels are read only while progress stays below 5.
        if (parent.owner.progress >= (parent.owner.totalCount - 1))
            parent.owner.animationDone = true;
        if (parent.owner.progress < parent.owner.totalCount) {
            String label = LabelNameCache.getInstance().getAppLabel(
                    (String)parent.owner.items.get(parent.owner.progress), null);
            parent.owner.postTitleUpdate(label);
            parent.owner.postDismissCount(parent.owner.totalCount - parent.owner.progress);
        }
        // With currentIndex 4, slideInView runs at progress 4, 8, 12 and so on.
        if (parent.owner.progress >= parent.owner.currentIndex
                && parent.owner.progress % parent.owner.currentIndex == 0)
            parent.owner.slideInView();
    }
}
