/*
 * Acts on the fan's state at two points of its animator. On cancel while waiting for a click, it
 * caps the repeat counts of the spin, glow and pulse animators. On start while cleaning, it
 * schedules the disabled-items notice.
 */
package com.alterel.ui.widget;

class MainCircleFanWaitListener extends AnimationListenerAdapter
{
	final MainCircleFan fan;
	
    MainCircleFanWaitListener(MainCircleFan fan, com.nineoldandroids.animation.ValueAnimator valueAnimator){
        super(valueAnimator);
        this.fan = fan;
    }

    @Override
    public void onAnimationCancelled()
    {
        if (fan.animState == MainCircleFan.ANIM_STAT.WAITING_FOR_CLICK) {
            fan.spinSizeAnimator.setRepeatCount(0);
            fan.spinAnimator.setRepeatCount(0);
            // The glow and pulse animators keep one more repeat; both spin animators get none.
            fan.glowSpinAnimator.setRepeatCount(1);
            fan.pulseSizeAnimator.setRepeatCount(1);
        }
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation)
    {
        super.onAnimationStart(animation);
        if ((fan.clickListener != null) && (fan.animState == MainCircleFan.ANIM_STAT.CLEANING)) {
            fan.postDelayed(new MainCircleFanCleaningRunnable(this), 100L);
        }
    }
}
