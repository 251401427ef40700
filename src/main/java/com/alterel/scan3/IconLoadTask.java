/*
 * Payload of message 3: the value returned by LabelNameCache.getLabelCached and the package's
 * 1-based position.
 */
package com.alterel.scan3;

public class IconLoadTask {
    final AppUninstallScanTask owner;
    public String iconPath;
    public int index;
    public IconLoadTask(AppUninstallScanTask owner, String iconPath, int index) {
        this.owner = owner;
        this.iconPath = iconPath;
        this.index = index;
    }
}
