/*
 * Runnable that PermanentService posts one minute after start, when auto-start is supported;
 * running it starts the rules sync.
 */
package com.alterel.service;

import com.alterel.autostarts.data.RulesSyncer;

class AutoStartInitRunnable implements Runnable {


    final PermanentService service;

    AutoStartInitRunnable(PermanentService s) {
        super();
        service = s;
    }

    @Override
    public void run() {
        RulesSyncer.startRulesSync();
    }
}
