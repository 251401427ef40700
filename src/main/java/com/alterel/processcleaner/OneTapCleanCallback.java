/*
 * Receives the process-clean result and stores it, together with the current release target from
 * ProcessMemoryUtils, directly into the owning OneTapCleanerActivity's fields.
 */
package com.alterel.processcleaner;

import com.alterel.func.process.ProcessCleanModel;
import com.alterel.func.process.ProcessMemoryUtils;

class OneTapCleanCallback implements
        com.alterel.clean.callback.ProcessCleanListener {

    final OneTapCleanerActivity activity;

    OneTapCleanCallback(OneTapCleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessClean(ProcessCleanModel model) {
        activity.cleanModel = model;
        activity.releaseTarget = ProcessMemoryUtils.getReleaseTarget();
    }
}
