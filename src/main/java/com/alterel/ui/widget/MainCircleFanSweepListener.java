package com.alterel.ui.widget;

/**
 * Stores angleFour and reports whether this is the last frame.
 */
class MainCircleFanSweepListener implements com.a.a.av
{
	final MainCircleFan fan;
	
	MainCircleFanSweepListener(MainCircleFan fan){this.fan = fan;}

	public void a(com.a.a.ao valueAnimator) {
		fan.angleFour = (Float) valueAnimator.k();
		if (fan.stateListener != null) {
			fan.stateListener.onAnimationStep((valueAnimator.l() == 1.0f));
		}
	}
}
