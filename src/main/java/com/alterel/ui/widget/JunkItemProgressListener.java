/*
 * Shows each animated frame's float as a formatted size in the item's right text, and keeps the
 * raw value as that view's tag.
 */
package com.alterel.ui.widget;

import com.alterel.common.CommonUtils;

class JunkItemProgressListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {

    final MainJunkItemLayout layout;

    JunkItemProgressListener(MainJunkItemLayout _layout) {
        layout = _layout;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        float arg = (Float) animation.getAnimatedValue();
        // The cast truncates, so 1536.9 is formatted as 1536.
        layout.setRightContent(CommonUtils.formatSize((long) arg), false);
        layout.getRightContentView(false).setTag(arg);
    }
}
