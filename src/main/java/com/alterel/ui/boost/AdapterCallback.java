/*
 * Item update listener whose onUpdate does nothing; it only keeps a reference to the main
 * activity.
 */
package com.alterel.ui.boost;

import com.alterel.ui.boost.adapter.ItemUpdateListener;

class AdapterCallback implements ItemUpdateListener {
    final BoostMainActivity activity;

    AdapterCallback(BoostMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate() {
    }
}
