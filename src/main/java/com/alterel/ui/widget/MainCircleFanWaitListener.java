package com.alterel.ui.widget;

/**
 * On cancel while waiting, resets the spin and glow animators. On end while cleaning, notifies the
 * click listener.
 */
class MainCircleFanWaitListener extends AnimationListenerAdapter
{
	final MainCircleFan fan;
	
    MainCircleFanWaitListener(MainCircleFan fan, com.a.a.ao valueAnimator){
        super(valueAnimator);
        this.fan = fan;
    }

    @Override
    public void onAnimationCancelled()
    {
        if (fan.animState == MainCircleFan.ANIM_STAT.WAITING_FOR_CLICK) {
            fan.spinSizeAnimator.a(0);
            fan.spinAnimator.a(0);
            fan.glowSpinAnimator.a(1);
            fan.pulseSizeAnimator.a(1);
        }
    }

    @Override
    public void d(com.a.a.a_2 animation)
    {
        super.d(animation);
        if ((fan.clickListener != null) && (fan.animState == MainCircleFan.ANIM_STAT.CLEANING)) {
            // Posted 100 ms later. clickListener is read again when the runnable runs.
            fan.postDelayed(new MainCircleFanCleaningRunnable(this), 100L);
        }
    }
}
