/*
 * Click handler that sends every tap on its view to the owning screen's cancelScanOrExit method.
 */
package com.alterel.functionactivity;

import android.view.View;

class ActionButtonClickListener implements View.OnClickListener{
	private final SpaceManagerActivity activity;
	
	ActionButtonClickListener( SpaceManagerActivity spaceManagerActivity){
		this.activity = spaceManagerActivity;
	}
	@Override
	public void onClick(View view) {
		this.activity.cancelScanOrExit();
	}

}
