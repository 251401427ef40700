/*
 * Fallback guide whose power state query always reports 2, never the on value 1.
 */
package com.alterel.ui.game.scaner.state;

public class DefaultPowerSaveGuide extends PowerSaveGuide {
    
    public DefaultPowerSaveGuide(int type) {
        super(type);
    }
    
    @Override
    public int queryPowerState() {
        return 2;
    }

}
