/*
 * Deferred left-text update for a process item that does nothing if the activity is finishing;
 * once the result is shown, it only resets delayOffset to 0 instead of setting text.
 */
package com.alterel.ui.widget;

import com.alterel.ui.app.cache.UiUtils;

class ProcessItemLeftContentRunnable implements Runnable {

    final MainProcessItemLayout layout;
    final String content;

    ProcessItemLeftContentRunnable(MainProcessItemLayout _layout, String _content) {
        layout = _layout;
        content = _content;
    }

    @Override
    public void run() {
        if (!UiUtils.isActivityFinishing(layout.context)) {
            if (layout.resultShown) {
                layout.delayOffset = 0;
            } else {
                layout.setLeftContent(content, false);
            }
        }
    }

}
