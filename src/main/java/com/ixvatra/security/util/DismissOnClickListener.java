/*
 * Dismisses the given dialog on click, skipping a null or already hidden dialog.
 */
package com.ixvatra.security.util;

import android.view.View;

final class DismissOnClickListener implements View.OnClickListener{
	final MyAlertDialog dialog;

	DismissOnClickListener(MyAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if( dialog != null && dialog.isShowing() ){
			dialog.dismiss();
		}
	}

};
