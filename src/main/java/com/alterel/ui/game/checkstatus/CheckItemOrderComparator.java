/*
 * Orders check items by ascending sortOrder, using the difference of the two values.
 */
package com.alterel.ui.game.checkstatus;

import java.util.Comparator;

/**
 * To compare wrapper's order - sortOrder.
 * 
 */
class CheckItemOrderComparator implements Comparator {
    final CheckItemContainer owner;

    CheckItemOrderComparator(CheckItemContainer owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareItems((CheckItemInfo)obj, (CheckItemInfo)obj1);
    }

    public int compareItems(CheckItemInfo wrapper1, CheckItemInfo wrapper2) {
        // Example: sortOrder 3 against 1 gives 2, a positive result, so the item with 1 is placed
        // first.
        return wrapper1.sortOrder - wrapper2.sortOrder;
    }
}
