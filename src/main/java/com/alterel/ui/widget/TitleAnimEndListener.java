/*
 * End hook for the title pop-in: when the watched animator finishes, it fires the title layout's
 * action callback if one is set.
 */
package com.alterel.ui.widget;

class TitleAnimEndListener extends AnimationListenerAdapter {

    final TitleScaleRunnable parent;

    TitleAnimEndListener(TitleScaleRunnable _parent, com.nineoldandroids.animation.ValueAnimator animator) {
        super(animator);
        parent = _parent;
    }

    @Override
    public void onAnimationFinished() {
        if (parent.layout.titleAnimListener != null) {
            parent.layout.titleAnimListener.onAction();
        }
    }

}
