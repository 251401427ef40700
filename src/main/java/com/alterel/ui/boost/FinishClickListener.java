/*
 * Click handler that sets RESULT_OK and then finishes the activity, so a caller that started it
 * for a result sees success.
 */
package com.alterel.ui.boost;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final BoostMainActivity activity;

	FinishClickListener(BoostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
