/*
 * Reloads the adapter data and posts message 3 to refresh the list; message 2, which hides
 * loading, is sent in finally so it goes out even if reload throws.
 */
package com.alterel.autostarts.ui;

class ListRefreshTask implements Runnable {
    final AutostartSystemListActivity activity;

    ListRefreshTask(final AutostartSystemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.adapter.reload();
            this.activity.handler.sendEmptyMessage(3);
        }
        finally {
            this.activity.handler.sendEmptyMessage(2);
        }
    }
}
