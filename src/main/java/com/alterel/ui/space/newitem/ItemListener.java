package com.alterel.ui.space.newitem;

/**
 * The screen side of a space card: what a card calls back when its rows are checked, cleaned or
 * removed (the JunkAdapterHost callbacks).
 */
public interface ItemListener extends JunkAdapterHost {
}
