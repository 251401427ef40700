/*
 * Placement settings for one package's tip: the on-screen anchor point, which layout side to use,
 * and the window type that showTip copies into its layout params.
 */
package com.alterel.ui.app;

class RootTipInfo {
    final RootTipManager owner;
    public String packageName;
    public int offsetX;
    public int offsetY;
    public boolean leftAligned;
    public int windowType;

    RootTipInfo(RootTipManager owner) {
        this.owner = owner;
        packageName = "";
        offsetX = 0;
        offsetY = 0;
        leftAligned = false;
        windowType = 2003;
    }
}
