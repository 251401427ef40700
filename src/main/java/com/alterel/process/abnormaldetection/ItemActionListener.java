/*
 * Receives action, select and stop events for list items from the row click handlers.
 */
package com.alterel.process.abnormaldetection;

public interface ItemActionListener {
    void onItemAction(AbnormalBaseGroup.Type type, Object item);

    void onItemSelect(Object item);

    void onItemStop(Object item);
}
