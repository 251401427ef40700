/*
 * Gives the fragment the first chance to handle a back tap. The activity exits only when onBack
 * returns false.
 */
package com.alterel.functionfragment;

import android.view.View;

class BackButtonListener implements View.OnClickListener
{
	final JunkStandardFragment fragment;

	BackButtonListener(JunkStandardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!fragment.onBack()) {
			fragment.activity.exitActivity();
		}
	}
}
