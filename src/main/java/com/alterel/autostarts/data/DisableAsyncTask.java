/*
 * Job posted by AutoStartManager.disableAsync that disables one package's receivers, logs the
 * package, actions and receivers, and then calls the listener.
 */
package com.alterel.autostarts.data;

import com.alterel.common.CommonLog;

import java.util.List;

final class DisableAsyncTask implements Runnable {

    final String pkgName;
    final List actions;
    final List receivers;
    final AutostartListener listener;

    DisableAsyncTask(String pkgName, List actions, List receivers, AutostartListener listener) {
        this.pkgName = pkgName;
        this.actions = actions;
        this.receivers = receivers;
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean succeed = AutoStartManager.disableAutostart(pkgName, actions, receivers);
        CommonLog.logAutoStart("disable_async # pkg:" + pkgName + "| action:" + AutoStartManager.describeActions(actions)
                                       + "| receiver:" + AutoStartManager.toStringList(receivers));
        // The listener receives the package name in place of an operation name, together with the
        // result of disableAutostart.
        if (listener != null) {
            listener.onOperationDone(pkgName, succeed);
        }
    }

}
