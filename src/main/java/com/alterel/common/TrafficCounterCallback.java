/*
 * Background callback for TrafficCounter. Each queued Long increment, as enqueued by addTotal, is
 * added to the stored traffic total through AppSettings.addTrafficTotal, which keeps the stored
 * value in step with the in-memory one.
 */
package com.alterel.common;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.TaskCallback;

class TrafficCounterCallback implements TaskCallback {
    final TrafficCounter owner;


    TrafficCounterCallback(TrafficCounter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object o) {
        saveTotal((Long) o);
    }

    public void saveTotal(Long total) {
        AppSettings.getInstance(MoSecurityApplication.getInstance()).addTrafficTotal(total.longValue());
    }
}
