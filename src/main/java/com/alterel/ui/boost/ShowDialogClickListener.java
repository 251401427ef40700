/*
 * Click handler that opens the result view's share dialog for this activity, passing false as the
 * flag.
 */
package com.alterel.ui.boost;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
	final BoostMainActivity activity;

	ShowDialogClickListener(BoostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultView.showShareDialog(activity, false);
	}
}
