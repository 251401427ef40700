/*
 * Keeps a set of package names that are never offered for removal; load rebuilds it from the
 * system and isWhiteListed queries it. Both methods are synchronized on the singleton, so a query
 * made during a reload waits and never sees a half-filled set. Before the first load the set is
 * empty and nothing counts as listed.
 */
package com.alterel.common;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Apps never offered for removal: the home app and the enabled keyboards, without which the
 * phone cannot be used.
 */
public class AppWhiteList {

    private static final AppWhiteList instance = new AppWhiteList();

    private final Set<String> packages = new HashSet<String>();

    public static AppWhiteList getInstance() {
        return instance;
    }

    /** Reads the current home app and keyboards. */
    public synchronized void load() {
        // Clearing first drops packages that are no longer the home app or a keyboard; with no
        // context the list stays empty.
        packages.clear();
        Context context = CommonUtils.getContext();
        if (context == null) return;
        String home = CommonUtils.getDefaultLauncher(context);
        // "android" is the package reported when no single home app is the default and the chooser
        // would open, so it is left out.
        if (!TextUtils.isEmpty(home) && !"android".equals(home)) packages.add(home);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            List<InputMethodInfo> methods = imm.getEnabledInputMethodList();
            if (methods != null) {
                for (InputMethodInfo info : methods) packages.add(info.getPackageName());
            }
        }
        // The setting holds a component name such as "pkg/.Service", and the part before the slash
        // is its package. It is added even if the enabled list did not include it.
        String current = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // indexOf above 0 skips values with no slash or a slash at the start.
        if (!TextUtils.isEmpty(current) && current.indexOf('/') > 0) {
            packages.add(current.substring(0, current.indexOf('/')));
        }
    }

    public synchronized boolean isWhiteListed(String packageName) {
        return packageName != null && packages.contains(packageName);
    }
}
