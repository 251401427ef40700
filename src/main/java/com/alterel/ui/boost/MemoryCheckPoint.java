/*
 * Memory-type point for the boost point checker, valid exactly when the flag fixed at construction
 * is set.
 */
package com.alterel.ui.boost;

class MemoryCheckPoint extends BasePointChecker {

    final BoostMainActivity activity;
    final boolean enabledFlag;

    MemoryCheckPoint(BoostMainActivity activity, boolean enabledFlag) {
        this.activity = activity;
        this.enabledFlag = enabledFlag;
    }

    @Override
    public BoostPointChecker.CHECK_TYPE getCheckType() {
        return BoostPointChecker.CHECK_TYPE.MEMERY;
    }

    @Override
    public boolean isValid() {
        return enabledFlag;
    }
}
