/*
 * Background task that runs the cloud process filter over a list and, when the filter returns
 * true, hands that same list back to the activity's handler.
 */
package com.alterel.ui.process;

import android.os.Message;

import com.alterel.cloudconfig.CloudProcessFilter;

import java.util.List;

class CloudFilterRunnable implements Runnable {
    final ProcessHandler handler;
    final List list;
    final ProcessManagerActivity activity;

    CloudFilterRunnable(ProcessHandler handler, List list, ProcessManagerActivity activity) {
        this.handler = handler;
        this.list = list;
        this.activity = activity;
    }

    public void run() {
        // The result is sent through the activity's processHandler, and only when the activity and
        // its handler are still there.
        if(new CloudProcessFilter().filter(this.list) && this.activity != null && this.activity.processHandler != null) {
            Message msg = this.activity.processHandler.obtainMessage();
            // Code 4 makes the handler remove these items from the adapter and then clear the
            // list.
            msg.what = 4;
            msg.obj = this.list;
            this.activity.processHandler.sendMessage(msg);
        }
    }
}
