package com.alterel.ui.widget;

/**
 * Stores the animated int as the icon rotation, and tells the listener whether the animation
 * reports its end.
 */
class StorageIconAnimListener implements com.a.a.av {

    final MainStorageIcon icon;

    StorageIconAnimListener(MainStorageIcon _icon) {
        icon = _icon;
    }

    @Override
    public void a(com.a.a.ao animation) {
        int arg = (Integer) animation.k();
        icon.rotationAngle = arg;
        if (icon.animListener != null) {
            // Passes true only when the reported fraction is exactly 1.
            icon.animListener.onAnimUpdate(animation.l() == 1f);
        }
    }
}
