/*
 * Runnable posted by AutoChainChecker.scheduleCheck: it clears the owner's pending-task reference,
 * logs the thread id, then runs the checks.
 */
package com.alterel.autostarts.data;

import com.alterel.security.util.SecurityLog;

class AutoChainCheckTask implements Runnable {

    final AutoChainChecker owner;

    AutoChainCheckTask(AutoChainChecker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.checkTask = null;

        SecurityLog.log("ats chain checking " + Thread.currentThread().getId());

        owner.runChecks();
    }
}
