package com.alterel.functionactivity;

/**
 * Holds a package name and an index.
 */
class PackageMoveItem {
    /**
     * Holds a package name with an index.
     */
    final AppSystemMoveActivity activity;
    int index;
    String packageName;

    PackageMoveItem(AppSystemMoveActivity activity) {
        this.activity = activity;
    }
}
