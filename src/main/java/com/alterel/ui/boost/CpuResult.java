/*
 * CPU scan outcome: temperature, check-out flags, scene type and item list, with its severity kept
 * in resultType.
 */
package com.alterel.ui.boost;

import com.alterel.ui.process.AbnormalCpuHelper;
import com.ixvatra.security.util.AnimationController;

import java.util.List;

public class CpuResult extends ScanResult {
    public int temperature;
    public boolean checkedOut;
    public boolean hasCheckOut;
    public boolean checkedOutFlag;
    public int cpuResultType;
    public List items;
    boolean refresh;

    /**
     * Boostable only at the normal level when the scene type is actionable; the middle and high
     * levels report needsBoost instead.
     */
    @Override
    public boolean canBoost() {
        return this.resultType == AnimationController.LEVEL_NORMAL && AbnormalCpuHelper.isActionableScene(this.cpuResultType);
    }

    @Override
    public boolean needsBoost() {
        return this.resultType == AnimationController.LEVEL_MIDDLE || this.resultType == AnimationController.LEVEL_HIGH;
    }

    /**
     * reset leaves resultType as it was, and empties the item list before dropping it, so any
     * other holder of that list sees it emptied.
     */
    void reset() {
        this.temperature = 0;
        this.checkedOut = false;
        this.hasCheckOut = false;
        this.checkedOutFlag = false;
        this.cpuResultType = 0;
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }

        this.refresh = false;
    }
}
