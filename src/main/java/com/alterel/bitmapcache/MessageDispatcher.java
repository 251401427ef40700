/*
 * Singleton that routes messages through one Handler and back to their listeners. post rewrites
 * msg.what into a key, with a flag in the top byte and a sequence number in the low 16 bits. It
 * stores the original what and the listener in pending under that key. dispatch decodes the flag
 * of a delivered message, restores the original what and calls the listener, or runs msg.obj as a
 * Runnable when the flag is the task flag. start initializes Cache and starts a worker thread
 * running CacheRunnable unless a live one exists.
 */
package com.alterel.bitmapcache;

import android.os.Handler;
import android.os.Message;

import com.ixvatra.security.MoSecurityApplication;

import java.util.concurrent.ConcurrentHashMap;

public class MessageDispatcher {

    private static MessageDispatcher instance = null;
    private short sequence = 0;
    ConcurrentHashMap pending = new ConcurrentHashMap();
    private Thread worker = null;
    private Handler handler = null;

    private MessageDispatcher() {
        handler = new CacheHandler(this);
    }

    public static MessageDispatcher getInstance() {
        // Creates the instance lazily and locks on the class only while none exists yet.
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) {
                    instance = new MessageDispatcher();
                }
            }
        }

        return instance;
    }

    public void start() {
        Cache.initialize(MoSecurityApplication.getInstance().getApplicationContext());

        if ((worker != null) && (worker.isAlive()))
            return;

        worker = new Thread(new CacheRunnable(this));
        worker.start();
    }

    public void send(Message msg, MessageListener listener) {
        post(msg, false, 0L, listener);
    }

    private synchronized void post(Message msg, boolean flag, long delay, MessageListener listener) {
        int index;

        final int CACHE_FLAG = 0x0;
        final int FLAG_MARK = 0xFF000000;


        // send passes false, which gives a top byte of 0, the cache case. With true, the low byte
        // of what moves to the top, so what 1 gives 0x01000000, the task case.
        index = (flag ? ((msg.what << 24) & FLAG_MARK) : CACHE_FLAG);

        // The short goes from 32767 to -32768 and is reset to 0, so keys cycle through 0..32767
        // and a later post with the same key overwrites its pending entry.
        index |= (((int) sequence) & 0xFFFF);
        sequence = (short) (sequence + 1);

        if (sequence < 0) {
            sequence = 0;
        }

        int what = msg.what;
        msg.what = index;
        pending.put(index, new PendingMessage(this, what, msg, listener));

        handler.sendMessageDelayed(msg, delay);
    }

    public void dispatch(Message msg) {

        final int CACHE_FLAG = 0x0;
        final int TASK_FLAG = 0x01;
        final int ANY_FLAG = 0xFF;

        int index = msg.what;
        // The shift keeps the sign, so the mask is needed: 0xFF000005 >> 24 gives -1, and masking
        // gives 0xFF.
        index >>= 24;
        index = (index & ANY_FLAG);
        switch (index) {
            case CACHE_FLAG: {
                // The lookup uses the full rewritten what; the caller's what is then restored
                // before the listener sees the message.
                PendingMessage message = (PendingMessage) pending.get(Integer.valueOf(msg.what));
                if (message != null) {
                    msg.what = message.what;

                    if (message.listener != null)
                        message.listener.onMessage(msg);
                }
                break;
            }
            case TASK_FLAG: {
                ((Runnable) msg.obj).run();
                break;
            }
            default:
                break;
        }
    }

}
