/*
 * Plays the result header's exit animation on its intro layout: a slide upward, then a fade out.
 * The set keeps its final state when it ends and has a chaining listener attached.
 */
package com.alterel.ui.resultpage.lite;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.alterel.common.CommonUtils;
import com.ixvatra.security.MoSecurityApplication;

class HeaderExitAnimationTask implements Runnable 
{
	final ResultHeader header;
	
	HeaderExitAnimationTask(ResultHeader header) 
	{
		this.header = header;
	}
	
	@Override
	public void run() 
	{
		
		// Screens 480 pixels wide or narrower get a shorter slide, 10% of the layout's own height
		// instead of 30%. On a 200-pixel layout that is 20 pixels instead of 60.
		boolean isMdpiDevice = CommonUtils.getScreenWidth(
				MoSecurityApplication.getInstance()) <= 480;
		
		Animation downAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, isMdpiDevice ? -0.1f : -0.3f);
		downAnim.setDuration(500);
		
		Animation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		// The fade starts as the 500 ms slide ends, so the whole exit takes 800 ms.
		alphaAnim.setStartOffset(500);
		alphaAnim.setDuration(300);
		
        final AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(downAnim);
        animationSet.addAnimation(alphaAnim);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new AnimationChainListener(this, animationSet));

        header.introLayout.startAnimation(animationSet);
	}
}
