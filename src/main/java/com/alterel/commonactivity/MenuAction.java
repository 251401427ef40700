/*
 * Pairs a menu entry's display data with the action that its click runs.
 */
package com.alterel.commonactivity;

/**
 * An item of an activity's custom menu and what its click does.
 */
public interface MenuAction {
	int getGroupId();

	int getItemId();

	int getOrder();

	CharSequence getTitle();

	int getIcon();

	void execute();
}
