/*
 * Worker that logs its start and calls RootManager.getInstance().reset() off the caller's thread.
 */
package com.alterel.root;

import com.alterel.security.log.DebugLog;
import com.ixvatra.security.root.RootManager;

class RootEnterThread implements Runnable {
    final RootCheckSession session;
    
    RootEnterThread(RootCheckSession session) {
        this.session = session;
    }

    @Override
    public void run(){
        DebugLog.log("EnterRootThread start");
        RootManager.getInstance().reset();
    }
}
