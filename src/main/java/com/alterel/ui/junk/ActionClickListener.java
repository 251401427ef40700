/*
 * Dialog button listener that starts a row's dismiss animation. It captures the wrap layout, its
 * front, back and extra views and a start alpha when built, and passes them unchanged to
 * animateDismiss on click.
 */
package com.alterel.ui.junk;

import android.content.DialogInterface;
import android.view.View;

class ActionClickListener implements DialogInterface.OnClickListener {
	
	final JunkListViewListener listener;
	
	final JunkWrapLayout layout;
	
	final View frontView;
	
	final View backView;
	
	final View extraView;
	
	final float startAlpha;
	
	ActionClickListener(JunkListViewListener listener, float startAlpha,
		JunkWrapLayout layout, View frontView, View backView, View extraView) {
		this.listener = listener;
		this.startAlpha = startAlpha;
		this.layout = layout;
		this.frontView = frontView;
		this.backView = backView;
		this.extraView = extraView;
	}

    /**
     * The button index is ignored, so every button this listener is attached to triggers the same
     * dismiss.
     */
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	listener.animateDismiss(startAlpha, layout, frontView, backView, extraView);
    }
}
