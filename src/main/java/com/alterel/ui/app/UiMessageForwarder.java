/*
 * Scan callback that sends each scan message through the activity's uiHandler with its id, both
 * ints and its object unchanged, so that handler's thread processes it.
 */
package com.alterel.ui.app;

import com.alterel.scan3.ScanCallback;

class UiMessageForwarder implements ScanCallback{
        final UninstallFreezeListActivity activity;

        UiMessageForwarder(UninstallFreezeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onMessage(int msgId, int arg1, int arg2, Object obj) {
            activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(msgId, arg1, arg2, obj));
        }

    }
