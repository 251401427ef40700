/*
 * Receives the position of a tab the user chose.
 */
package com.alterel.ui.widget;

public interface OnTabSelectedListener {
    public void onTabSelected(int position);
}
