/*
 * Returns a measured width for the tab title at a position.
 */
package com.alterel.ui.widget;

public interface PageTitleWidthProvider {
    public int measureTitle(int position);
}
