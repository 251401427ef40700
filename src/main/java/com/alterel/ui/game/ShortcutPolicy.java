/*
 * Tells whether a package name is one of four fixed launcher or search packages, loaded once by
 * the constructor.
 */
package com.alterel.ui.game;

import android.text.TextUtils;

import java.util.ArrayList;

public class ShortcutPolicy {

    private ArrayList packageNames = new ArrayList();
    /**
     * Lazily created shared instance; the constructor is public, so further instances can exist,
     * each with its own list.
     */
    private static ShortcutPolicy instance = null;

    public ShortcutPolicy() {
        addDefaultPackages();
    }

    public static ShortcutPolicy getInstance() {
        if (instance == null) {
            instance = new ShortcutPolicy();
        }
        return instance;
    }

    private void addDefaultPackages() {
        packageNames.add("com.android.launcher");
        packageNames.add("com.android.launcher2");
        packageNames.add("com.google.android.googlequicksearchbox");
        packageNames.add("com.teslacoilsw.launcher");
    }

    public boolean isLauncherPackage(String packageName) {
        // False for a null or empty name; otherwise an exact, case-sensitive ArrayList.contains
        // match, e.g. com.android.launcher2 matches but com.android.Launcher2 does not.
        return !TextUtils.isEmpty(packageName) && packageNames != null && !packageNames.isEmpty() && packageNames.contains(packageName);
    }
}
