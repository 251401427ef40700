/*
 * Adds one listener to the wrapper's list and gives that listener an initial snapshot event (what
 * 500). When engineStatus is 2 or 4, the snapshot is deferred to the main looper through
 * NotifyProgressTask. Otherwise it is delivered at once on the running thread from the current
 * counters.
 */
package com.alterel.junk.engine;

import android.os.Handler;

import base.collection.ListenerList;

import com.ixvatra.security.MoSecurityApplication;

class RegisterListenerTask implements Runnable {
    final MessageHandler listener;
    final JunkEngineWrapper owner;

    RegisterListenerTask(JunkEngineWrapper owner, MessageHandler handler) {
        this.owner = owner;
        this.listener = handler;
    }

    @Override
    public void run() {
        // The list is created lazily; until then the callbacks and ListenerDispatchHandler skip
        // all posting.
        if (this.owner.listener == null) {
            this.owner.listener = new ListenerList();
        }
        this.owner.listener.add(this.listener);
        if (2 == this.owner.engineStatus || 4 == this.owner.engineStatus) {
            // Sizes are recomputed on the main thread before the new listener gets its first event
            new Handler(MoSecurityApplication.getInstance().getApplicationContext().getMainLooper()).post(new NotifyProgressTask(this));
        } else {
            this.listener.handleMessage(500, 0, 0, new JunkEvent(this.owner.engineStatus, this.owner.progress.get(), this.owner.totalSize.get(), this.owner.checkedSize.get(), this.owner.systemCacheSize.get(), this.owner.processSize.get(), this.owner.processCheckedSize.get(), this.owner.fixedCacheSize.get(), this.owner.sdCacheSize.get(), this.owner.sdCacheCheckedSize.get(), this.owner.rootCacheSize.get()));
        }
    }
}
