/*
 * Handler on the watcher looper that runs work for ProcessMemoryWatcherImpl one message at a time:
 * listener registration and removal, event dispatch, listener notification and a periodic refresh.
 */
package com.alterel.watcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WatcherHandler extends Handler {

    public WatcherHandler(Looper looper, ProcessMemoryWatcherImpl parent) {
        super(looper);
        watcherImpl = parent;
    }

    public void handleMessage(Message msg){
        switch (msg.what){
        case MSG_REGISTER_LISTENER:
            // Objects of any other type are ignored.
            if(msg.obj instanceof IProcessMemoryEventListener){
            	watcherImpl.addListener((IProcessMemoryEventListener) msg.obj);
            }
            break;
        case MSG_UNREGISTER_LISTENER:
            if(msg.obj instanceof IProcessMemoryEventListener){
            	watcherImpl.removeListener((IProcessMemoryEventListener) msg.obj);
           }
            break;
        // After each refresh, listeners are notified and the next refresh is queued 600000 ms (ten
        // minutes) later, so one MSG_REFRESH keeps the cycle going, and a second one would start a
        // parallel cycle.
        case MSG_REFRESH:
        	watcherImpl.refresh();
        	sendEmptyMessage(MSG_NOTIFY_LISTENERS);
            sendEmptyMessageDelayed(MSG_REFRESH, 600000);
            break;
        case MSG_DISPATCH_EVENT:
        	watcherImpl.dispatchEvent(msg.obj);
            break;
        case MSG_NOTIFY_LISTENERS:
        	watcherImpl.notifyListeners();
            break;

        }
    }

    private ProcessMemoryWatcherImpl watcherImpl;
    static final int MSG_REFRESH = 0;
    static final int MSG_REGISTER_LISTENER = 1;
    static final int MSG_UNREGISTER_LISTENER = 2;
    static final int MSG_DISPATCH_EVENT = 3;
    static final int MSG_NOTIFY_LISTENERS = 4;

}
