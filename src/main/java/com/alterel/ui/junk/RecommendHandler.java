/*
 * Turns messages into icon flips on its RecommendItemView. Message 1 starts a 360 to 270 degree
 * flip with the longer and multi-flip options set, message 2 starts a single 90 to 0 flip, and
 * other codes are ignored.
 */
package com.alterel.ui.junk;

import android.os.Handler;
import android.os.Message;

class RecommendHandler extends Handler {
	
	RecommendItemView itemView;
	
	RecommendHandler(RecommendItemView itemView) {
		this.itemView = itemView;
	}
	
	@Override
	public void handleMessage(Message msg) {    
        switch(msg.what) { 
        case 1:  
            //更新views
            itemView.startFlipAnimation(360, 270, 0, true, true);
             break;
        case 2:  
            //更新views
            itemView.startFlipAnimation(90, 0, 0, false, false);
             break;
        default:  
            break;  
        } 
        super.handleMessage(msg);
	}
}
