/*
 * Receives group clicks, item clicks and item toggles from the record list; callers in this
 * package update an item's counts only when onItemToggle returns true.
 */
package com.alterel.autostarts.ui;

import com.alterel.autostarts.core.AutostartItem;

public interface AutostartRecordListener {
    void onCheckChanged(final int position, final boolean touchOnStubborn);

    void onItemClick(final AutostartItem record, final int groupPosition, final int childPosition);

    boolean onItemToggle(final AutostartItem record, final boolean isChecked, final int groupPosition, final int childPosition, final boolean popup);
}
