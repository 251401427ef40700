package com.alterel.autostarts.ui;

import com.alterel.autostarts.core.AutostartItem;

/**
 * Callbacks of the autostart manager's grouped list: a group header clicked, a row clicked, and a
 * row's switch toggled (true when the toggle was taken).
 */
public interface AutostartActionListener2 {

	void onCheckChanged(int position, boolean isChecked);

	void onItemClick(AutostartItem record, int childPos, int groupPos);

	boolean onItemToggle(AutostartItem record, boolean isChecked, int offsetX, int offsetY, boolean popup);
}
