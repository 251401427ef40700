/*
 * Pairs an item list with its creation time in epoch milliseconds.
 */
package com.alterel.junk.engine;

import java.util.ArrayList;

public class TimedItemList {
    public ArrayList items;
    public long timestamp;

    public TimedItemList(ArrayList items) {
        this.items = items;
        this.timestamp = System.currentTimeMillis();
    }
}
