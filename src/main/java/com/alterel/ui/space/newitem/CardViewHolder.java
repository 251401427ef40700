/*
 * Carries two public ints that whoever binds a row sets; it has no behaviour of its own.
 */
package com.alterel.ui.space.newitem;

/**
 * The view tag of a card row: which card (its view type) and which row of it was bound, so that a
 * click on the row can be handed back to that card.
 */
public class CardViewHolder {
	public int cardType;
	public int position;
}
