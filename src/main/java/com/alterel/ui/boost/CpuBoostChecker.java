/*
 * Reports the CPU check type to the point checking code. It counts as valid only when it was built
 * with enabled set to true.
 */
package com.alterel.ui.boost;

class CpuBoostChecker extends BasePointChecker {

    final BoostMainActivity activity;
    final boolean enabled;

    CpuBoostChecker(final BoostMainActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public BoostPointChecker.CHECK_TYPE getCheckType() {
        return BoostPointChecker.CHECK_TYPE.CPU;
    }

    @Override
    public boolean isValid() {
        return enabled;
    }

}
