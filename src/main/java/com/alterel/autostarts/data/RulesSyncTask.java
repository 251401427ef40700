/*
 * Runnable that runs RulesSyncer.syncRules on the background thread.
 */
package com.alterel.autostarts.data;

final class RulesSyncTask implements Runnable {
    @Override
    public void run() {
        RulesSyncer.syncRules();
    }
}
