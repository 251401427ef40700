package com.alterel.ui.widget;

import com.alterel.common.CommonUtils;

/**
 * Each animation frame, writes the current animated size into the item's text and into the view's
 * tag.
 */
class JunkItemProgressListener implements com.a.a.av {

    final MainJunkItemLayout layout;

    JunkItemProgressListener(MainJunkItemLayout _layout) {
        layout = _layout;
    }

    @Override
    public void a(com.a.a.ao animation) {
        float arg = (Float) animation.k();
        // The float value is cut to a long before formatting, so any fractional part is dropped.
        layout.setRightContent(CommonUtils.formatSize((long) arg), false);
        layout.getSizeView(false).setTag(arg);
    }
}
