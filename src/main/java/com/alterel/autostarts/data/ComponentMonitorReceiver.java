/*
 * Forwards broadcasts to singletons when AutostartHelper reports support: a package-change event
 * passes the package name to AutoStartMonitor, and screen off and on respectively start and stop
 * both the monitor's delayed check and AutoChainChecker's check.
 */
package com.alterel.autostarts.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.autostarts.core.AutostartHelper;

public class ComponentMonitorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent data) {
        if (data != null && AutostartHelper.isSupported()) {
            String action = data.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(Intent.ACTION_PACKAGE_CHANGED)) {
                    Uri uri = data.getData();
                    // The package name is the URI's scheme-specific part, for example
                    // "com.example.app" from "package:com.example.app"; a missing URI yields null,
                    // which onPackageChanged ignores.
                    String pkgName = uri != null ? uri.getSchemeSpecificPart() : null;
                    AutoStartMonitor.getInstance().onPackageChanged(pkgName);
                } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    AutoStartMonitor.getInstance().onScreenOn();
                    AutoChainChecker.getInstance().cancelScheduledCheck();
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    AutoStartMonitor.getInstance().onScreenOff();
                    AutoChainChecker.getInstance().scheduleCheck();
                }
            }
        }
    }
}
