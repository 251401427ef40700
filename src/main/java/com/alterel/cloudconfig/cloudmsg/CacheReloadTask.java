/*
 * Runnable that reloads the given CloudMsgCache when run; scheduleReload posts it to the
 * background handler.
 */
package com.alterel.cloudconfig.cloudmsg;

class CacheReloadTask implements Runnable {

    final CloudMsgCache owner;

    CacheReloadTask(CloudMsgCache cloudMsgCache) {
        owner = cloudMsgCache;
    }

    @Override
    public void run() {
        owner.reload();
    }

}
