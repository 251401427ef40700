/*
 * One-shot timer task that writes the cache's shown counts to disk while holding that map's lock.
 * It then cancels the owner's timer, so the next recordShown can schedule a fresh save.
 */
package com.alterel.cloudconfig.cloudmsg;

import com.alterel.func.cache.DiskCache;

import java.util.TimerTask;

class CacheSaveTask extends TimerTask {

    final CloudMsgCache owner;

    CacheSaveTask(CloudMsgCache cloudMsgCache) {
        owner = cloudMsgCache;
    }

    @Override
    public void run() {
        synchronized (owner.shownCounts) {
            DiskCache.getInstance().saveCloudMsgCounts(owner.shownCounts);
        }

        owner.cancelTimer();
    }
}
