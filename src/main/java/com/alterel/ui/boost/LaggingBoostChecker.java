/*
 * Reports the LAGGING check type. isValid returns the enabled flag fixed at construction, so its
 * answer never changes afterwards.
 */
package com.alterel.ui.boost;

class LaggingBoostChecker extends BasePointChecker {

    final BoostMainActivity activity;
    final boolean enabled;

    LaggingBoostChecker(final BoostMainActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public BoostPointChecker.CHECK_TYPE getCheckType() {
        return BoostPointChecker.CHECK_TYPE.LAGGING;
    }

    @Override
    public boolean isValid() {
        return enabled;
    }

}
