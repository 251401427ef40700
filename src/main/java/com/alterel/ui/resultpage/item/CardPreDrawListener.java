package com.alterel.ui.resultpage.item;

import android.view.ViewTreeObserver;

/**
 * Before each draw, sizes the card's background to the card, so dispatchDraw paints it over the
 * whole card.
 */
class CardPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final PlayCard card;

	CardPreDrawListener(PlayCard card) {
		this.card = card;
	}

	@Override
	public boolean onPreDraw() {
		card.bounds.set(0, 0, card.getWidth(), card.getHeight());
		return true;
	}
}
