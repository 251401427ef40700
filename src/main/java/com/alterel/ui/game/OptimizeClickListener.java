/*
 * Click handler for a card's optimize button. It calls onOptimizeClick on the builder's problem
 * view, which forwards to the listener's onPrimary.
 */
package com.alterel.ui.game;

import android.view.View;

class OptimizeClickListener implements View.OnClickListener {

	final GameProblemViewBuilderImpl builder;
	
	OptimizeClickListener(GameProblemViewBuilderImpl builder) {
		this.builder = builder;
	}
	
	@Override
	public void onClick(View v) {
		builder.view.onOptimizeClick();
	}
}
