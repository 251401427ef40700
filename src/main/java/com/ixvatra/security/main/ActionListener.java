package com.ixvatra.security.main;

// Action listener interface
public interface ActionListener {
    /**
     * Single callback with no arguments.
     */
    void onAction();
}
