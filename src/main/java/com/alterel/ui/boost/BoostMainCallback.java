/*
 * Receives update notifications from list items for the boost activity, but onUpdate does nothing,
 * so these updates have no effect.
 */
package com.alterel.ui.boost;

import com.alterel.ui.boost.adapter.ItemUpdateListener;

class BoostMainCallback implements ItemUpdateListener {

    final BoostMainActivity activity;

    BoostMainCallback(final BoostMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate() {
    }
}
