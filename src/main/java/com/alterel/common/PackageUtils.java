/*
 * Adds the autostart manager's package queries to the shared package utilities: the home app that
 * is always allowed, and whether an app counts as locked. isLocked reads the platform package's
 * signatures through the app-wide context.
 */
package com.alterel.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Package queries of the autostart manager, on top of com.alterel.util.PackageUtils.
 */
public class PackageUtils extends com.alterel.util.PackageUtils {

    /** The home app: it is always allowed to start. */
    public static String getDefaultPackageName(Context context) {
        return CommonUtils.getDefaultLauncher(context);
    }

    /**
     * A system app the user cannot stop: persistent, or signed with the platform's own key. The
     * info must carry its signatures.
     */
    public static boolean isLocked(PackageInfo info) {
        if (info == null || info.applicationInfo == null) return false;
        // A persistent app is locked at once, and this check needs neither the signatures nor a
        // context.
        if ((info.applicationInfo.flags & ApplicationInfo.FLAG_PERSISTENT) != 0) return true;
        Context context = CommonUtils.getContext();
        // Without a context or the app's signatures the platform comparison cannot run, so the app
        // counts as unlocked.
        if (context == null || info.signatures == null || info.signatures.length == 0) return false;
        try {
            PackageInfo platform = context.getPackageManager().getPackageInfo("android", PackageManager.GET_SIGNATURES);
            if (platform.signatures == null) return false;
            for (Signature s : platform.signatures) {
                // Only the app's first signature is compared, against every platform signature.
                if (s.equals(info.signatures[0])) return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the platform package cannot be looked up, the app also counts as unlocked.
            return false;
        }
        return false;
    }
}
