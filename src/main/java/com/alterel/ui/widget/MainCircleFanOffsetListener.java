package com.alterel.ui.widget;

/**
 * Stores the animated value as angleThree.
 */
class MainCircleFanOffsetListener implements com.a.a.av
{
	final MainCircleFan fan;
	
	MainCircleFanOffsetListener(MainCircleFan fan){this.fan = fan;}
	public void a(com.a.a.ao valueAnimator) {
		fan.angleThree = (Float) valueAnimator.k();
	}
}
