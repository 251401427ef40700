/*
 * View click listener that dismisses the given dialog if it is non-null and showing, and otherwise
 * does nothing.
 */
package com.ixvatra.security.util;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {

	final MyAlertDialog dialog;

	DismissDialogClickListener(MyAlertDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
