/*
 * Callback that reports numbered events with an item's group and child position, plus single junk
 * items.
 */
package com.alterel.eventstrategy;

import com.drarivik.cleaner.bean.JunkFileInfo;

public interface StrategyEventListener {
    public void onEvent(int listener, int groupIndex, int childIndex,
                        Object infoObject);
    void onJunkItem(JunkFileInfo junkFileInfo);
}
