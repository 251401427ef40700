/*
 * Callback given a selected index, such as a share item's type.
 */
package com.alterel.ui.widget;

public interface IndexListener {
    public void onIndexSelected(int index);
}
