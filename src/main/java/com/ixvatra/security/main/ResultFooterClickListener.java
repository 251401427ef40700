/*
 * When the footer is clicked, hides the result fragment through its activity; this is the same
 * action the result button performs.
 */
package com.ixvatra.security.main;

import android.view.View;

class ResultFooterClickListener implements View.OnClickListener {

	final MainResultFragment resultFragment;

	ResultFooterClickListener(final MainResultFragment fragment) {
		resultFragment = fragment;
	}

	public void onClick(View view) {
		resultFragment.activity.hideResultFragment();
	}
}
