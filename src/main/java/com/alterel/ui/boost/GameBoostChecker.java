/*
 * Reports the GAMEBOOST check type. isValid returns the enabled flag given to the constructor, so
 * validity is fixed once the object is built.
 */
package com.alterel.ui.boost;

class GameBoostChecker extends BasePointChecker {

    final BoostMainActivity activity;
    final boolean enabled;

    GameBoostChecker(final BoostMainActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public BoostPointChecker.CHECK_TYPE getCheckType() {
        return BoostPointChecker.CHECK_TYPE.GAMEBOOST;
    }

    @Override
    public boolean isValid() {
        return enabled;
    }

}
