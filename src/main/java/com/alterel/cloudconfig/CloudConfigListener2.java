package com.alterel.cloudconfig;

/**
 * Receives a text value read from the cloud config.
 */
public interface CloudConfigListener2 {
    void onValue(String uiItemId, String text);
}
