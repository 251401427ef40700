package com.alterel.phone;

import android.app.ActivityManager;
import android.app.ApplicationPackageManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.File;

/**
 * Stands in for the phone's package sizes where Robolectric's PackageManager has none (it answers
 * zeros for an installed app unless a test gives its stats): an app's code size is its APK file's
 * length, as a phone counts it; what Robolectric holds answers otherwise. An app that the user
 * disables ends with its processes, as a phone ends them.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowPhonePackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected void getPackageSizeInfoAsUser(String packageName, int userId, final Object observer) {
        long apk = 0;
        try {
            apk = new File(RuntimeEnvironment.getApplication().getPackageManager()
                    .getApplicationInfo(packageName, 0).sourceDir).length();
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            // not installed, or no APK file: no code size
        }
        final long codeSize = apk;
        super.getPackageSizeInfoAsUser(packageName, userId, new IPackageStatsObserver.Stub() {
            @Override
            public void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {
                // Only a zero codeSize is replaced; dataSize, cacheSize and the other sizes pass
                // through as Robolectric gives them, not measured as on a phone.
                if (stats != null && stats.codeSize == 0) {
                    stats = new PackageStats(stats);
                    stats.codeSize = codeSize;
                }
                ((IPackageStatsObserver) observer).onGetStatsCompleted(stats, succeeded);
            }
        });
    }

    @Implementation
    @Override
    protected void setApplicationEnabledSetting(String packageName, int newState, int flags) {
        super.setApplicationEnabledSetting(packageName, newState, flags);
        // No permission check is made here, unlike a phone, where changing another package's
        // enabled state needs CHANGE_COMPONENT_ENABLED_STATE.
        if (newState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || newState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
            ((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                    .killBackgroundProcesses(packageName);
        }
    }
}
