/*
 * Listener for the animation that follows a batch of auto-start icons. When it starts it drops the
 * batch's views. When it ends it sets animationDone and wakes every thread waiting on the owner's
 * lock, which releases the report task paused at that batch boundary.
 */
package com.alterel.ui.game;

import android.view.animation.Animation;

/**
 * 自启动管理，操作时图标动画监听接口，通知主业务流程动画播放完毕，实际操作可继续
 *
 */
class GameStartAnimationListener implements Animation.AnimationListener {
    final AutoStartProblem owner;
    GameStartAnimationListener(AutoStartProblem owner) {
        this.owner = owner;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        // Removes the currentIndex faded icons at the start of the animation.
        for (int i = 0; i < owner.currentIndex; ++i)
            owner.removeContentView(0);
    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    @Override
    public void onAnimationEnd(Animation animation) {
        // animationDone is set before notifyAll, so a waiting thread that wakes sees it true and
        // leaves its wait loop.
        owner.animationDone = true;
        synchronized (owner.lock) {
            owner.lock.notifyAll();
        }
    }
}
