/*
 * Runs on the looper it is built with and hands each message's what, arg1, arg2 and obj to every
 * registered listener in iteration order; messages are dropped while no listener list exists.
 */
package com.alterel.junk.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;

class ListenerDispatchHandler extends Handler {
    final JunkEngineWrapper owner;

    ListenerDispatchHandler(JunkEngineWrapper owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.owner.listener != null) {
            Iterator it = this.owner.listener.iterator();
            while (it.hasNext()) {
                MessageHandler l = (MessageHandler) it.next();
                l.handleMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
            }
        }
    }
}
