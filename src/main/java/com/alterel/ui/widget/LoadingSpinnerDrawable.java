/*
 * Draws a ring of spokes around a center point on a CelebrateView. start sets the center and
 * radius, then runs two 734 ms animators together: one moves the spokes outward by up to a fifth
 * of the radius, and the other fades the view's shared paint from opaque to clear. hasFired lets
 * onThresholdReached, a hook for subclasses, run at most once per run.
 */
package com.alterel.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class LoadingSpinnerDrawable extends Drawable {
	
	final CelebrateView view;

    private float centerX = 0, centerY = 0;
    private float radius = 0;
    float lineOffset = 0;
    
    boolean hasFired = false;
    
    LoadingSpinnerDrawable(CelebrateView view) {
    	this.view = view;
    }

    public void start(float r, float x, float y) {
        centerX = x;
        centerY = y;
        radius = r;

        startAnimators();
    }

    private void startAnimators() {
        com.nineoldandroids.animation.ValueAnimator lineAnimator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0f, radius / 5f);
        lineAnimator.setDuration(734L);
        lineAnimator.addUpdateListener(new SpinnerLengthListener(this));

        com.nineoldandroids.animation.ValueAnimator alphaAnimator = com.nineoldandroids.animation.ValueAnimator.ofFloat(1f, 0f);
        alphaAnimator.setDuration(734L);
        alphaAnimator.addUpdateListener(new SpinnerAlphaListener(this));

        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        animatorSet.playTogether(lineAnimator, alphaAnimator);
        animatorSet.start();

        // The end listener clears hasFired when the set finishes, so a later start can fire the
        // hook again.
        animatorSet.addListener(new SpinnerEndListener(this));
    }

    public void draw(Canvas canvas) {
        // i runs 0 to 8, giving angles 0, 45, … 360.
        for (int i = 0; i < 9; i++) {
            int angle = 45 * i;
            drawSpoke(angle, canvas);
        }
    }

	@Override
	public void setAlpha(int alpha) {  }

	@Override
	public void setColorFilter(ColorFilter cf) {  }

	@Override
	public int getOpacity() { return 0; }

    private void drawSpoke(int angle, Canvas canvas) {
        canvas.save();
        canvas.rotate(angle, centerX, centerY);

        // With radius 100, a spoke spans 30 to 50 above the center at lineOffset 0. At the maximum
        // offset of 20, it spans 50 to about 56.7, so it shrinks as it moves out.
        canvas.drawLine(centerX, centerY - radius / 2f * 3f / 5f - lineOffset, centerX, centerY - radius / 2f - lineOffset / 3f, view.paint);

        canvas.restore();
    }
    
    protected void onThresholdReached() {  }


}
