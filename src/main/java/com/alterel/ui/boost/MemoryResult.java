/*
 * Memory scan outcome; both boost answers require pending, with canBoost at the normal level and
 * needsBoost at the middle or high level.
 */
package com.alterel.ui.boost;

import com.ixvatra.security.util.AnimationController;

import java.util.List;

public class MemoryResult extends ScanResult {
    public int count;
    public List items;
    public long time;
    public boolean pending;
    public boolean done;
    public boolean flagged;
    boolean merge;

    @Override
    public boolean canBoost() {
        return this.pending && this.resultType == AnimationController.LEVEL_NORMAL;
    }

    @Override
    public boolean needsBoost() {
        return this.pending && (this.resultType == AnimationController.LEVEL_MIDDLE || this.resultType == AnimationController.LEVEL_HIGH);
    }

    /**
     * reset leaves resultType unchanged and empties the list before dropping it, so any other
     * holder of that list sees it emptied too.
     */
    void reset() {
        this.count = 0;
        this.time = 0L;
        this.pending = false;
        this.done = false;
        this.flagged = false;
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }
        this.merge = false;
    }
}
