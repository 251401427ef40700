/*
 * When its animator starts, configures the fan's four arc particles with the same arguments: 1,
 * the ring radius, a fifth of that radius and 20. Only the last argument differs between them.
 */
package com.alterel.ui.widget;

class MainCircleFanStartListener extends AnimationListenerAdapter
{
	final MainCircleFan fan;
	
    MainCircleFanStartListener(MainCircleFan fan, com.nineoldandroids.animation.ValueAnimator valueAnimator){
        super(valueAnimator);
        this.fan = fan;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation)
    {
        this.fan.arcParticleA.configure(1, this.fan.ringRadius, this.fan.ringRadius / 5, 20, 45);
        this.fan.arcParticleB.configure(1, this.fan.ringRadius, this.fan.ringRadius / 5, 20, -180);
        this.fan.arcParticleC.configure(1, this.fan.ringRadius, this.fan.ringRadius / 5, 20, -45);
        this.fan.arcParticleD.configure(1, this.fan.ringRadius, this.fan.ringRadius / 5, 20, -150);
    }
}
