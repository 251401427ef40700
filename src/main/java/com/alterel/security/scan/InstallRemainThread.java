package com.alterel.security.scan;

import android.content.Context;

import com.alterel.functionactivity.MonitorInstallRemainActivity;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.app.apk.ApkFinder;

/**
 * Runs the leftover search off the receiver thread. The replacing state is carried through to
 * the activity.
 */
class InstallRemainThread extends Thread {
    final ApkFinder remainInfo;
    final Context context;
    final boolean replacing;
    
    InstallRemainThread(final ApkFinder remainInfo, final Context context, final boolean replacing) {
    	super();
    	this.remainInfo = remainInfo;
    	this.context = context;
    	this.replacing = replacing;
    	
    }

    @Override
    public void run() {
        boolean exist = remainInfo.findInstalledApk(); //1.find remaining app
        // The search always runs. The activity opens only when a match is found and install
        // monitoring is enabled in settings.
        if (exist && AppSettings.getInstance(context).isInstallMonitorEnabled()) {
            MonitorInstallRemainActivity.start(remainInfo, replacing);//2.uninstall remaining app
        }
    }
}
