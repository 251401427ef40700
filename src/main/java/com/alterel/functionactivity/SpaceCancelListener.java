/*
 * Cancel listener that only reports a type 8 button-click statistic when its dialog is cancelled,
 * for example by Back or an outside touch.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.functionfragment.JunkButtonStats;

class SpaceCancelListener  implements android.content.DialogInterface.OnCancelListener{

	private final SpaceManagerActivity activity;
	SpaceCancelListener(SpaceManagerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		JunkButtonStats.reportButtonClick(false, JunkButtonStats.BUTTON_TYPE_8);
	}

}
