package com.alterel.ui.widget;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Listener that PushRelativeLayout puts on its push animation in place of the default one;
 * subclasses override the callbacks they need.
 */
public class PushTitleAnimator extends AnimatorListenerAdapter {
}
