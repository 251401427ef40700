/*
 * Handles both directions of the one-tap cleaner's scale animation, chosen by show. When showing,
 * the text container appears at the start, and at the end the logo gives way to the rotating
 * background, lines and light, with the lines and light set spinning. When hiding, the rotating
 * layers are hidden and the round image is reset. The text container is then anchored to the
 * activity's current side and padded by containerWidth before message 5 is sent.
 */
package com.alterel.processcleaner;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.alterel.lite.R;

class OneTapScaleAnimationListener implements Animation.AnimationListener {

    final OneTapCleanerActivity activity;
    final boolean show;

    OneTapScaleAnimationListener(OneTapCleanerActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (show)
            activity.textContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (show) {
            activity.logo.setVisibility(View.GONE);
            activity.rotateBg.setVisibility(View.VISIBLE);
            activity.rotateLines.setVisibility(View.VISIBLE);
            activity.rotateLight.setVisibility(View.VISIBLE);
            // The lines get createRotateAnimation(true) and the light gets
            // createRotateAnimation(false), so the two layers are built with different arguments.
            activity.rotateLines.startAnimation(activity.createRotateAnimation(true));
            activity.rotateLight.startAnimation(activity.createRotateAnimation(false));
        } else {
            activity.rotateBg.setVisibility(View.INVISIBLE);
            activity.rotateLines.setVisibility(View.INVISIBLE);
            activity.rotateLight.setVisibility(View.INVISIBLE);
            activity.rotateRound.setImageResource(R.drawable.cm_onetap_round);
            // The existing layout params are changed in place and set back, which makes the new
            // alignment rule take effect.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.textContainer
                    .getLayoutParams();
            // The padding equals containerWidth on the same edge the container is aligned to,
            // keeping the text clear of that width.
            if (activity.onLeftSide) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                activity.textContainer.setPadding(activity.containerWidth, 0, 0, 0);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                activity.textContainer.setPadding(0, 0, activity.containerWidth, 0);
            }

            activity.textContainer.setLayoutParams(params);
            // message 5 expands the text container
            activity.handler.sendEmptyMessage(5);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
