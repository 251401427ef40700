/*
 * Callback for app-row taps and move requests, each identified by the row's child position.
 */
package com.alterel.adapter;

public interface MoveActionListener {
    public void onItemClicked(int position);
    public void onMoveClicked(int position);
}
