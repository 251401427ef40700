package com.ixvatra.security.main;

import android.view.View;

class ResultButtonClickListener implements View.OnClickListener {

	final MainResultFragment resultFragment;


	ResultButtonClickListener(final MainResultFragment f) {
		resultFragment = f;
	}

	/**
	 * Closes the result fragment through its owning activity.
	 */
	public void onClick(View view) {
		resultFragment.activity.hideResultFragment();
	}
}
