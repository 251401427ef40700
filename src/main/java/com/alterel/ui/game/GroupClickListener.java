/*
 * Ties the fix button's spin animation to its title layout. Only the end of the animation matters,
 * and only for button state 2.
 */
package com.alterel.ui.game;

import android.view.animation.Animation;

/**
 * Listens to the spin of the title's fix button. A card's spin (state 2) turns the button's clicks
 * back on when it ends; a fix's spin (states 1 and 3) keeps its last frame (fillAfter) until the
 * fix result arrives, when the title clears and hides it.
 */
class GroupClickListener implements Animation.AnimationListener {
    final GameBoxTitleLayout layout;
    /**
     * The state is fixed when the listener is built, so each spin needs a listener made with its
     * own state.
     */
    final int buttonState;

    GroupClickListener(GameBoxTitleLayout layout, int buttonState) {
        this.layout = layout;
        this.buttonState = buttonState;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // States 1 and 3 fall through, so a fix spin never calls resetTitleState from here.
        if (2 == buttonState) {
            layout.resetTitleState();
        }
    }
}
