/*
 * Click handler for a card's ignore button. It calls onIgnoreClick on the builder's problem view,
 * which forwards to the listener's onSecondary.
 */
package com.alterel.ui.game;

import android.view.View;

class IgnoreClickListener implements View.OnClickListener {

	final GameProblemViewBuilderImpl builder;
	
	IgnoreClickListener(GameProblemViewBuilderImpl builder) {
		this.builder = builder;
	}
	
	@Override
	public void onClick(View v) {
		builder.view.onIgnoreClick();
	}
}
