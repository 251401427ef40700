/*
 * When the image loader reports result 1, makes the guide view's step image visible; any other
 * result leaves its visibility unchanged.
 */
package com.alterel.ui.game;

import android.view.View;

import com.alterel.bitmapcache.ImageLoadListener;

class PowerSaveGuideImageListener implements ImageLoadListener
{

    @Override
    public void onImageLoaded(int i)
    {
    	if(i == 1){
			view.stepImageView.setVisibility(View.VISIBLE);
    	}
    }

    PowerSaveGuideImageListener(GameBoxTurnOffPowrSaveModeGuideView view)
    {
    	this.view = view;
    }

    final GameBoxTurnOffPowrSaveModeGuideView view;
}
