/*
 * Callbacks fired when boost items are added, removed or all reset.
 */
package com.alterel.ui.boost;

public interface BoostItemListener {

    void onItemAdded(BoostItem item);

    void onItemRemoved(BoostItem item);

    void onReset();
}
