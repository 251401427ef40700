/*
 * Calls the listener methods that RequestQueue posts through the message dispatcher. Message code
 * 0 becomes onResponse and code 1 becomes onProgress, each using the fields carried in msg.obj.
 */
package com.alterel.net;

import android.os.Message;

import com.alterel.bitmapcache.MessageListener;

/**
 * @class MessageHandler
 * 
 * @brief MessageHandler.
 */
class MessageHandler implements MessageListener {
    final RequestQueue owner;

    /**
     * Construction method.
     */
    MessageHandler(RequestQueue queue) {
        owner = queue;
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
        // Response message
        case 0:
            // A null or mismatched msg.obj fails the instanceof check, so such messages are
            // dropped silently, as are unknown codes.
            if (null != msg.obj && msg.obj instanceof ResponseMessage) {
                ResponseMessage res = (ResponseMessage) msg.obj;
                res.listener.onResponse(res.key, res.response);
            }
            break;
        // Progress message
        case 1:
            if (null != msg.obj && msg.obj instanceof ProgressMessage) {
                ProgressMessage obj = (ProgressMessage) msg.obj;
                obj.listener.onProgress(obj.progress, obj.key,
                        obj.bytesDone, obj.bytesTotal);
            }
            break;
        default:
            break;
        }
    }
}
