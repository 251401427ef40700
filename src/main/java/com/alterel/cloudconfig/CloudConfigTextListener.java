/*
 * Single-method callback that passes one text value together with the id of the UI item it belongs
 * to.
 */
package com.alterel.cloudconfig;

/**
 * Receives a text value read from the cloud config.
 */
public interface CloudConfigTextListener {
    void onValue(String uiItemId, String text);
}
