/*
 * MenuActionListener posts this runnable, so the activity is opened from the handler's thread.
 * Action type 6 opens AutostartSystemListActivity and type 5 starts AutostartListActivity for a
 * result.
 */
package com.alterel.autostarts.ui;

import android.content.Intent;

class StartActivityRunnable implements Runnable {

    final MenuActionListener owner;

    StartActivityRunnable(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (6 == owner.actionType) {
            Intent intent = new Intent(owner.activity, AutostartSystemListActivity.class);
            owner.activity.startActivity(intent);
        } else if (5 == owner.actionType) {
            AutostartListActivity.startForResult(owner.activity, (short) 1, 2);
        }
    }
}
