/*
 * Callback for category checks: onChecked carries the game flag, onRemoved comes from registry
 * dispatch.
 */
package com.alterel.util;

import android.content.pm.PackageInfo;

interface CategoryListener {
    public void onRemoved(PackageInfo info);
    public void onChecked(PackageInfo info, boolean is_game);
}
