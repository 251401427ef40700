/*
 * Builds the list's header animation on the first layout in which the list has a child, and does
 * so only once.
 */
package com.alterel.ui.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import com.alterel.ui.resultpage.animation.ObjectAnimation;

class PinnedHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PinnedHeaderExpandableListView list;
    boolean initialized;

    PinnedHeaderLayoutListener(PinnedHeaderExpandableListView _list) {
        list = _list;
    }

    @Override
    public void onGlobalLayout() {
        final View childAt = list.getChildAt(0);

        // The listener is never removed here, so this flag stops later layouts from rebuilding the
        // animation.
        if (!initialized && childAt != null) {
            initialized = true;
            // The span is list height minus first child height, e.g. 800 - 100 = 700; with fading
            // on, the value starts there, otherwise at 0.
            final int header = list.getHeight() - childAt.getHeight();
            list.headerAnimation = new ObjectAnimation(list, header, 0);

            if (list.headerFadingEnabled) {
                list.headerAnimation.setValue(header);
            } else {
                list.headerAnimation.setValue(0.0f);
            }

            list.headerAnimation.setDuration(300);
            list.headerAnimation.setAnimationListener(new PinnedHeaderAnimEndListener(
                    PinnedHeaderLayoutListener.this));
        }
    }

}
