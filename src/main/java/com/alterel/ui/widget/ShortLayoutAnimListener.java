package com.alterel.ui.widget;

import android.view.View;

import com.alterel.ui.app.cache.UiUtils;

/**
 * At the end of the slide, mode 1 keeps the panel expanded; any other mode collapses and hides it.
 */
class ShortLayoutAnimListener implements com.a.a.b_2 {

    final MainShortLayout layout;

    ShortLayoutAnimListener(MainShortLayout _layout) {
        layout = _layout;
    }

    @Override
    public void a(com.a.a.a_2 animation) {
    }

    @Override
    public void b(com.a.a.a_2 animation) {
        if (layout.mode == 1) {
            layout.topCircle.setExpanded(true);
        } else {
            layout.topCircle.setExpanded(false);
            // The animation is cleared before GONE is set, so a hidden view keeps no leftover
            // transform.
            layout.clearAnimation();
            UiUtils.setVisibilityIfChanged(layout, View.GONE);
        }
    }

    @Override
    public void c(com.a.a.a_2 animation) {
    }

    @Override
    public void d(com.a.a.a_2 animation) {
    }

}
