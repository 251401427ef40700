/*
 * Item click listener that passes the position to itemClickListener, then closes the dialog unless
 * the list is single-choice.
 */
package com.ixvatra.security.util;

import android.view.View;
import android.widget.AdapterView;

class SingleChoiceItemClickListener implements AdapterView.OnItemClickListener {
	final AlertParams params;
	final MyAlertController alert;

	SingleChoiceItemClickListener(
			AlertParams params, MyAlertController alert) {
		this.params = params;
		this.alert = alert;
	}

	public void onItemClick(
			AdapterView parent, 
			View v, int position, long id) {
		params.itemClickListener.onClick(
				alert.dialog, position);

		// Plain item lists close on the first click, while single-choice lists stay open.
		if (!params.isSingleChoice) {
			alert.dialog.dismiss();
		}
	}
}
