/*
 * Receives the integer type of the chooser row that was clicked.
 */
package com.alterel.filemanager.ui.widget;

public interface OnTypeSelectedListener {
    void onTypeSelected(int type);
}
