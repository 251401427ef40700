/*
 * Receives ignore-dialog actions along with the item's group and child position.
 */
package com.alterel.eventstrategy;

public interface IgnoreActionListener {

    public void onIgnoreAction(int actionId, int groupIndex, int childIndex,
                               Object infoObject);
}
