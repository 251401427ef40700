/*
 * Accept button handler for the agreement screen. It saves the agreement, reports the network
 * state and channel, and closes the screen.
 */
package com.ixvatra.security.main;

import android.view.View;

import com.alterel.common.CommonUtils;

// Accept listener for EULA
class EulaAcceptListener implements View.OnClickListener {
    final EULAActivity activity;

    EulaAcceptListener(EULAActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        boolean c2s;
        EULAActivity.setAgreed(true);
        EulaStatReport clicktips = new EulaStatReport();
        if (CommonUtils.isNetworkAvailable(this.activity)) {
            c2s = true;
        } else {
            c2s = false;
        }
        // An available network is reported as 1 and no network as 2. The channel is always 1.
        clicktips.setNetwork(c2s ? 1 : 2);
        clicktips.setChannel(1);
        clicktips.report();
        this.activity.finish();
    }
}
