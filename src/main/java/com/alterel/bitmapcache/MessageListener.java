/*
 * Callback for a single Android Message, implemented by LoadResultHandler.
 */
package com.alterel.bitmapcache;

import android.os.Message;

public interface MessageListener {
    void onMessage(Message message);
}
