/*
 * When the bound button is clicked, closes the result screen by asking the fragment's activity to
 * hide the result fragment.
 */
package com.ixvatra.security.main;

import android.view.View;

class ResultButtonClickListener implements View.OnClickListener {

	final MainResultFragment resultFragment;


	ResultButtonClickListener(final MainResultFragment fragment) {
		resultFragment = fragment;
	}

	public void onClick(View view) {
		resultFragment.activity.hideResultFragment();
	}
}
