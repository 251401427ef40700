package com.alterel.ui.widget;

/**
 * Stores the animated value as angleOne.
 */
class MainCircleFanScaleListener  implements com.a.a.av
{
	final MainCircleFan fan;
	
	MainCircleFanScaleListener(MainCircleFan fan){this.fan = fan;}

	public void a(com.a.a.ao valueAnimator) {
		fan.angleOne = (Float) valueAnimator.k();
	}
}
