package com.alterel.autostarts.ui;

import com.alterel.autostarts.core.AutostartItem;

/**
 * Callbacks from the record list; onItemToggle returns whether the change was applied.
 */
public interface AutostartRecordListener {
    void onCheckChanged(final int position, final boolean checked);

    void onItemClick(final AutostartItem item, final int groupIndex, final int childIndex);

    /**
     * The returned value decides whether callers update the item counts.
     */
    boolean onItemToggle(final AutostartItem item, final boolean enable, final int groupIndex, final int childIndex, final boolean userAction);
}
