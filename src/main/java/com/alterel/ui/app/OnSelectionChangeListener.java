/*
 * Callback pair for an item at two int positions becoming selected or unselected.
 */
package com.alterel.ui.app;

public interface OnSelectionChangeListener {
    public abstract void onItemSelected(int i, int j);

    public abstract void onItemUnselected(int i, int j);
}
