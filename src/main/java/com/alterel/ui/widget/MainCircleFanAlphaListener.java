package com.alterel.ui.widget;

/**
 * Applies the animated ring alpha.
 */
class MainCircleFanAlphaListener implements com.a.a.av
{
	final MainCircleFan fan;
	
	MainCircleFanAlphaListener(MainCircleFan fan){this.fan = fan;}
	
	public void a(com.a.a.ao valueAnimator) {
		int animVal = (Integer) valueAnimator.k();
		fan.ringPaint.setAlpha(animVal);
	}
}
