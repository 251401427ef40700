package com.alterel.ui.widget;

import com.alterel.ui.app.cache.UiUtils;

/**
 * Sets the item's left text later, skipped if the activity is finishing or the clean's result is
 * already shown.
 */
class ProcessItemContentRunnable implements Runnable {

    final MainProcessItemLayout layout;
    final String content;

    ProcessItemContentRunnable(MainProcessItemLayout _layout, String _content) {
        layout = _layout;
        content = _content;
    }

    @Override
    public void run() {
        if (!UiUtils.isActivityFinishing(layout.context) && layout.stat != BaseMainItemLayout.STAT.CLEANED) {
            layout.setLeftContent(content, false);
        }
    }

}
