/*
 * Holds the results of a layout bounds search, starting from values that the first real item
 * replaces. The min fields start high and the max fields at -1, so after one item at cell (2,3)
 * both the min and max fields hold 2 and 3.
 */
package com.alterel.common;

import java.util.Set;

/**
 * Bounds of the items on the launcher's home screens, as ShortcutHelper.computeLayoutBounds finds
 * them: the cell range used, the first screen, the number of items and cells, and the screens.
 */
public class PopupHelper extends LayoutInfo {
    /** Start values that any real cell or screen number replaces. */
    public int minScreen = 999;
    public int minCellX = 999;
    public int maxCellX = -1;
    public int minCellY = 999;
    public int maxCellY = -1;
    public int cellArea;
    public int itemCount;
    public int screenCount;
    public Set screens;
}
