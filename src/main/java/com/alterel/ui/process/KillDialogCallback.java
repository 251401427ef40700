/*
 * Key handler that passes the controller's pending action to setFaClick on every key. It calls
 * report at most once per 2000 ms, tracked through the controller's lastTime, and always consumes
 * the key.
 */
package com.alterel.ui.process;

import com.alterel.ui.dialog.KeyEventHandler;

class KillDialogCallback implements KeyEventHandler {
    final ProcessDialogController owner;
    final RootFailStat helper;

    KillDialogCallback(ProcessDialogController owner, RootFailStat helper) {
        this.owner = owner;
        this.helper = helper;
    }

    @Override
    public boolean onKeyPressed(int keyCode) {
        this.helper.setFaClick(this.owner.pendingAction);
        // With a report at 0 ms, a key at 1500 ms only updates setFaClick, while a key at 2500 ms
        // reports again and moves lastTime.
        if (System.currentTimeMillis() - this.owner.lastTime > 2000L) {
            this.helper.report();
            this.owner.lastTime = System.currentTimeMillis();
        }
        return true;
    }
}
