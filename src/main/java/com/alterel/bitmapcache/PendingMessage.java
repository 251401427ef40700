/*
 * Immutable holder: every field is final and set once by the constructor, pairing a dispatcher
 * with a message, its what and its listener.
 */
package com.alterel.bitmapcache;

import android.os.Message;

/**
 * A message that MessageDispatcher sent under a generated what, with its own what and listener.
 */
class PendingMessage {
    final MessageDispatcher owner;
    final int what;
    final Message message;
    final MessageListener listener;

    PendingMessage(MessageDispatcher owner, int what, Message message, MessageListener listener) {
        this.owner = owner;
        this.what = what;
        this.message = message;
        this.listener = listener;
    }
}
