/*
 * Single-method interface with no arguments; it reports only that loading has finished.
 */
package com.alterel.cloudconfig;

/**
 * Told when a cloud config update has fetched all its files.
 */
interface CloudConfigListener {
    void onLoadCompleted();
}
