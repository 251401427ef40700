package com.alterel.util;

/**
 * Whether a package is known to be a game, as AppCategoryResolver tells it: 0 unknown, 1 in the
 * game database, 2 found by the catalog, 3 known to the cloud game data.
 */
public class PackageStateUtil {

    public static int getState(String packageName, boolean feedback) {
        return AppCategoryResolver.resolveCategory(packageName, feedback);
    }
}
