/*
 * Handler that dispatches a message only while its what code is still pending in the owner, then
 * removes any queued messages with the same code, so repeated posts collapse into one dispatch.
 */
package com.alterel.bitmapcache;

import android.os.Handler;
import android.os.Message;

class CacheHandler extends Handler {
    final MessageDispatcher mOwner;

    CacheHandler(MessageDispatcher owner) {
        this.mOwner = owner;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        if (this.mOwner.pending.containsKey(msg.what)) {
            int what = msg.what;
            this.mOwner.dispatch(msg);
            // Restores what, because dispatch may change it, so the right pending entry is
            // removed.
            msg.what = what;
            this.mOwner.pending.remove(Integer.valueOf(msg.what));
        }
        removeMessages(msg.what);
    }
}
