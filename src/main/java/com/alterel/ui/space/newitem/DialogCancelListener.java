/*
 * Records a button-click statistic of type 8 when a SoftwareFileAdapter dialog is cancelled; the
 * stored adapter is never read.
 */
package com.alterel.ui.space.newitem;

import android.content.DialogInterface;

import com.alterel.functionfragment.JunkButtonStats;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final SoftwareFileAdapter adapter;
	
	DialogCancelListener(SoftwareFileAdapter sfa) {
		this.adapter = sfa;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		JunkButtonStats.reportButtonClick(false, JunkButtonStats.BUTTON_TYPE_8);
	}
}
