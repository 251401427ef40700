/*
 * Builds one fixed set of package names in the constructor and answers membership; an input method
 * or home screen changed later is not seen until a new checker is made.
 */
package com.alterel.func.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Apps the user relies on while they run in the background: the input method in use and the home
 * screens. Read once, when the checker is made.
 */
public class ProtectedAppChecker {

    private final Set<String> protectedPackages = new HashSet<String>();

    public ProtectedAppChecker(Context context) {
        try {
            String ime = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD);
            // The setting holds a flattened component such as package/class; an unreadable value
            // unflattens to null and adds nothing.
            ComponentName cn = ime != null ? ComponentName.unflattenFromString(ime) : null;
            if (cn != null) {
                protectedPackages.add(cn.getPackageName());
            }
        } catch (Exception e) {
        }
        // Each source has its own try, so a failure reading the input method still lets the home
        // screens be added.
        try {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> homes = context.getPackageManager().queryIntentActivities(home, 0);
            if (homes != null) {
                for (ResolveInfo info : homes) {
                    // Every app that can answer the home intent is kept, not only the default one.
                    protectedPackages.add(info.activityInfo.packageName);
                }
            }
        } catch (Exception e) {
        }
    }

    public boolean isProtected(String pkg) {
        return pkg != null && protectedPackages.contains(pkg);
    }
}
