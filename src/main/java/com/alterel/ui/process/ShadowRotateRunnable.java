/*
 * Shows the owner's duration and text on the view, enters free mode and starts a 300 ms
 * decelerating 3D rotation about the view's center. The rotation keeps its end state and reports
 * to RotateEndListener.
 */
package com.alterel.ui.process;

import android.view.animation.DecelerateInterpolator;

import com.alterel.commonactivity.Rotate3dAnimation;

final class ShadowRotateRunnable implements Runnable {

    final ShadowFadeListener owner;
    private final float startAngle;
    private final float endAngle;

    public ShadowRotateRunnable(ShadowFadeListener owner, float startAngle, float endAngle) {
        this.owner = owner;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
    }
    @Override
    public void run() {
        if (owner.view == null)
            return;
        // The center comes from the current size, so an unmeasured view rotates about 0,0.
        final float centerX = owner.view.getWidth() / 2.0f;
        final float centerY = owner.view.getHeight() / 2.0f;
        // A locked color stops here, before the value, text or mode changes.
        if (owner.progressController.isColorLocked()) {
            owner.view.clearAnimation();
            return;
        }
        owner.view.setValue(owner.durationMillis);
        owner.view.setText(owner.text);
        owner.progressController.setFreeMode(true, owner.durationMillis);
        // Both angles are shifted by 270, so a start of 0 and an end of 90 rotate from 270 to 360.
        Rotate3dAnimation rotation = new Rotate3dAnimation(startAngle + 270.0f, endAngle + 270.0f,
                centerX,centerY, 360.0f, false);
        rotation.setDuration(300);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());
        rotation.setAnimationListener(new RotateEndListener(this));
        owner.view.startAnimation(rotation);

    }
}
