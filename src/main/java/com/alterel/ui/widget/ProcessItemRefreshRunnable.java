/*
 * Deferred rebind: calls the item layout's onBind again unless its activity is finishing.
 */
package com.alterel.ui.widget;

import com.alterel.ui.app.cache.UiUtils;

class ProcessItemRefreshRunnable implements Runnable {

    final MainProcessItemLayout layout;

    ProcessItemRefreshRunnable(MainProcessItemLayout _layout) {
        layout = _layout;
    }

    @Override
    public void run() {
        if (!UiUtils.isActivityFinishing(layout.context)) {
            layout.onBind();
        }
    }

}
