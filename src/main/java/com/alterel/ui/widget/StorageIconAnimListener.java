/*
 * Copies each integer frame into the storage icon's rotation angle and asks its helper, if
 * present, for a throttled refresh, flagging whether this is the last frame.
 */
package com.alterel.ui.widget;

class StorageIconAnimListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {

    final MainStorageIcon icon;

    StorageIconAnimListener(MainStorageIcon _icon) {
        icon = _icon;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        int arg = (Integer) animation.getAnimatedValue();
        icon.rotationAngle = arg;
        if (icon.animHelper != null) {
            icon.animHelper.refreshThrottled(animation.getAnimatedFraction() == 1f);
        }
    }
}
