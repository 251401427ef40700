package com.alterel.scan3;

/**
 * Payload for an icon load message: the cached label path and index+1.
 */
public class IconLoadTask {
    final AppUninstallScanTask owner;
    public String iconPath;
    public int index;
    public IconLoadTask(AppUninstallScanTask arg, String ip, int dex) {
        owner = arg;
        iconPath = ip;
        index = dex;
    }
}
