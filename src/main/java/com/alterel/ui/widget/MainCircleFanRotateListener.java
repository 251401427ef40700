package com.alterel.ui.widget;

/**
 * Stores the animated value as angleTwo.
 */
class MainCircleFanRotateListener  implements com.a.a.av
{
	final MainCircleFan fan;
	
	MainCircleFanRotateListener(MainCircleFan fan){this.fan = fan;}

	public void a(com.a.a.ao valueAnimator) {
		fan.angleTwo = (Float) valueAnimator.k();
	}
}
