/*
 * A single callback with no arguments, so a receiver must re-read whatever data it shows.
 */
package com.alterel.ui.space.newitem;

interface DataChangeListener {
    void onDataChanged();
}
