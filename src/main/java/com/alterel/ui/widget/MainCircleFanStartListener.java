package com.alterel.ui.widget;

/**
 * When the start animation ends, sets up the four arc particles from the ring radius.
 */
class MainCircleFanStartListener extends AnimationListenerAdapter
{
	final MainCircleFan fan;
	
    MainCircleFanStartListener(MainCircleFan fan, com.a.a.ao valueAnimator){
        super(valueAnimator);
        this.fan = fan;
    }

    @Override
    public void d(com.a.a.a_2 animation)
    {
        // The radius/5 width is integer division if ringRadius is an int.
        this.fan.arcParticleA.setup(1, this.fan.ringRadius, this.fan.ringRadius / 5, 20, 45);
        this.fan.arcParticleB.setup(1, this.fan.ringRadius, this.fan.ringRadius / 5, 20, -180);
        this.fan.arcParticleC.setup(1, this.fan.ringRadius, this.fan.ringRadius / 5, 20, -45);
        this.fan.arcParticleD.setup(1, this.fan.ringRadius, this.fan.ringRadius / 5, 20, -150);
    }
}
