/*
 * Returns a measured width for the page at a given position.
 */
package com.alterel.ui.widget;

public interface PageWidthProvider {
    public int measurePage(int position);
}
