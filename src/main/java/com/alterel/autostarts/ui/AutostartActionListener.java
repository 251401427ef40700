/*
 * Callbacks for switching an autostart item's enabled state on or off and for removing it.
 */
package com.alterel.autostarts.ui;

import com.alterel.autostarts.core.AutostartItem;

public interface AutostartActionListener {

	void onItemToggled(AutostartItem item, boolean enabled);

	void onItemRemoved(AutostartItem item);
}
